// Stand-in for Minecraft's Element (1.20.1, intermediary names): a part of a screen that takes clicks.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}
}
