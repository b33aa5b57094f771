// Stand-in helper (not a Minecraft class): block states to "id[prop=value,...]" text and back, for saves and the console.
package net.minecraft;

import java.util.Map;

public final class StateNames {
	private StateNames() {
	}

	public static String write(class_2680 state) {
		StringBuilder sb = new StringBuilder(class_7923.field_41175.method_10221(state.method_26204()).toString());
		if (!state.method_11656().isEmpty()) {
			sb.append('[');
			String sep = "";
			for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet()) {
				sb.append(sep).append(e.getKey().method_11899()).append('=').append(name(e.getKey(), e.getValue()));
				sep = ",";
			}
			sb.append(']');
		}
		return sb.toString();
	}

	public static class_2680 read(String text) {
		int bracket = text.indexOf('[');
		class_2248 block = class_7923.field_41175.method_10223(new class_2960(bracket < 0 ? text : text.substring(0, bracket)));
		class_2680 state = block.method_9564();
		if (bracket < 0) return state;
		for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
			String[] kv = pair.split("=", 2);
			class_2769<?> property = block.method_9595().method_11663(kv[0]);
			if (property != null) state = with(state, property, kv[1]);
		}
		return state;
	}

	private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
		for (T v : property.method_11898())
			if (property.method_11901(v).equals(value)) return state.method_11657(property, v);
		return state;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String name(class_2769<T> property, Comparable<?> value) {
		return property.method_11901((T) value);
	}
}
