// Stand-in for Minecraft's Blocks (1.20.1, intermediary names): the vanilla blocks the mod places, reads or copies, one registered instance each, with the block class its use needs.
package net.minecraft;

public final class class_2246 {
	private class_2246() {
	}

	public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_9634().method_42327().air())); // AIR

	// Ground, stone and the flat-world basics.
	public static final class_2248 field_9987 = register("bedrock", new class_2248(solid(-1f, 3600000f))); // BEDROCK
	public static final class_2248 field_10340 = register("stone", new class_2248(solid(1.5f, 6f))); // STONE
	public static final class_2248 field_10445 = register("cobblestone", new class_2248(solid(2f, 6f))); // COBBLESTONE
	public static final class_2248 field_10566 = register("dirt", new class_2248(solid(0.5f, 0.5f).method_9626(class_2498.field_11529))); // DIRT
	/**
	 * A plain block here, so it has no snowy property and never spreads, unlike the game's grass
	 * block.
	 */
	public static final class_2248 field_10219 = register("grass_block", new class_2248(solid(0.6f, 0.6f).method_9626(class_2498.field_11535))); // GRASS_BLOCK
	public static final class_2248 field_10194 = register("dirt_path", new class_2248(solid(0.65f, 0.65f).method_9626(class_2498.field_11535).method_22488())); // DIRT_PATH
	public static final class_2248 field_10056 = register("stone_bricks", new class_2248(solid(1.5f, 6f))); // STONE_BRICKS
	public static final class_2248 field_10552 = register("chiseled_stone_bricks", new class_2248(solid(1.5f, 6f))); // CHISELED_STONE_BRICKS
	public static final class_2248 field_10153 = register("quartz_block", new class_2248(solid(0.8f, 0.8f))); // QUARTZ_BLOCK
	/**
	 * Plain block without the axis property the game's pillar has, so it always stands upright.
	 */
	public static final class_2248 field_10437 = register("quartz_pillar", new class_2248(solid(0.8f, 0.8f))); // QUARTZ_PILLAR
	public static final class_2248 field_9978 = register("smooth_quartz", new class_2248(solid(2f, 6f))); // SMOOTH_QUARTZ
	public static final class_2248 field_23873 = register("polished_blackstone", new class_2248(solid(2f, 6f))); // POLISHED_BLACKSTONE
	public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(solid(50f, 1200f).method_9631(s -> 10))); // CRYING_OBSIDIAN
	public static final class_2248 field_37568 = register("sculk", new class_2248(solid(0.2f, 0.2f))); // SCULK
	public static final class_2248 field_10166 = register("bone_block", new class_2248(solid(2f, 2f).method_9626(class_2498.field_22149))); // BONE_BLOCK
	public static final class_2248 field_10085 = register("iron_block", new class_2248(solid(5f, 6f).method_9626(class_2498.field_11533))); // IRON_BLOCK
	public static final class_2248 field_10205 = register("gold_block", new class_2248(solid(3f, 6f).method_9626(class_2498.field_11533))); // GOLD_BLOCK

	// Wood.
	public static final class_2248 field_10161 = register("oak_planks", new class_2248(wood(2f, 3f))); // OAK_PLANKS
	public static final class_2248 field_9975 = register("spruce_planks", new class_2248(wood(2f, 3f))); // SPRUCE_PLANKS
	public static final class_2248 field_10148 = register("birch_planks", new class_2248(wood(2f, 3f))); // BIRCH_PLANKS
	public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(wood(2f, 3f))); // DARK_OAK_PLANKS
	/**
	 * Logs are plain blocks here and carry no axis property, unlike the game's logs, so a placed
	 * log never lies on its side.
	 */
	public static final class_2248 field_10431 = register("oak_log", new class_2248(wood(2f, 2f))); // OAK_LOG
	public static final class_2248 field_10037 = register("spruce_log", new class_2248(wood(2f, 2f))); // SPRUCE_LOG
	public static final class_2248 field_10511 = register("birch_log", new class_2248(wood(2f, 2f))); // BIRCH_LOG
	public static final class_2248 field_42729 = register("cherry_log", new class_2248(wood(2f, 2f))); // CHERRY_LOG
	public static final class_2248 field_10503 = register("oak_leaves", new class_2397(leaves())); // OAK_LEAVES
	public static final class_2248 field_42731 = register("cherry_leaves", new class_2397(leaves())); // CHERRY_LEAVES

	// Doors, beds, chest, sign.
	public static final class_2248 field_10149 = register("oak_door", new class_2323(wood(3f, 3f).method_22488(), class_8177.field_42823)); // OAK_DOOR
	public static final class_2248 field_10521 = register("spruce_door", new class_2323(wood(3f, 3f).method_22488(), class_8177.field_42823)); // SPRUCE_DOOR
	public static final class_2248 field_10352 = register("birch_door", new class_2323(wood(3f, 3f).method_22488(), class_8177.field_42823)); // BIRCH_DOOR
	/**
	 * The door class ignores its type argument, so this iron door opens by hand, which the game's
	 * iron door never does.
	 */
	public static final class_2248 field_9973 = register("iron_door", new class_2323(solid(5f, 5f).method_9626(class_2498.field_11533).method_22488(), class_8177.field_42823)); // IRON_DOOR
	public static final class_2248 field_10120 = register("white_bed", new class_2244(bed())); // WHITE_BED
	public static final class_2248 field_10621 = register("light_blue_bed", new class_2244(bed())); // LIGHT_BLUE_BED
	public static final class_2248 field_10141 = register("gray_bed", new class_2244(bed())); // GRAY_BED
	public static final class_2248 field_10288 = register("brown_bed", new class_2244(bed())); // BROWN_BED
	public static final class_2248 field_10069 = register("red_bed", new class_2244(bed())); // RED_BED
	public static final class_2248 field_10034 = register("chest", new class_2281(wood(2.5f, 2.5f).method_22488())); // CHEST
	public static final class_2248 field_10121 = register("oak_sign", new class_2508(wood(1f, 1f).method_9634())); // OAK_SIGN

	// Furniture.
	public static final class_2248 field_9980 = register("crafting_table", new class_2248(wood(2.5f, 2.5f))); // CRAFTING_TABLE
	public static final class_2248 field_16328 = register("barrel", new class_2248(wood(2.5f, 2.5f))); // BARREL
	public static final class_2248 field_10151 = register("loom", new class_2248(wood(2.5f, 2.5f))); // LOOM
	public static final class_2248 field_10181 = register("furnace", new class_2248(solid(3.5f, 3.5f))); // FURNACE
	/**
	 * Plain block with no bites property, so this cake can't be eaten piece by piece as in the
	 * game.
	 */
	public static final class_2248 field_10183 = register("cake", new class_2248(solid(0.5f, 0.5f).method_9626(class_2498.field_11543).method_22488())); // CAKE

	// Glass, panes and bars (thin ones are walk-through here).
	public static final class_2248 field_10033 = register("glass", new class_2368(glass())); // GLASS
	public static final class_2248 field_10285 = register("glass_pane", new class_2310(glass().method_9634())); // GLASS_PANE
	public static final class_2248 field_9991 = register("white_stained_glass_pane", new class_2310(glass().method_9634())); // WHITE_STAINED_GLASS_PANE
	public static final class_2248 field_10576 = register("iron_bars", new class_2310(solid(5f, 6f).method_9626(class_2498.field_11533).method_9634())); // IRON_BARS
	/**
	 * No collision and no axis property here, where the game's chain has a thin collision box that
	 * follows its axis.
	 */
	public static final class_2248 field_23985 = register("chain", new class_2248(solid(5f, 6f).method_9626(class_2498.field_11533).method_9634())); // CHAIN
	public static final class_2248 field_10343 = register("cobweb", new class_2248(solid(4f, 4f).method_9634())); // COBWEB

	// Light sources.
	public static final class_2248 field_10336 = register("torch", new class_2248(class_4970.class_2251.method_9637().method_9634().method_9626(class_2498.field_11547).method_9631(s -> 14))); // TORCH
	public static final class_2248 field_16541 = register("lantern", new class_3749(solid(3.5f, 3.5f).method_9626(class_2498.field_17734).method_22488().method_9631(s -> 15))); // LANTERN
	public static final class_2248 field_10174 = register("sea_lantern", new class_2248(solid(0.3f, 0.3f).method_9626(class_2498.field_11537).method_9631(s -> 15))); // SEA_LANTERN
	public static final class_2248 field_22122 = register("shroomlight", new class_2248(solid(1f, 1f).method_9631(s -> 15))); // SHROOMLIGHT
	public static final class_2248 field_37574 = register("pearlescent_froglight", new class_2248(solid(0.3f, 0.3f).method_9631(s -> 15))); // PEARLESCENT_FROGLIGHT
	public static final class_2248 field_10327 = register("beacon", new class_2248(solid(3f, 3f).method_9626(class_2498.field_11537).method_22488().method_9631(s -> 15))); // BEACON
	public static final class_2248 field_27140 = register("red_candle", new class_5544(solid(0.1f, 0.1f).method_22488()
			.method_9631(s -> s.method_11654(class_5544.field_27175) ? 3 * s.method_11654(class_5544.field_27174) : 0))); // RED_CANDLE
	public static final class_2248 field_31037 = register("light", new class_6089(class_4970.class_2251.method_9637().method_9629(-1f, 3600000.8f).method_42327().method_9634()
			.method_9631(s -> s.method_11654(class_6089.field_31187)))); // LIGHT

	// Flowers and plants (no collision).
	public static final class_2248 field_10182 = register("dandelion", new class_2248(plant())); // DANDELION
	public static final class_2248 field_10449 = register("poppy", new class_2248(plant())); // POPPY
	public static final class_2248 field_10086 = register("blue_orchid", new class_2248(plant())); // BLUE_ORCHID
	public static final class_2248 field_10226 = register("allium", new class_2248(plant())); // ALLIUM
	public static final class_2248 field_10573 = register("azure_bluet", new class_2248(plant())); // AZURE_BLUET
	public static final class_2248 field_10048 = register("orange_tulip", new class_2248(plant())); // ORANGE_TULIP
	public static final class_2248 field_10315 = register("pink_tulip", new class_2248(plant())); // PINK_TULIP
	public static final class_2248 field_10554 = register("oxeye_daisy", new class_2248(plant())); // OXEYE_DAISY
	public static final class_2248 field_9995 = register("cornflower", new class_2248(plant())); // CORNFLOWER
	public static final class_2248 field_10548 = register("lily_of_the_valley", new class_2248(plant())); // LILY_OF_THE_VALLEY
	public static final class_2248 field_10479 = register("grass", new class_2248(plant())); // GRASS (the short plant)
	/**
	 * Plain block, so it has none of the facing or petal-count properties of the game's pink
	 * petals.
	 */
	public static final class_2248 field_42750 = register("pink_petals", new class_2248(plant())); // PINK_PETALS

	// Giant mushroom parts.
	public static final class_2248 field_10240 = register("brown_mushroom_block", new class_2381(wood(0.2f, 0.2f))); // BROWN_MUSHROOM_BLOCK
	public static final class_2248 field_10580 = register("red_mushroom_block", new class_2381(wood(0.2f, 0.2f))); // RED_MUSHROOM_BLOCK
	public static final class_2248 field_10556 = register("mushroom_stem", new class_2381(wood(0.2f, 0.2f))); // MUSHROOM_STEM

	// Wool.
	public static final class_2248 field_10095 = register("orange_wool", new class_2248(wool())); // ORANGE_WOOL
	public static final class_2248 field_10215 = register("magenta_wool", new class_2248(wool())); // MAGENTA_WOOL
	public static final class_2248 field_10294 = register("light_blue_wool", new class_2248(wool())); // LIGHT_BLUE_WOOL
	public static final class_2248 field_10490 = register("yellow_wool", new class_2248(wool())); // YELLOW_WOOL
	public static final class_2248 field_10028 = register("lime_wool", new class_2248(wool())); // LIME_WOOL
	public static final class_2248 field_10459 = register("pink_wool", new class_2248(wool())); // PINK_WOOL
	public static final class_2248 field_10619 = register("cyan_wool", new class_2248(wool())); // CYAN_WOOL
	public static final class_2248 field_10170 = register("green_wool", new class_2248(wool())); // GREEN_WOOL
	public static final class_2248 field_10146 = register("black_wool", new class_2248(wool())); // BLACK_WOOL

	// Carpets (no collision).
	public static final class_2248 field_10466 = register("white_carpet", new class_2248(carpet())); // WHITE_CARPET
	public static final class_2248 field_10591 = register("gray_carpet", new class_2248(carpet())); // GRAY_CARPET
	public static final class_2248 field_10473 = register("brown_carpet", new class_2248(carpet())); // BROWN_CARPET
	public static final class_2248 field_10536 = register("red_carpet", new class_2248(carpet())); // RED_CARPET

	// Concrete.
	public static final class_2248 field_10107 = register("white_concrete", new class_2248(concrete())); // WHITE_CONCRETE
	public static final class_2248 field_10210 = register("orange_concrete", new class_2248(concrete())); // ORANGE_CONCRETE
	public static final class_2248 field_10585 = register("magenta_concrete", new class_2248(concrete())); // MAGENTA_CONCRETE
	public static final class_2248 field_10242 = register("light_blue_concrete", new class_2248(concrete())); // LIGHT_BLUE_CONCRETE
	public static final class_2248 field_10542 = register("yellow_concrete", new class_2248(concrete())); // YELLOW_CONCRETE
	public static final class_2248 field_10421 = register("lime_concrete", new class_2248(concrete())); // LIME_CONCRETE
	public static final class_2248 field_10434 = register("pink_concrete", new class_2248(concrete())); // PINK_CONCRETE
	public static final class_2248 field_10206 = register("purple_concrete", new class_2248(concrete())); // PURPLE_CONCRETE
	public static final class_2248 field_10011 = register("blue_concrete", new class_2248(concrete())); // BLUE_CONCRETE
	public static final class_2248 field_10367 = register("green_concrete", new class_2248(concrete())); // GREEN_CONCRETE
	public static final class_2248 field_10058 = register("red_concrete", new class_2248(concrete())); // RED_CONCRETE
	public static final class_2248 field_10458 = register("black_concrete", new class_2248(concrete())); // BLACK_CONCRETE

	private static class_2248 register(String path, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", path), block);
	}

	private static class_4970.class_2251 solid(float hardness, float resistance) {
		return class_4970.class_2251.method_9637().method_9629(hardness, resistance);
	}

	private static class_4970.class_2251 wood(float hardness, float resistance) {
		return solid(hardness, resistance).method_9626(class_2498.field_11547);
	}

	private static class_4970.class_2251 leaves() {
		return solid(0.2f, 0.2f).method_9626(class_2498.field_11535).method_22488();
	}

	private static class_4970.class_2251 bed() {
		return wood(0.2f, 0.2f).method_22488();
	}

	private static class_4970.class_2251 glass() {
		return solid(0.3f, 0.3f).method_9626(class_2498.field_11537).method_22488();
	}

	private static class_4970.class_2251 plant() {
		return class_4970.class_2251.method_9637().method_9634().method_9626(class_2498.field_11535);
	}

	private static class_4970.class_2251 wool() {
		return solid(0.8f, 0.8f).method_9626(class_2498.field_11543);
	}

	private static class_4970.class_2251 carpet() {
		return solid(0.1f, 0.1f).method_9626(class_2498.field_11543).method_9634();
	}

	private static class_4970.class_2251 concrete() {
		return solid(1.8f, 1.8f);
	}
}
