// Stand-in for Minecraft's Block (1.20.1, intermediary names): properties, states, placement and shapes.
package net.minecraft;

public class class_2248 extends class_4970 {
	protected final class_2689<class_2248, class_2680> field_10647;
	private class_2680 defaultState;
	private class_1792 item;

	public class_2248(class_4970.class_2251 settings) {
		super(settings);
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
		method_9515(builder);
		field_10647 = builder.method_11668(class_2680::new);
		defaultState = field_10647.method_11664();
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
	}

	public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
		return class_259.method_1081(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
	}

	public class_2689<class_2248, class_2680> method_9595() {
		return field_10647;
	}

	public final class_2680 method_9564() {
		return defaultState;
	}

	protected final void method_9590(class_2680 state) {
		defaultState = state;
	}

	public class_2680 method_9605(class_1750 ctx) {
		return method_9564();
	}

	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
	}

	public String method_9539() {
		class_2960 id = class_7923.field_41175.method_10221(this);
		return "block." + id.method_12836() + "." + id.method_12832();
	}

	@Override
	public class_1792 method_8389() {
		if (item == null) item = class_1792.forBlock(this);
		return item;
	}

	@Override
	public String toString() {
		class_2960 id = class_7923.field_41175.method_10221(this);
		return "Block{" + id + "}";
	}
}
