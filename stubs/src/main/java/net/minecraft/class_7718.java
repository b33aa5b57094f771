// Stand-in for Minecraft's RotationPropertyHelper (1.20.1, intermediary names): directions to the 16-step sign rotation.
package net.minecraft;

public final class class_7718 {
	private class_7718() {
	}

	public static int method_45481(class_2350 direction) {
		return direction.method_10166().method_10179() ? direction.method_10161() * 4 : 0;
	}
}
