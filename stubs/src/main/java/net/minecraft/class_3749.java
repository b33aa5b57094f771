// Stand-in for Minecraft's LanternBlock (1.20.1, intermediary names).
package net.minecraft;

public class class_3749 extends class_2248 {
	public static final class_2746 field_16545 = class_2741.field_16561;
	public static final class_2746 field_26441 = class_2741.field_12508;

	public class_3749(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_16545, false).method_11657(field_26441, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_16545, field_26441);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// The shape is one box for every state, while the game's shape is two boxes and moves up
		// when the lantern hangs.
		return class_2248.method_9541(5, 0, 5, 11, 9, 11);
	}
}
