// Stand-in for Minecraft's PaintingEntity (1.20.1, intermediary names): a painting on a block face.
package net.minecraft;

public class class_1534 extends class_1530 {
	public class_1534(class_1299<? extends class_1534> type, class_1937 world) {
		super(type, world);
	}

	public class_1534(class_1937 world, class_2338 pos, class_2350 facing, class_6880<class_1535> variant) {
		super(class_1299.field_6120, world, pos, facing);
	}
}
