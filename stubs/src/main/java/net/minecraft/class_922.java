// Stand-in for Minecraft's LivingEntityRenderer (1.20.1, intermediary names): draws nothing, so it keeps neither its model nor its features.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
	public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
		super(context);
	}

	public final boolean method_4046(class_3887<T, M> feature) {
		return true;
	}

	protected void method_4042(T entity, class_4587 matrices, float tickDelta) {
	}
}
