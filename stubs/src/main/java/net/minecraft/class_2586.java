// Stand-in for Minecraft's BlockEntity (1.20.1, intermediary names): data kept at a block position.
package net.minecraft;

public abstract class class_2586 {
	protected class_2586(class_2338 pos, class_2680 state) {
	}
}
