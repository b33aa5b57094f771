// Stand-in for Minecraft's SignBlock (1.20.1, intermediary names): the standing sign, with a rotation and a sign entity.
package net.minecraft;

public class class_2508 extends class_2248 implements class_2343 {
	public static final class_2758 field_11559 = class_2741.field_12532;

	public class_2508(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11559);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_2248.method_9541(4, 0, 4, 12, 16, 12);
	}

	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new class_2625(pos, state);
	}
}
