/*
 * Defines every custom block of the mod as a static final field, each built from a chain of calls
 * on class_4970.class_2251 and passed to the private register helper, which adds it to
 * class_7923.field_41175 under TalbeNia.id(name). Registration happens as the class initializes,
 * in the order the fields are declared. The public register() therefore mostly forces that
 * initialization before running AlarmClockBlock.register(). The helpers prop, dreamDoor and simple
 * share repeated settings chains, the arrays group the finished blocks, and interactive props
 * receive method references into the dream classes.
 */
package com.talbenia.block;

import com.talbenia.TalbeNia;
import com.talbenia.dream.Backrooms;
import com.talbenia.dream.BlackVoid;
import com.talbenia.dream.ChessHall;
import com.talbenia.dream.Glitch;
import com.talbenia.dream.Hallucination;
import com.talbenia.dream.Paradise;
import com.talbenia.dream.WatchingFlesh;
import com.talbenia.dream.WhiteVoid;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2368;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8177;

public final class ModBlocks {
	/**
	 * Holds only static members, so no instance is ever needed.
	 */
	private ModBlocks() {
	}

	// ---- Key block + dream doors ----
	public static final class_2248 FLESH_BLOCK = register("flesh_block", new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16020).method_9629(0.8f, 0.8f).method_9626(class_2498.field_11545)));
	/**
	 * Returns an unregistered settings chain for interactive props, using the same -1f/3600000f
	 * pair as dreamDoor and DREAM_ALTAR. Each call starts a new chain from method_9637(), so a
	 * method_9631 appended by one caller, as MEMORY_ALTAR does, applies only to that block.
	 */
	private static class_4970.class_2251 prop(class_3620 color, class_2498 sound) { return class_4970.class_2251.method_9637().method_31710(color).method_9629(-1f, 3600000f).method_42327().method_22488().method_9626(sound).method_50012(class_3619.field_15972); }

	/**
	 * The two doors differ only in the color given to dreamDoor; both pass class_8177.field_42823
	 * to class_2323.
	 */
	public static final class_2248 WHITE_DOOR = register("white_door",
			new class_2323(dreamDoor(class_3620.field_16022), class_8177.field_42823));
	public static final class_2248 BLACK_DOOR = register("black_door",
			new class_2323(dreamDoor(class_3620.field_16009), class_8177.field_42823));
	/**
	 * Same shape as prop, but fixed to sound class_2498.field_27197 and a constant 6 from the
	 * method_9631 lambda, which ignores the state.
	 */
	private static class_4970.class_2251 dreamDoor(class_3620 color) {
		return class_4970.class_2251.method_9637().method_31710(color).method_9629(-1f, 3600000f).method_42327().method_22488().method_9631(s -> 6).method_9626(class_2498.field_27197).method_50012(class_3619.field_15972);
	}

	/**
	 * Matches the dreamDoor settings except for the value 10 from method_9631 and sound
	 * field_11544, and is built as a DreamAltarBlock.
	 */
	public static final class_2248 DREAM_ALTAR = register("dream_altar",
			new DreamAltarBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16016).method_9629(-1f, 3600000f).method_42327().method_22488().method_9631(s -> 10).method_9626(class_2498.field_11544).method_50012(class_3619.field_15972)));
	/**
	 * Unlike the dream blocks, this uses the small 0.2f/0.5f pair and class_3619.field_15971
	 * instead of field_15972.
	 */
	public static final class_2248 ALARM_CLOCK = register("alarm_clock",
			new AlarmClockBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16020).method_9629(0.2f, 0.5f).method_22488().method_9626(class_2498.field_17734).method_50012(class_3619.field_15971)));

	// ---- World blocks + Props ----
	private static class_2248 simple(String name, class_3620 color, class_2498 sound, int light) {
		// Unlike prop and dreamDoor, this registers immediately and returns the finished block.
		// The light argument is captured, so the lambda returns it for every state; GLITCH_BLOCK,
		// for example, gets 6 in every state.
		return register(name, new class_2248(class_4970.class_2251.method_9637().method_31710(color).method_9629(1.5f, 6f).method_9626(sound).method_9631(st -> light)));
	}

	/**
	 * Only GLITCH_BLOCK (6), STATIC_BLOCK (4) and HALLUCINATION_BLOCK (10) pass a nonzero light;
	 * the rest pass 0.
	 */
	public static final class_2248 WHITE_BLOCK = simple("white_block", class_3620.field_16022, class_2498.field_11544, 0);
	public static final class_2248 BLACK_BLOCK = simple("black_block", class_3620.field_16009, class_2498.field_11544, 0);
	public static final class_2248 GLITCH_BLOCK = simple("glitch_block", class_3620.field_15998, class_2498.field_27197, 6);
	public static final class_2248 STATIC_BLOCK = simple("static_block", class_3620.field_15978, class_2498.field_11537, 4);
	public static final class_2248 EYE_BLOCK = simple("eye_block", class_3620.field_16020, class_2498.field_11545, 0);
	public static final class_2248 TEETH_BLOCK = simple("teeth_block", class_3620.field_16030, class_2498.field_22149, 0);
	public static final class_2248 BACKROOMS_WALLPAPER = simple("backrooms_wallpaper", class_3620.field_16010, class_2498.field_11547, 0);
	public static final class_2248 BACKROOMS_CARPET = simple("backrooms_carpet", class_3620.field_15977, class_2498.field_11543, 0);
	public static final class_2248 CHECKER_TILE = simple("checker_tile", class_3620.field_16022, class_2498.field_11544, 0);
	public static final class_2248 HALLUCINATION_BLOCK = simple("hallucination_block", class_3620.field_16014, class_2498.field_27197, 10);
	public static final class_2248 MISSING_BLOCK = simple("missing_block", class_3620.field_15998, class_2498.field_11544, 0);
	public static final class_2248 GLITCH_GRASS = simple("glitch_grass", class_3620.field_16026, class_2498.field_11535, 0);
	/**
	 * Lists all twelve blocks made by simple(), in declaration order; it has to stay below them so
	 * each element is already assigned.
	 */
	public static final class_2248[] WORLD_BLOCKS = {WHITE_BLOCK, BLACK_BLOCK, GLITCH_BLOCK, STATIC_BLOCK, EYE_BLOCK, TEETH_BLOCK, BACKROOMS_WALLPAPER, BACKROOMS_CARPET, CHECKER_TILE, HALLUCINATION_BLOCK, MISSING_BLOCK, GLITCH_GRASS};

	/**
	 * The light depends on the Lamp.LIT state: 15 while true and 0 otherwise. FLOOR_LAMP below
	 * follows the same pattern with 13.
	 */
	public static final class_2248 BACKROOMS_LAMP = register("backrooms_lamp", new DreamProps.Lamp(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_16022).method_9629(0.3f, 0.3f).method_9626(class_2498.field_11537).method_9631(s -> s.method_11654(DreamProps.Lamp.LIT) ? 15 : 0), DreamProps.FULL));
	public static final class_2248 FLOOR_LAMP = register("floor_lamp", new DreamProps.Lamp(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_16010).method_9629(0.3f, 0.3f).method_9626(class_2498.field_17734).method_22488().method_9631(s -> s.method_11654(DreamProps.Lamp.LIT) ? 13 : 0), DreamProps.box(4, 0, 4, 12, 16, 12)));
	/**
	 * A Prop takes settings, a shape and a handler reference. TELEPHONE keeps prop() as it is,
	 * adding no method_9631 value.
	 */
	public static final class_2248 TELEPHONE = register("telephone", new DreamProps.Prop(
			prop(class_3620.field_16020, class_2498.field_11544), DreamProps.box(3, 0, 4, 13, 6, 12), Backrooms::answerPhone));
	/**
	 * Uses the FuseBox subclass rather than Prop but still takes a handler, here
	 * Backrooms::useFuseBox.
	 */
	public static final class_2248 FUSE_BOX = register("fuse_box", new DreamProps.FuseBox(
			prop(class_3620.field_15978, class_2498.field_11533), DreamProps.box(2, 2, 2, 14, 14, 14), Backrooms::useFuseBox));
	public static final class_2248 MIRROR = register("mirror", new DreamProps.Prop(
			prop(class_3620.field_16024, class_2498.field_11537), DreamProps.box(1, 0, 1, 15, 16, 15), WhiteVoid::lookInMirror));
	public static final class_2248 MEMORY_ALTAR = register("memory_altar", new DreamProps.Prop(
			prop(class_3620.field_16022, class_2498.field_11544).method_9631(s -> 12), DreamProps.box(0, 0, 0, 16, 14, 16), WhiteVoid::useAltar));
	public static final class_2248 BELL_PEDESTAL = register("bell_pedestal", new DreamProps.Prop(
			prop(class_3620.field_16009, class_2498.field_11544).method_9631(s -> 6), DreamProps.box(4, 0, 4, 12, 16, 12), BlackVoid::reachPedestal));
	/**
	 * RIFT adds method_9634 to the prop settings and uses the flattest shape here, box(0, 0, 0,
	 * 16, 1, 16).
	 */
	public static final class_2248 RIFT = register("rift", new DreamProps.Prop(
			prop(class_3620.field_16014, class_2498.field_27197).method_9634().method_9631(s -> 7), DreamProps.box(0, 0, 0, 16, 1, 16), BlackVoid::useRift));
	/**
	 * A Switch's value follows its ON state. TV gives 8 or 0, while GLITCH_CORE (9 or 4) and
	 * EYE_SHRINE (7 or 2) keep a nonzero value when off.
	 */
	public static final class_2248 TV = register("tv", new DreamProps.Switch(
			prop(class_3620.field_15978, class_2498.field_11533).method_9631(s -> s.method_11654(DreamProps.Switch.ON) ? 8 : 0), DreamProps.box(1, 0, 1, 15, 13, 16), Glitch::useTv));
	public static final class_2248 GLITCH_CORE = register("glitch_core", new DreamProps.Switch(
			prop(class_3620.field_15998, class_2498.field_27197).method_9631(s -> s.method_11654(DreamProps.Switch.ON) ? 9 : 4), DreamProps.box(2, 0, 2, 14, 13, 14), Glitch::useCore));
	public static final class_2248 HEART = register("heart", new DreamProps.Prop(
			prop(class_3620.field_16020, class_2498.field_11545).method_9631(s -> 9), DreamProps.box(3, 0, 3, 13, 16, 13), WatchingFlesh::stab));
	public static final class_2248 EYE_SHRINE = register("eye_shrine", new DreamProps.Switch(
			prop(class_3620.field_16020, class_2498.field_11545).method_9631(s -> s.method_11654(DreamProps.Switch.ON) ? 7 : 2), DreamProps.box(3, 0, 3, 13, 16, 13), WatchingFlesh::feedShrine));
	public static final class_2248 THRONE = register("throne", new DreamProps.Prop(
			prop(class_3620.field_15994, class_2498.field_11544).method_9631(s -> 6), DreamProps.box(1, 0, 1, 15, 16, 15), ChessHall::sit));
	public static final class_2248 RAINBOW_FOUNTAIN = register("rainbow_fountain", new DreamProps.Prop(
			prop(class_3620.field_16030, class_2498.field_27197).method_9631(s -> 13), DreamProps.box(0, 0, 0, 16, 16, 16), Hallucination::drink));
	public static final class_2248 HEALING_ALTAR = register("healing_altar", new DreamProps.Prop(
			prop(class_3620.field_15994, class_2498.field_27197).method_9631(s -> 15), DreamProps.box(1, 0, 1, 15, 16, 15), Paradise::useAltar));
	/**
	 * NIGHTLIGHT builds its settings directly instead of through prop, so it uses 1f/6f, has no
	 * class_3619 setting, and always returns 15.
	 */
	public static final class_2248 NIGHTLIGHT = register("nightlight", new DreamProps.Nightlight(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_15994).method_9629(1f, 6f).method_22488().method_9626(class_2498.field_27197).method_9631(s -> 15), DreamProps.box(4, 0, 4, 12, 13, 12)));
	/**
	 * Lists all sixteen blocks from BACKROOMS_LAMP to NIGHTLIGHT, in declaration order.
	 */
	public static final class_2248[] PROPS = {BACKROOMS_LAMP, FLOOR_LAMP, TELEPHONE, FUSE_BOX, MIRROR, MEMORY_ALTAR, BELL_PEDESTAL, RIFT, TV, GLITCH_CORE, HEART, EYE_SHRINE, THRONE, RAINBOW_FOUNTAIN, HEALING_ALTAR, NIGHTLIGHT};

	// ---- Classic "old" blocks ----
	public static final class_2248 OLD_GRASS = register("old_grass", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10566).method_9626(class_2498.field_11535)));
	/**
	 * Each old block copies the settings of a class_2246 constant through method_9630. OLD_GRASS
	 * copies the same field_10566 source as OLD_DIRT and differs only in its sound.
	 */
	public static final class_2248 OLD_DIRT = register("old_dirt", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10566)));
	public static final class_2248 OLD_STONE = register("old_stone", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10340)));
	public static final class_2248 OLD_COBBLESTONE = register("old_cobblestone", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10445)));
	public static final class_2248 OLD_PLANKS = register("old_planks", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10161)));
	public static final class_2248 OLD_LOG = register("old_log", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10431)));
	/**
	 * The only classic block built as class_2368 rather than plain class_2248.
	 */
	public static final class_2248 OLD_GLASS = register("old_glass", new class_2368(class_4970.class_2251.method_9630(class_2246.field_10033)));
	/** Non-opaque leaves: no mob spawning, no suffocation, no vision blocking. */
	public static final class_2248 OLD_LEAVES = register("old_leaves", new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9632(0.2f).method_9626(class_2498.field_11535).method_22488().method_26235((s, w, p, t) -> false).method_26243((s, w, p) -> false).method_26245((s, w, p) -> false)));
	/**
	 * Holds the eight classic blocks; DREAM_CATCHER below is not in any of the three arrays.
	 */
	public static final class_2248[] CLASSIC = {OLD_GRASS, OLD_DIRT, OLD_STONE, OLD_COBBLESTONE, OLD_PLANKS, OLD_LOG, OLD_GLASS, OLD_LEAVES};

	/**
	 * Combines method_9634, like RIFT, with class_3619.field_15971, like ALARM_CLOCK.
	 */
	public static final class_2248 DREAM_CATCHER = register("dream_catcher", new DreamCatcherBlock(
			class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9629(0.2f, 0.2f).method_9634().method_22488().method_9626(class_2498.field_11543).method_50012(class_3619.field_15971)));

	/**
	 * Every field passes its result through here. Its return value is the one method_10230 gives,
	 * and each name is used once in this class.
	 */
	private static class_2248 register(String name, class_2248 block) {
		return class_2378.method_10230(class_7923.field_41175, TalbeNia.id(name), block);
	}

	/**
	 * Calling this first runs the class's static initialization, so every block above is
	 * registered before AlarmClockBlock.register() runs. Java initializes a class only once, so a
	 * second call would not register the blocks again but would call AlarmClockBlock.register()
	 * again.
	 */
	public static void register() {
		AlarmClockBlock.register();
	}
}
