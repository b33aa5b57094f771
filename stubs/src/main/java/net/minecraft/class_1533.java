// Stand-in for Minecraft's ItemFrameEntity (1.20.1, intermediary names): shows one stack on a block face.
package net.minecraft;

public class class_1533 extends class_1530 {
	private class_1799 held = class_1799.field_8037;

	public class_1533(class_1299<? extends class_1533> type, class_1937 world) {
		super(type, world);
	}

	public class_1533(class_1937 world, class_2338 pos, class_2350 facing) {
		super(class_1299.field_6043, world, pos, facing);
	}

	public class_1799 method_6940() {
		return held;
	}

	public void method_6933(class_1799 stack, boolean update) {
		held = stack.method_7972();
	}

	/** A hit knocks the held item out as an item entity; the frame stays. */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		if (held.method_7960() || method_37908().field_9236) return false;
		method_37908().method_8649(new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), held));
		held = class_1799.field_8037;
		return true;
	}
}
