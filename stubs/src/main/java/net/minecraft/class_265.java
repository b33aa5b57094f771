// Stand-in for Minecraft's VoxelShape (1.20.1, intermediary names): a shape made of boxes in block space (0..1).
package net.minecraft;

import java.util.List;

public class class_265 {
	private final List<class_238> boxes;

	public class_265(List<class_238> boxes) {
		this.boxes = boxes;
	}

	public List<class_238> method_1090() {
		return boxes;
	}

	public boolean method_1110() {
		return boxes.isEmpty();
	}

	public double method_1091(class_2350.class_2351 axis) {
		double min = Double.POSITIVE_INFINITY;
		for (class_238 b : boxes) min = Math.min(min, axis == class_2350.class_2351.field_11048 ? b.field_1323 : axis == class_2350.class_2351.field_11052 ? b.field_1322 : b.field_1321);
		return min;
	}

	public double method_1105(class_2350.class_2351 axis) {
		double max = Double.NEGATIVE_INFINITY;
		for (class_238 b : boxes) max = Math.max(max, axis == class_2350.class_2351.field_11048 ? b.field_1320 : axis == class_2350.class_2351.field_11052 ? b.field_1325 : b.field_1324);
		return max;
	}

	/**
	 * Only one box spanning 0..1 counts here; Minecraft's Block.isShapeFullCube also accepts
	 * several boxes that together fill the cube.
	 */
	public boolean isFullCube() {
		return boxes.size() == 1 && boxes.get(0).field_1323 <= 0 && boxes.get(0).field_1322 <= 0 && boxes.get(0).field_1321 <= 0
				&& boxes.get(0).field_1320 >= 1 && boxes.get(0).field_1325 >= 1 && boxes.get(0).field_1324 >= 1;
	}
}
