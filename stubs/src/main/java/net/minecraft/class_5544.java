// Stand-in for Minecraft's CandleBlock (1.20.1, intermediary names).
package net.minecraft;

public class class_5544 extends class_2248 {
	public static final class_2758 field_27174 = class_2741.field_27220;
	public static final class_2746 field_27175 = class_2741.field_12548;

	public class_5544(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_27174, 1).method_11657(field_27175, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_27174, field_27175);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// Same box for every state; the game's shape follows the state.
		return class_2248.method_9541(6, 0, 6, 10, 6, 10);
	}
}
