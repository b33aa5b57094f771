// Stand-in for Minecraft's EntityRenderer (1.20.1, intermediary names): draws nothing; keeps the shadow radius.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
	/** Stand-in name. */
	protected float shadowRadius;

	protected class_897(class_5617.class_5618 context) {
	}

	public abstract class_2960 method_3931(T entity);

	/** Stand-in. */
	public float shadowRadius() {
		return shadowRadius;
	}
}
