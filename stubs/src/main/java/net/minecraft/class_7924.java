// Stand-in for Minecraft's RegistryKeys (1.20.1, intermediary names): the keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
	private class_7924() {
	}

	public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
	public static final class_5321<class_2378<class_1535>> field_41209 = key("painting_variant");

	private static <T> class_5321<class_2378<T>> key(String id) {
		return class_5321.method_29180(new class_2960("minecraft", id));
	}
}
