// Stand-in for Minecraft's Util (1.20.1, intermediary names): the clock the mod reads.
package net.minecraft;

public final class class_156 {
	private class_156() {
	}

	public static long method_658() {
		return System.nanoTime() / 1000000L;
	}
}
