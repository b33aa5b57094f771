// Stand-in for Minecraft's Registries (1.20.1, intermediary names): the static registries the mod and the stand-in fill.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_7923 {
	private class_7923() {
	}

	public static final class_7922<class_2248> field_41175 = new class_7922<>(key("block"), "minecraft:air");
	public static final class_7922<class_1792> field_41178 = new class_7922<>(key("item"), "minecraft:air");
	public static final class_7922<class_1299<?>> field_41177 = new class_7922<>(key("entity_type"), "minecraft:pig");
	public static final class_2378<class_3414> field_41172 = new class_2378<>(key("sound_event"));
	public static final class_2378<class_1291> field_41174 = new class_2378<>(key("mob_effect"));
	public static final class_2378<class_2396<?>> field_41180 = new class_2378<>(key("particle_type"));
	public static final class_7922<class_1535> field_41182 = new class_7922<>(class_7924.field_41209, "minecraft:kebab");
	public static final class_2378<Codec<? extends class_2794>> field_41157 = new class_2378<>(key("worldgen/chunk_generator"));
	public static final class_2378<class_1761> field_44687 = new class_2378<>(key("item_group"));

	static {
		// The vanilla tables fill the registries as soon as any registry is used.
		for (Class<?> table : new Class<?>[] {class_2246.class, class_1802.class, class_1299.class, class_3417.class, class_1294.class,
				class_2398.class, class_7408.class}) {
			// Class.forName with initialize true runs each table's static initializer, which
			// registers its entries, so the registries fill on first use here rather than in the
			// game's bootstrap.
			try {
				Class.forName(table.getName(), true, table.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static <T> class_5321<class_2378<T>> key(String id) {
		return class_5321.method_29180(new class_2960("minecraft", id));
	}
}
