// Stand-in for Minecraft's AbstractDecorationEntity (1.20.1, intermediary names): hangs on a block face and does not fall.
package net.minecraft;

public abstract class class_1530 extends class_1297 {
	protected class_1530(class_1299<? extends class_1530> type, class_1937 world) {
		super(type, world);
		method_5875(true);
	}

	protected class_1530(class_1299<? extends class_1530> type, class_1937 world, class_2338 pos, class_2350 facing) {
		this(type, world);
		method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, facing.method_10144(), 0);
	}
}
