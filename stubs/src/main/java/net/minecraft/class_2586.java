// Stand-in for Minecraft's BlockEntity (1.20.1, intermediary names): data kept at a block position.
package net.minecraft;

public abstract class class_2586 {
	protected final class_2338 field_11867;
	protected class_2680 state;

	protected class_2586(class_2338 pos, class_2680 state) {
		this.field_11867 = pos.method_10062();
		this.state = state;
	}

	public class_2338 method_11016() {
		return field_11867;
	}

	public class_2680 method_11010() {
		return state;
	}

	public void method_5431() {
	}
}
