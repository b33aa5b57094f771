// Stand-in for Minecraft's KeyBinding (1.20.1, intermediary names): no keys are held here, so releasing them all does nothing.
package net.minecraft;

public class class_304 {
	public static void method_1437() {
	}
}
