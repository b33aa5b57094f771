// Stand-in for Minecraft's EnumProperty (1.20.1, intermediary names).
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
	/**
	 * Unlike Minecraft's EnumProperty, duplicate value names aren't rejected.
	 */
	protected class_2754(String name, List<T> values) {
		super(name, values);
	}

	public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) {
		return new class_2754<>(name, Arrays.asList(type.getEnumConstants()));
	}
}
