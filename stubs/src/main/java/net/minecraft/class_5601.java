// Stand-in for Minecraft's EntityModelLayer (1.20.1, intermediary names): an id and a layer name; equal when both are equal.
package net.minecraft;

import java.util.Objects;

public final class class_5601 {
	private final class_2960 id;
	private final String name;

	public class_5601(class_2960 id, String name) {
		this.id = id;
		this.name = name;
	}

	/** Stand-in. */
	public class_2960 id() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5601 other && id.equals(other.id) && name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	@Override
	public String toString() {
		return id + "#" + name;
	}
}
