// Stand-in for Minecraft's Mouse (1.20.1, intermediary names): the cursor position in window pixels, moved by the console.
package net.minecraft;

public class class_312 {
	private double x = class_1041.WIDTH / 2.0;
	private double y = class_1041.HEIGHT / 2.0;

	public double method_1603() {
		return x;
	}

	public double method_1604() {
		return y;
	}

	/** Stand-in: moves the cursor by dx, dy window pixels, kept inside the window. */
	public void move(double dx, double dy) {
		x = Math.max(0.0, Math.min(class_1041.WIDTH, x + dx));
		y = Math.max(0.0, Math.min(class_1041.HEIGHT, y + dy));
	}
}
