// Stand-in for Minecraft's ChunkSectionPos (1.20.1, intermediary names): block to section coordinates.
package net.minecraft;

public final class class_4076 {
	private class_4076() {
	}

	public static int method_18675(int coord) {
		return coord >> 4;
	}
}
