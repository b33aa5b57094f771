// Stand-in for Minecraft's LightBlock (1.20.1, intermediary names): an invisible block whose LEVEL is its light.
package net.minecraft;

public class class_6089 extends class_2248 {
	public static final class_2758 field_31187 = class_2741.field_31387;

	public class_6089(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_31187, 15));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_31187);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_259.method_1073();
	}
}
