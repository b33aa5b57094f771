// Stand-in for Minecraft's ParticleTypes (1.20.1, intermediary names): the particle types the mod spawns, registered under their ids.
package net.minecraft;

public final class class_2398 {
	private class_2398() {
	}

	public static final class_2396<class_2388> field_11217 = register("block", new class_2396<>()); // BLOCK (the mod wraps it in a class_2388 with a state)
	public static final class_2400 field_11209 = simple("damage_indicator"); // DAMAGE_INDICATOR
	public static final class_2400 field_11215 = simple("enchant"); // ENCHANT
	public static final class_2400 field_11207 = simple("end_rod"); // END_ROD
	public static final class_2400 field_17909 = simple("flash"); // FLASH
	public static final class_2400 field_11211 = simple("happy_villager"); // HAPPY_VILLAGER
	public static final class_2400 field_11224 = simple("note"); // NOTE
	public static final class_2400 field_11249 = simple("witch"); // WITCH
	public static final class_2400 field_23114 = simple("soul"); // SOUL
	public static final class_2400 field_28013 = simple("snowflake"); // SNOWFLAKE
	public static final class_2400 field_29644 = simple("electric_spark"); // ELECTRIC_SPARK

	private static class_2400 simple(String path) {
		return register(path, new class_2400("minecraft:" + path));
	}

	private static <T extends class_2396<?>> T register(String path, T type) {
		return class_2378.method_10230(class_7923.field_41180, new class_2960("minecraft", path), type);
	}
}
