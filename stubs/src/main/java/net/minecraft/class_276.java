// Stand-in for Minecraft's Framebuffer (1.20.1, intermediary names): just its size in pixels.
package net.minecraft;

public class class_276 {
	public final int width;
	public final int height;

	public class_276(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
