// Stand-in for Minecraft's StateManager (1.20.1, intermediary names): a block's properties and its states.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class class_2689<O, S extends class_2688<O, S>> {
	private final List<class_2769<?>> properties;
	private final S defaultState;

	private class_2689(O owner, List<class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
		this.properties = properties;
		Map<class_2769<?>, Comparable<?>> first = new LinkedHashMap<>();
		for (class_2769<?> p : properties) first.put(p, p.method_11898().get(0));
		Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
		this.defaultState = class_2688.make(owner, first, table, factory);
	}

	public S method_11664() {
		return defaultState;
	}

	public class_2769<?> method_11663(String name) {
		for (class_2769<?> p : properties)
			if (p.method_11899().equals(name)) return p;
		return null;
	}

	public static class class_2690<O, S extends class_2688<O, S>> {
		private final O owner;
		private final List<class_2769<?>> properties = new ArrayList<>();

		public class_2690(O owner) {
			this.owner = owner;
		}

		public class_2690<O, S> method_11667(class_2769<?>... props) {
			// A repeated property is skipped silently here, while Minecraft's builder throws
			// IllegalArgumentException for a repeated or badly named property.
			for (class_2769<?> p : props)
				if (!properties.contains(p)) properties.add(p);
			return this;
		}

		public class_2689<O, S> method_11668(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
			return new class_2689<>(owner, List.copyOf(properties), factory);
		}
	}
}
