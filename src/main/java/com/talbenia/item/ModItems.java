/*
 * Builds and registers every item of the mod when the class loads: each static field, in
 * declaration order, passes through register, which records the item in TAB and puts it into the
 * item registry under the mod's namespace. Block items reuse their block's registry path as the
 * item id. The remedies are RemedyItem instances, each configured with a use action, a duration,
 * effects to clear or grant and a per-player action. Calling the public register() first completes
 * that static setup, then adds one spawn egg per monster kind, and finally builds and registers a
 * creative tab that lists TAB in the same order.
 */
package com.talbenia.item;

import com.talbenia.TalbeNia;
import com.talbenia.block.ModBlocks;
import com.talbenia.dream.ChessHall;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.Hallucination;
import com.talbenia.entity.MonsterKind;
import com.talbenia.paralysis.NightEffects;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1747;
import net.minecraft.class_1765;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_1839;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

/** Every item of the mod, registered by hand. */
public final class ModItems {
    /** Effects shaken off by the calming remedies. */
    private static final List<class_1291> PANIC = List.of(class_1294.field_5916, class_1294.field_38092);

    /**
     * Collects items in registration order. It is declared above every field that calls register
     * because static initializers run top to bottom, and a later declaration would still be null
     * when the first item is added. The creative tab is filled from this list, so its order is the
     * tab's order.
     */
    private static final List<class_1792> TAB = new ArrayList<>();

    // ===== Doors and blocks =====
    public static final class_1792 WHITE_DOOR = register("white_door",
        new class_1765(ModBlocks.WHITE_DOOR, new class_1792.class_1793().method_7894(class_1814.field_8904)));
    public static final class_1792 BLACK_DOOR = register("black_door",
        new class_1765(ModBlocks.BLACK_DOOR, new class_1792.class_1793().method_7894(class_1814.field_8904)));
    /**
     * Block items take their id from the block's own registry path, so the block must already be
     * in the block registry when this runs.
     */
    public static final class_1792 DREAM_ALTAR = registerBlock(ModBlocks.DREAM_ALTAR, class_1814.field_8904);

    public static final class_1792 FLESH_BLOCK = registerBlock(ModBlocks.FLESH_BLOCK, class_1814.field_8906);

    /** Block items for the world, classic and prop blocks. */
    static {
        // The items made by this loop and the two below are not kept in fields and are reached
        // only through the registry and TAB. They sit after FLESH_BLOCK and before FLESH because
        // this block runs at its place among the fields.
        for (var block : ModBlocks.WORLD_BLOCKS) registerBlock(block, class_1814.field_8906);
        for (var block : ModBlocks.CLASSIC) registerBlock(block, class_1814.field_8906);
        // Prop blocks get a different rarity from the world and classic blocks above.
        for (var block : ModBlocks.PROPS) registerBlock(block, class_1814.field_8907);
    }

    /** Raw flesh: a meat food with a chance of a lingering effect. */
    public static final class_1792 FLESH = register("flesh", new class_1792(new class_1792.class_1793()
        .method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.3F).method_19236()
            .method_19239(new class_1293(class_1294.field_5903, 600), 0.4F).method_19242())));

    // ===== Remedies =====

    /** A capsule: tries a hallucination, then the chess hall, otherwise spares the next night's paralysis. */
    public static final class_1792 PILL = register("pill", new RemedyItem(new class_1792.class_1793(), class_1839.field_8950, 12,
        null, PANIC, List.of(), player -> {
            // The || short-circuits, so if Hallucination.pill returns true nothing else runs. The
            // next night's paralysis is spared only when it and ChessHall.slow(player, 400) both
            // return false.
            if (!Hallucination.pill(player) && !ChessHall.slow(player, 400))
                NightEffects.noParalysisNextNight(player);
        }));

    /** The bottle: falls asleep on the spot. */
    public static final class_1792 PILL_BOTTLE = register("pill_bottle", new RemedyItem(new class_1792.class_1793().method_7889(16), class_1839.field_8950, 40,
        class_1802.field_8469, List.of(class_1294.field_5916, class_1294.field_38092, class_1294.field_5909, class_1294.field_5911), List.of(),
        DreamManager::fallAsleepHere));

    /** While dreaming, slows the chess hall and calms the dream; awake, spares the next night's paralysis. */
    public static final class_1792 VALERIAN_TEA = register("valerian_tea", new RemedyItem(new class_1792.class_1793().method_7889(16), class_1839.field_8946, 32,
        class_1802.field_8428, PANIC, List.of(() -> new class_1293(class_1294.field_5924, 100)), player -> {
        if (DreamManager.isDreaming(player)) {
            // The result of slow is ignored here, so the dream is calmed whether or not the chess
            // hall was slowed.
            ChessHall.slow(player, 600);
            DreamManager.calm(player, 20 * 60);
        } else NightEffects.noParalysisNextNight(player);
    }));

    /** Calms the next night. */
    public static final class_1792 SEDATIVE_SYRUP = register("sedative_syrup", new RemedyItem(new class_1792.class_1793().method_7889(16), class_1839.field_8946, 32,
        class_1802.field_8469, List.of(class_1294.field_5916, class_1294.field_38092, class_1294.field_5909), List.of(), NightEffects::calmNextNight));

    /** Smelling salts: a one-in-two chance to wake a dreamer. */
    public static final class_1792 SMELLING_SALTS = register("smelling_salts", new RemedyItem(new class_1792.class_1793().method_7889(16), class_1839.field_8946, 16,
        class_1802.field_8469, List.of(class_1294.field_5916, class_1294.field_38092, class_1294.field_5909, class_1294.field_5919),
        List.of(() -> new class_1293(class_1294.field_5904, 200)), player -> {
        // Wakes only a dreamer whose nextFloat roll, which lies in [0, 1), falls below 0.5: a roll
        // of 0.3 wakes, while 0.5 or 0.7 returns early. An awake user still loses and gains the
        // listed effects, because RemedyItem applies those before running this action.
        if (!DreamManager.isDreaming(player) || player.method_6051().method_43057() >= 0.5f) return;
        DreamManager.wake(player, DreamManager.FADE_WHITE);
    }));

    /** Coffee: keeps the drinker awake for a while. */
    public static final class_1792 COFFEE = register("coffee", new RemedyItem(new class_1792.class_1793().method_7889(16), class_1839.field_8946, 32,
        class_1802.field_8428, List.of(), List.of(
        () -> new class_1293(class_1294.field_5904, 600),
        () -> new class_1293(class_1294.field_5917, 600)),
        player -> NightEffects.stayAwake(player, 300 * 20)));

    // ===== Lore and dream gear =====

    public static final class_1792 LORE_PAGE = register("lore_page", new LorePageItem(new class_1792.class_1793()));

    public static final class_1792 LORE_BOOK = register("lore_book", new DreamItems.BlackBook(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

    /**
     * Placeable block items made directly rather than through registerBlock, so their ids are
     * written out and their stacks are capped at 16.
     */
    public static final class_1792 DREAM_CATCHER = register("dream_catcher", new class_1747(ModBlocks.DREAM_CATCHER, new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907)));
    public static final class_1792 ALARM_CLOCK = register("alarm_clock", new class_1747(ModBlocks.ALARM_CLOCK, new class_1792.class_1793().method_7889(16)));
    /**
     * A plain item with only a rarity and no behaviour of its own.
     */
    public static final class_1792 DREAM_SHARD = register("dream_shard", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8907)));

    public static final class_1792 MONSTER_EYE = register("monster_eye", new DreamItems.MonsterEye(new class_1792.class_1793()));

    /**
     * The item gets a durability of 6, and the flashlight, compass and chalk below get 900, 3 and
     * 4.
     */
    public static final class_1792 CLOTHESPIN = register("clothespin", new ClothespinItem(new class_1792.class_1793().method_7895(6)));

    public static final class_1792 FLASHLIGHT = register("flashlight", new FlashlightItem(new class_1792.class_1793().method_7895(900)));

    public static final class_1792 DREAM_COMPASS = register("dream_compass", new DreamItems.DreamCompass(new class_1792.class_1793().method_7895(3).method_7894(class_1814.field_8907)));

    public static final class_1792 CHALK = register("chalk", new DreamItems.Chalk(new class_1792.class_1793().method_7895(4)));

    /** A fuse that shows a hint. */
    public static final class_1792 FUSE = register("fuse", new DreamItems.Hint(new class_1792.class_1793(), "item.dont-try-to-sleep.fuse.hint"));

    /**
     * A single-item stack, as are the cure and the memory fragment below.
     */
    public static final class_1792 NIGHTLIGHT_RECIPE = register("nightlight_recipe",
        new DreamItems.RecipeSheet(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903)));

    public static final class_1792 CURE = register("cure", new DreamItems.Cure(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    public static final class_1792 MEMORY_FRAGMENT = register("memory_fragment", new DreamItems.MemoryFragment(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

    /**
     * Holds only static items and is never instantiated.
     */
    private ModItems() {}

    /**
     * Every item, block items and spawn eggs included, comes through here, so adding it to TAB is
     * what places it in the creative tab. The registered item is returned so it can be stored in a
     * field.
     */
    private static class_1792 register(String id, class_1792 item) {
        TAB.add(item);
        return class_2378.method_10230(class_7923.field_41178, TalbeNia.id(id), item);
    }

    /**
     * For example, a block registered at path flesh_block gives an item also named flesh_block,
     * wrapped in a plain block item of the given rarity.
     */
    private static class_1792 registerBlock(class_2248 block, class_1814 rarity) {
        return register(class_7923.field_41175.method_10221(block).method_12832(),
            new class_1747(block, new class_1792.class_1793().method_7894(rarity)));
    }

    /**
     * Calling this runs ModItems' static setup first, so the eggs are appended to TAB after every
     * field item. All eggs share the first colour, and the second colour sets flying kinds apart.
     * Each call appends another set of eggs.
     */
    public static void register() {
        // A spawn egg for every monster — in the tab.
        for (var kind : MonsterKind.values())
            register(kind.id + "_spawn_egg", new class_1826(kind.type(), 0x101014,
                kind.flying ? 0x9A6AE6 : 0xE8E8EE, new class_1792.class_1793()));

        // The entries lambda walks TAB each time it is invoked, not at build time, so it lists
        // everything added above, eggs included. The tab's icon is a black door stack.
        var tab = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(BLACK_DOOR))
            .method_47321(class_2561.method_43471("itemGroup.dont-try-to-sleep"))
            .method_47317((context, entries) -> TAB.forEach(entries::method_45421))
            .method_47324();
        class_2378.method_10230(class_7923.field_44687, TalbeNia.id("main"), tab);
    }
}
