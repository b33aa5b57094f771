// Stand-in for Minecraft's TexturedModelData (1.20.1, intermediary names): a model definition with its texture size.
package net.minecraft;

public final class class_5607 {
	private final class_5609 data;
	private final int textureWidth, textureHeight;

	private class_5607(class_5609 data, int textureWidth, int textureHeight) {
		this.data = data;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
	}

	public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) {
		return new class_5607(data, textureWidth, textureHeight);
	}

	/** Stand-in: a new class_630 tree built from the definition. */
	public class_630 createModel() {
		return data.method_32111().build();
	}

	/** Stand-in. */
	public int textureWidth() {
		return textureWidth;
	}

	/** Stand-in. */
	public int textureHeight() {
		return textureHeight;
	}
}
