// Stand-in for Minecraft's ChestBlock (1.20.1, intermediary names).
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
	public static final class_2753 field_10768 = class_2741.field_12481;

	public class_2281(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_10768);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_2248.method_9541(1, 0, 1, 15, 14, 15);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		return method_9564().method_11657(field_10768, ctx.method_8042().method_10153());
	}

	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new class_2595(pos, state);
	}
}
