// Stand-in for Minecraft's WorldView (1.20.1, intermediary names): dimension, heights, light and chunks.
package net.minecraft;

public interface class_4538 extends class_1941 {
	class_2874 method_8597();

	int method_8624(class_2902.class_2903 type, int x, int z);

	int method_22339(class_2338 pos);

	default boolean method_22347(class_2338 pos) {
		return method_8320(pos).method_26215();
	}

	boolean method_8393(int chunkX, int chunkZ);

	class_2791 method_8497(int chunkX, int chunkZ);

	default int method_31607() {
		return method_8597().comp_651();
	}

	default int method_31600() {
		return method_8597().comp_651() + method_8597().comp_652();
	}
}
