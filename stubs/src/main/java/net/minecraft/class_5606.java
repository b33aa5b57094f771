// Stand-in for Minecraft's ModelPartBuilder (1.20.1, intermediary names): collects a part's boxes with their texture offset.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5606 {
	/** Stand-in: one box, as the builder got it. */
	public record Cuboid(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, boolean mirror) {
	}

	private final List<Cuboid> cuboids = new ArrayList<>();
	private int u, v;
	private boolean mirror;

	private class_5606() {
	}

	public static class_5606 method_32108() {
		return new class_5606();
	}

	public class_5606 method_32101(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public class_5606 method_32096() {
		this.mirror = true;
		return this;
	}

	public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
		cuboids.add(new Cuboid(u, v, x, y, z, sizeX, sizeY, sizeZ, mirror));
		return this;
	}

	/** Stand-in: the boxes added so far. */
	public List<Cuboid> cuboids() {
		return List.copyOf(cuboids);
	}
}
