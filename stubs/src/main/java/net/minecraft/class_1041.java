// Stand-in for Minecraft's Window (1.20.1, intermediary names): a fixed 854x480 window at GUI scale 2, so screens are 427x240.
package net.minecraft;

public class class_1041 {
	public static final int WIDTH = 854;
	public static final int HEIGHT = 480;
	public static final int SCALE = 2;

	public int method_4480() {
		return WIDTH;
	}

	public int method_4507() {
		return HEIGHT;
	}

	public int method_4486() {
		return WIDTH / SCALE;
	}

	public int method_4502() {
		return HEIGHT / SCALE;
	}
}
