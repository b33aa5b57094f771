// Stand-in for Minecraft's StringVisitable (1.20.1, intermediary names): text that has a plain string.
package net.minecraft;

public interface class_5348 {
	String getString();
}
