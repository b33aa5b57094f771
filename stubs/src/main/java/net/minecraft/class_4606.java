// Stand-in for Minecraft's EyesFeatureRenderer (1.20.1, intermediary names): a fullbright eye layer; asks for its layer, draws nothing.
package net.minecraft;

public abstract class class_4606<T extends class_1297, M extends class_583<T>> extends class_3887<T, M> {
	public class_4606(class_3883<T, M> context) {
		super(context);
	}

	@Override
	public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
			float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
		// The layer the eyes would be drawn in; nothing is drawn here.
		method_23193();
	}

	public abstract class_1921 method_23193();
}
