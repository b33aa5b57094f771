// Stand-in for Minecraft's IntProperty (1.20.1, intermediary names).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2758 extends class_2769<Integer> {
	private class_2758(String name, List<Integer> values) {
		super(name, values);
	}

	public static class_2758 method_11867(String name, int min, int max) {
		List<Integer> values = new ArrayList<>();
		// Minecraft rejects a min below 0 or a max not above min; no check here.
		for (int i = min; i <= max; i++) values.add(i);
		return new class_2758(name, List.copyOf(values));
	}
}
