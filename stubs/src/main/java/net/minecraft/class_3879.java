// Stand-in for Minecraft's Model (1.20.1, intermediary names): the base of entity models; nothing is drawn.
package net.minecraft;

public abstract class class_3879 {
	protected class_3879() {
	}
}
