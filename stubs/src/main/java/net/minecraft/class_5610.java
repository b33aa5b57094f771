// Stand-in for Minecraft's ModelPartData (1.20.1, intermediary names): a tree of part definitions that builds a class_630.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5610 {
	private final class_5603 transform;
	private final Map<String, class_5610> children = new LinkedHashMap<>();

	class_5610(class_5603 transform) {
		this.transform = transform;
	}

	/** Adds (or replaces) the child with this name and returns it. */
	public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
		class_5610 child = new class_5610(transform);
		children.put(name, child);
		return child;
	}

	/** Stand-in: a new class_630 tree from this definition. */
	public class_630 build() {
		Map<String, class_630> parts = new LinkedHashMap<>();
		children.forEach((name, child) -> parts.put(name, child.build()));
		return new class_630(parts, transform);
	}
}
