// Stand-in for Minecraft's EntityModel (1.20.1, intermediary names): a model posed for an entity each frame.
package net.minecraft;

public abstract class class_583<T extends class_1297> extends class_3879 {
	protected class_583() {
	}

	public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress,
			float headYaw, float headPitch);
}
