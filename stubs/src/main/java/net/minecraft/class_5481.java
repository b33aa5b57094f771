// Stand-in for Minecraft's OrderedText (1.20.1, intermediary names): one line of text ready to draw, here just its string.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
	/** Stand-in: the line's characters. */
	String string();

	/** Stand-in: a line made of a plain string. */
	static class_5481 of(String string) {
		return () -> string;
	}
}
