// Stand-in for Minecraft's TexturedModelData (1.20.1, intermediary names): a model definition.
package net.minecraft;

public final class class_5607 {
	private final class_5609 data;

	private class_5607(class_5609 data) {
		this.data = data;
	}

	public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) {
		return new class_5607(data);
	}

	/** Stand-in: a new class_630 tree built from the definition. */
	public class_630 createModel() {
		return data.method_32111().build();
	}
}
