// Stand-in for Minecraft's PaintingVariants (1.20.1, intermediary names): registry keys of the 16x16 paintings the mod hangs, each registered with its size.
package net.minecraft;

public final class class_7408 {
	private class_7408() {
	}

	public static final class_5321<class_1535> field_38947 = of("kebab"); // KEBAB
	public static final class_5321<class_1535> field_38948 = of("aztec"); // AZTEC
	public static final class_5321<class_1535> field_38949 = of("alban"); // ALBAN
	public static final class_5321<class_1535> field_38951 = of("bomb"); // BOMB
	public static final class_5321<class_1535> field_38952 = of("plant"); // PLANT
	public static final class_5321<class_1535> field_38953 = of("wasteland"); // WASTELAND

	static {
		register(field_38947, 16, 16);
		register(field_38948, 16, 16);
		register(field_38949, 16, 16);
		register(field_38951, 16, 16);
		register(field_38952, 16, 16);
		register(field_38953, 16, 16);
	}

	private static class_5321<class_1535> of(String path) {
		return class_5321.method_29179(class_7924.field_41209, new class_2960("minecraft", path));
	}

	private static void register(class_5321<class_1535> key, int width, int height) {
		class_2378.method_10230(class_7923.field_41182, key.method_29177(), new class_1535(width, height));
	}
}
