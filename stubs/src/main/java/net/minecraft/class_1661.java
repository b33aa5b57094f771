// Stand-in for Minecraft's PlayerInventory (1.20.1, intermediary names): 36 main slots (0-8 the hotbar) and the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
	public final class_1799[] main = new class_1799[36];
	public class_1799 offHand = class_1799.field_8037;
	public int field_7545;

	public class_1661() {
		Arrays.fill(main, class_1799.field_8037);
	}

	public static int method_7368() {
		return 9;
	}

	public class_1799 method_7391() {
		return main[field_7545];
	}

	public int method_5439() {
		return main.length + 1;
	}

	public class_1799 method_5438(int slot) {
		return slot == main.length ? offHand : main[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		if (slot == main.length) offHand = stack;
		else main[slot] = stack;
	}

	/** Adds a stack, first onto matching stacks, then into empty slots; false when nothing fits. */
	public boolean method_7394(class_1799 stack) {
		if (stack.method_7960()) return false;
		for (class_1799 s : main) {
			if (!s.method_7960() && s.method_7909() == stack.method_7909() && s.method_7969() == null && stack.method_7969() == null
					&& s.method_7947() < s.method_7914()) {
				int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
				s.method_7933(moved);
				stack.method_7934(moved);
				if (stack.method_7960()) return true;
			}
		}
		for (int i = 0; i < main.length; i++) {
			if (main[i].method_7960()) {
				main[i] = stack.method_7972();
				stack.method_7939(0);
				return true;
			}
		}
		return false;
	}
}
