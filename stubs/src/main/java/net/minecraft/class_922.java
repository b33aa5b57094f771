// Stand-in for Minecraft's LivingEntityRenderer (1.20.1, intermediary names): a model, its features and the scale hook; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	protected M model;
	private final List<class_3887<T, M>> features = new ArrayList<>();

	public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
	}

	public final boolean method_4046(class_3887<T, M> feature) {
		return features.add(feature);
	}

	protected void method_4042(T entity, class_4587 matrices, float tickDelta) {
	}

	@Override
	public M getModel() {
		return model;
	}

	/** Stand-in. */
	public List<class_3887<T, M>> features() {
		return features;
	}

	/**
	 * Stand-in: one frame of this entity without drawing: the scale hook, the model's pose and every
	 * feature, in a pushed matrix. Limbs and head are given at rest (0).
	 */
	public void render(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		method_4042(entity, matrices, tickDelta);
		float age = entity.field_6012 + tickDelta;
		model.method_2819(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);
		for (class_3887<T, M> feature : features)
			feature.method_4199(matrices, vertexConsumers, light, entity, 0.0F, 0.0F, tickDelta, age, 0.0F, 0.0F);
		matrices.method_22909();
	}
}
