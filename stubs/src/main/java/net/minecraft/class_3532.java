// Stand-in for Minecraft's MathHelper (1.20.1, intermediary names): the maths helpers the mod calls.
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static int method_15340(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float method_15363(float v, float min, float max) {
		return v < min ? min : Math.min(v, max);
	}

	public static double method_15350(double v, double min, double max) {
		return v < min ? min : Math.min(v, max);
	}

	public static int method_15357(double v) {
		return (int) Math.floor(v);
	}

	public static double method_15349(double y, double x) {
		return Math.atan2(y, x);
	}

	/**
	 * Sine and cosine are computed exactly with Math here, while the game reads them from a lookup
	 * table, so results can differ slightly.
	 */
	public static float method_15362(float v) {
		return (float) Math.cos(v);
	}

	public static float method_15374(float v) {
		return (float) Math.sin(v);
	}

	public static float method_15393(float deg) {
		float d = deg % 360.0f;
		if (d >= 180.0f) d -= 360.0f;
		if (d < -180.0f) d += 360.0f;
		return d;
	}

	public static double method_16436(double t, double a, double b) {
		return a + t * (b - a);
	}

	public static float method_16439(float t, float a, float b) {
		return a + t * (b - a);
	}

	public static int method_48781(float t, int a, int b) {
		return a + method_15357(t * (b - a));
	}
}
