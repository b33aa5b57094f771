// Stand-in for Minecraft's WorldView (1.20.1, intermediary names): dimension and heights.
package net.minecraft;

public interface class_4538 extends class_1941 {
	class_2874 method_8597();

	default boolean method_22347(class_2338 pos) {
		return method_8320(pos).method_26215();
	}

	default int method_31607() {
		return method_8597().comp_651();
	}

	default int method_31600() {
		return method_8597().comp_651() + method_8597().comp_652();
	}
}
