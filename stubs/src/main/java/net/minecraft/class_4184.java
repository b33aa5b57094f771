// Stand-in for Minecraft's Camera (1.20.1, intermediary names): follows the focused entity's eyes and rotation each frame.
package net.minecraft;

public class class_4184 {
	private float yaw;
	private float pitch;

	public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
		method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_36455());
	}

	protected void method_19325(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}

	public class_5636 method_19334() {
		return class_5636.field_27888;
	}
}
