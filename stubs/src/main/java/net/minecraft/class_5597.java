// Stand-in for Minecraft's SinglePartEntityModel (1.20.1, intermediary names): a model with one root part and a search by part name.
package net.minecraft;

import java.util.Optional;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
	protected class_5597() {
	}

	public abstract class_630 method_32008();

	/** The part with this name: the root for "root", else the first one found depth first, children in the order they were added. */
	public Optional<class_630> method_41909(String name) {
		class_630 root = method_32008();
		if (name.equals("root")) return Optional.of(root);
		return Optional.ofNullable(find(root, name));
	}

	private static class_630 find(class_630 part, String name) {
		for (java.util.Map.Entry<String, class_630> child : part.children().entrySet()) {
			if (child.getKey().equals(name)) return child.getValue();
			class_630 found = find(child.getValue(), name);
			if (found != null) return found;
		}
		return null;
	}
}
