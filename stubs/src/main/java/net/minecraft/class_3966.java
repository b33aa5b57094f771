// Stand-in for Minecraft's EntityHitResult (1.20.1, intermediary names).
package net.minecraft;

public class class_3966 extends class_239 {
	public class_3966(class_1297 entity) {
		super(entity.method_19538());
	}
}
