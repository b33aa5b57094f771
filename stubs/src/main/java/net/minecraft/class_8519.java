// Stand-in for Minecraft's SplashTextRenderer (1.20.1, intermediary names): the title screen's splash line.
package net.minecraft;

public class class_8519 {
	private final String text;

	public class_8519(String text) {
		this.text = text;
	}

	/** Stand-in: the splash line. */
	public String text() {
		return text;
	}
}
