// Stand-in for Minecraft's ModelTransform (1.20.1, intermediary names): a part's pivot and rotation (radians).
package net.minecraft;

public final class class_5603 {
	/** Stand-in names for the values. */
	public final float pivotX, pivotY, pivotZ, pitch, yaw, roll;

	private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.pivotZ = pivotZ;
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
	}

	public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) {
		return new class_5603(pivotX, pivotY, pivotZ, 0.0F, 0.0F, 0.0F);
	}

	public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
		return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
	}

	/**
	 * The game's transform does not override this, so its text is the default class-and-hash form.
	 */
	@Override
	public String toString() {
		return "pivot(" + pivotX + ", " + pivotY + ", " + pivotZ + ") rotation(" + pitch + ", " + yaw + ", " + roll + ")";
	}
}
