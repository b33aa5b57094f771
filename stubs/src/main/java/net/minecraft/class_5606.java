// Stand-in for Minecraft's ModelPartBuilder (1.20.1, intermediary names): a part's boxes (nothing reads them here).
package net.minecraft;

public final class class_5606 {
	private class_5606() {
	}

	public static class_5606 method_32108() {
		return new class_5606();
	}

	public class_5606 method_32101(int u, int v) {
		return this;
	}

	public class_5606 method_32096() {
		return this;
	}

	public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
		return this;
	}
}
