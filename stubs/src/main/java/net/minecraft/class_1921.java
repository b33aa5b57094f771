// Stand-in for Minecraft's RenderLayer (1.20.1, intermediary names): a name (and a texture for the eyes layer); nothing is drawn.
package net.minecraft;

public final class class_1921 {
	private static final class_1921 CUTOUT = new class_1921("cutout", null);

	private final String name;
	private final class_2960 texture;

	private class_1921(String name, class_2960 texture) {
		this.name = name;
		this.texture = texture;
	}

	public static class_1921 method_23581() {
		return CUTOUT;
	}

	public static class_1921 method_23026(class_2960 texture) {
		return new class_1921("eyes", texture);
	}

	@Override
	public String toString() {
		return texture == null ? name : name + "[" + texture + "]";
	}
}
