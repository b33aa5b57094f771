// Stand-in for Minecraft's RaycastContext (1.20.1, intermediary names): a segment and which shapes it hits.
package net.minecraft;

public class class_3959 {
	private final class_243 start;
	private final class_243 end;
	private final class_3960 shapeType;

	/**
	 * The fluid handling and entity are dropped, so shapes are asked for without the entity's
	 * shape context, which the game passes on.
	 */
	public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
		this.start = start;
		this.end = end;
		this.shapeType = shapeType;
	}

	public class_243 method_17750() {
		return start;
	}

	public class_243 method_17747() {
		return end;
	}

	public class_265 shape(class_2680 state, class_1922 world, class_2338 pos) {
		return shapeType == class_3960.field_17558 ? state.method_26220(world, pos) : state.method_26218(world, pos);
	}

	public enum class_3960 {
		field_17558
	}

	public enum class_242 {
		field_1348
	}
}
