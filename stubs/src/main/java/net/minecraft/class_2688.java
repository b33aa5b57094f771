// Stand-in for Minecraft's State (1.20.1, intermediary names): an owner with property values; equal values give the same state object.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

public abstract class class_2688<O, S> {
	protected final O owner;
	private final Map<class_2769<?>, Comparable<?>> values;
	private Map<Map<class_2769<?>, Comparable<?>>, S> table;
	private BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory;

	protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = values;
	}

	/** Made by the state manager: every state of one owner shares one table, so equal values give one object. */
	@SuppressWarnings("unchecked")
	static <O, S> S make(O owner, Map<class_2769<?>, Comparable<?>> values, Map<Map<class_2769<?>, Comparable<?>>, S> table,
			BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
		return table.computeIfAbsent(values, v -> {
			S state = factory.apply(owner, v);
			class_2688<O, S> s = (class_2688<O, S>) state;
			s.table = table;
			s.factory = factory;
			return state;
		});
	}

	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
		@SuppressWarnings("unchecked")
		T t = (T) value;
		return t;
	}

	public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
		if (!property.method_11898().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
		Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		return make(owner, next, table, factory);
	}

	/**
	 * Hands out the state's own mutable map, so changes alter this state; Minecraft's getEntries
	 * returns an ImmutableMap.
	 */
	public Map<class_2769<?>, Comparable<?>> method_11656() {
		return values;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(owner));
		if (!values.isEmpty()) {
			sb.append('[');
			String sep = "";
			for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
				sb.append(sep).append(e.getKey().method_11899()).append('=').append(name(e.getKey(), e.getValue()));
				sep = ",";
			}
			sb.append(']');
		}
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(class_2769<T> property, Comparable<?> value) {
		return property.method_11901((T) value);
	}
}
