package com.talbenia.dream;

import com.talbenia.block.DreamProps;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.LorePageItem;
import com.talbenia.item.ModItems;
import com.talbenia.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1936;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** The Glitch dream: a flat world with corrupted blocks, scattered houses,
 *  three glitch cores to fix and a grass block that leads out. Something
 *  closes in over time; each fixed core pushes it back. Switching off a TV
 *  wakes you after a short delay. */
public final class Glitch {
    private Glitch() {
    }

    /**
     * The floor layer is FLOOR_Y - 1. Players, cores and houses stand at FLOOR_Y.
     */
    public static final int FLOOR_Y = 5;
    public static final int CAUGHT = 100;
    private static final int DOUBLE_FROM = 1200, DOUBLE_STEP = 72, CORES = 3;
    private static final int FRAGMENT = 4;
    public static final int NOTE = 24;

    /** Houses may appear on every third chunk along each axis, with a
     *  forty-percent chance each. */
    private static final int HOUSE_EVERY = 3;

    /**
     * Seeded from the world seed, the chunk coordinates and a salt, so a chunk always decorates
     * the same way.
     */
    private static Random rng(long seed, int cx, int cz, int salt) {
        return new Random(seed ^ cx * 341873128712L
                ^ cz * 132897987541L ^ salt * -7046029254386353131L);
    }

    /** Per-chunk glitching. */
    static void decorate(net.minecraft.class_5281 world, net.minecraft.class_1923 chunk) {
        long seed = world.method_8412();
        // Salt 6 keeps this stream apart from any other use of rng for the same chunk.
        Random r = rng(seed, chunk.field_9181, chunk.field_9180, 6);
        int ox = chunk.method_8326(), oz = chunk.method_8328();
        // A 7-wide house at offset 4 spans 4 to 10 across and 4 to 11 deep with the porch, so it
        // stays inside this chunk.
        class_2338 corner = new class_2338(ox + 4, FLOOR_Y, oz + 4);

        // Sparse houses: a house chunk gets nothing else.
        sparseHouse: {
            // Only chunks whose coordinates are both divisible by three are eligible, negatives
            // included.
            if (Math.floorMod(chunk.field_9181, HOUSE_EVERY) != 0
                    || Math.floorMod(chunk.field_9180, HOUSE_EVERY) != 0) break sparseHouse;
            // Forty percent of eligible chunks get a house. A house chunk returns before any other
            // decoration.
            if (r.nextFloat() >= 0.4f) break sparseHouse;
            house(world, corner, r, false);
            return;
        }

        // The corruption: up to three glitched tiles in the floor.

        for (int i = 0, n = r.nextInt(4); i < n; i++) {
            class_2338 p = new class_2338(ox + r.nextInt(16), FLOOR_Y - 1, oz + r.nextInt(16));
            set(world, p, pick(r, ModBlocks.GLITCH_BLOCK, ModBlocks.STATIC_BLOCK,
                    ModBlocks.MISSING_BLOCK).method_9564());
        }

        // Floating blocks, single or 2x2, hanging above the floor.
        for (int i = 0, n = r.nextInt(3); i < n; i++) {
            class_2338 p = new class_2338(ox + r.nextInt(16), 8 + r.nextInt(14), oz + r.nextInt(16));
            class_2248 block = pick(r, class_2246.field_10566, class_2246.field_10340, class_2246.field_10431,
                    ModBlocks.GLITCH_GRASS, ModBlocks.MISSING_BLOCK, class_2246.field_10161);
            int size = r.nextFloat() < 0.3f ? 2 : 1;
            for (int dx = 0; dx < size; dx++)
                for (int dz = 0; dz < size; dz++)
                    set(world, p.method_10069(dx, 0, dz), block.method_9564());
        }

        // Some chunks are no longer flat: a raised platform or a sunken pit,
        // square in shape.
        if (r.nextFloat() < 0.12f) {
            int w = 3 + r.nextInt(4);
            // The bound 16 - w keeps the whole square inside the chunk. w is 3 to 6.
            int px = ox + r.nextInt(16 - w), pz = oz + r.nextInt(16 - w);
            boolean raised = r.nextBoolean();
            // A raised square is filled from FLOOR_Y and capped with glitch grass; with rise 3, y
            // 5 and 6 are filled and the top is at 7. A sunken one clears the floor and the layer
            // below, leaving a pit two deep over missing blocks.
            int rise = 2 + r.nextInt(3);
            for (int x = px; x < px + w; x++)
                for (int z = pz; z < pz + w; z++) {
                    if (raised) {
                        for (int y = FLOOR_Y; y < FLOOR_Y - 1 + rise; y++)
                            set(world, new class_2338(x, y, z), class_2246.field_10566.method_9564());
                        set(world, new class_2338(x, FLOOR_Y - 1 + rise, z), ModBlocks.GLITCH_GRASS.method_9564());
                    } else {
                        set(world, new class_2338(x, FLOOR_Y - 1, z), class_2246.field_10124.method_9564());
                        set(world, new class_2338(x, FLOOR_Y - 2, z), class_2246.field_10124.method_9564());
                        set(world, new class_2338(x, FLOOR_Y - 3, z), ModBlocks.MISSING_BLOCK.method_9564());
                    }
                }
        }

        // Now and then a tree.
        if (r.nextFloat() < 0.18f)
            tree(world, new class_2338(ox + 3 + r.nextInt(10), FLOOR_Y, oz + 3 + r.nextInt(10)), r);
    }

    /** A tree with a log trunk and a leaf canopy, sometimes made of missing blocks. */
    private static void tree(class_1936 world, class_2338 base, Random r) {
        int h = 4 + r.nextInt(2);
        class_2680 canopy = r.nextFloat() < 0.3f ? ModBlocks.MISSING_BLOCK.method_9564()
                : class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);
        for (int dy = h - 2; dy <= h + 1; dy++) {
            // Two wide layers of radius 2 sit under two narrow ones of radius 1. Corners are
            // always dropped on the narrow layers and at random on the wide ones.
            int rad = dy > h - 1 ? 1 : 2;
            for (int dx = -rad; dx <= rad; dx++)
                for (int dz = -rad; dz <= rad; dz++) {
                    if (Math.abs(dx) == rad && Math.abs(dz) == rad && (dy > h - 1 || r.nextBoolean()))
                        continue;
                    set(world, base.method_10069(dx, dy, dz), canopy);
                }
        }
        // The trunk is placed after the canopy so logs replace the leaves that fall in the trunk
        // column.
        for (int dy = 0; dy < h; dy++)
            set(world, base.method_10086(dy), class_2246.field_10431.method_9564());
    }

    /** A 7x7 house: walls with log corners, a flat roof, a doorway on the south
     *  side, a TV, a bed and a chest of loot. The generous one also holds the
     *  note, a dream shard and two monster eyes. */
    private static void house(class_1936 world, class_2338 corner, Random r, boolean noteHouse) {
        class_2680 planks = class_2246.field_10161.method_9564();
        for (int x = 0; x < 7; x++)
            for (int z = 0; z < 7; z++)
                for (int y = 0; y < 5; y++) {
                    // y 4 is the roof. Every cell below it is rewritten, so the inside is air
                    // whatever stood there before.
                    boolean wall = x == 0 || x == 6 || z == 0 || z == 6;
                    class_2338 p = corner.method_10069(x, y, z);
                    if (y == 4) {
                        set(world, p, class_2246.field_10075.method_9564());
                    } else if (wall) {
                        boolean corn = (x == 0 || x == 6) && (z == 0 || z == 6);
                        // A two-high doorway in the middle of the south wall.
                        boolean door = z == 6 && x == 3 && y < 2;
                        boolean window = y == 1 && !corn && (x == 0 || x == 6) && z == 3;
                        class_2680 s = corn ? class_2246.field_10431.method_9564()
                                : door ? class_2246.field_10124.method_9564()
                                : window ? class_2246.field_10285.method_9564() : planks;
                        // About six percent of plain wall and window cells become missing blocks.
                        // Doorway and corners never do.
                        if (!door && !corn && r.nextFloat() < 0.06f)
                            s = ModBlocks.MISSING_BLOCK.method_9564();
                        set(world, p, s);
                    } else {
                        set(world, p, class_2246.field_10124.method_9564());
                    }
                }
        set(world, corner.method_10069(3, -1, 7), class_2246.field_10194.method_9564()); // porch
        // The TV by the north wall; outside the generous house it is sometimes left on.
        class_2680 tv = ModBlocks.TV.method_9564().method_11657(
                DreamProps.Prop.field_11177, class_2350.field_11035);
        set(world, corner.method_10069(3, 0, 1),
                !noteHouse && r.nextFloat() < 0.15f ? tv
                : tv.method_11657(DreamProps.Switch.ON, false));
        set(world, corner.method_10069(2, 0, 1), class_2246.field_10161.method_9564());
        set(world, corner.method_10069(4, 0, 1), class_2246.field_10161.method_9564());
        // Bed along the west wall, two halves.
        class_2680 bed = class_2246.field_10069.method_9564().method_11657(
                class_2244.field_11177, class_2350.field_11043);
        set(world, corner.method_10069(1, 0, 3),
                bed.method_11657(class_2244.field_9967, class_2742.field_12560));
        set(world, corner.method_10069(1, 0, 4),
                bed.method_11657(class_2244.field_9967, class_2742.field_12557));
        class_2338 chestPos = corner.method_10069(5, 0, 5);
        set(world, chestPos, class_2246.field_10034.method_9564().method_11657(
                class_2281.field_10768, class_2350.field_11039));
        // The chest is filled only if its block entity is present after placement.
        if (world.method_8321(chestPos) instanceof class_2595 chest) {
            // The note house always gets two eyes. Others get one half the time and none
            // otherwise.
            int eyes = noteHouse ? 2 : r.nextFloat() < 0.5f ? 1 : 0;
            if (noteHouse) {
                chest.method_5447(4, LorePageItem.note(NOTE));
                chest.method_5447(22, new net.minecraft.class_1799(ModItems.DREAM_SHARD));
            }
            if (eyes > 0)
                chest.method_5447(13, new net.minecraft.class_1799(ModItems.MONSTER_EYE, eyes));
            class_1792[] loot = {ModItems.PILL, ModItems.COFFEE, ModItems.DREAM_SHARD,
                    ModItems.CLOTHESPIN, ModItems.CHALK};
            // One extra item from the list goes into one of slots 0 to 8; the note house skips the note's slot 4.
            int extra = r.nextInt(noteHouse ? 8 : 9);
            chest.method_5447(noteHouse && extra >= 4 ? extra + 1 : extra, new net.minecraft.class_1799(loot[r.nextInt(loot.length)]));
        }
    }

    private static class_2248 pick(Random r, class_2248... xs) {
        return xs[r.nextInt(xs.length)];
    }

    /**
     * Flag 2 sends the change to clients without updating neighbours.
     */
    private static void set(class_1936 world, class_2338 p, class_2680 state) {
        world.method_8652(p, com.talbenia.block.Classic.of(state), 2);
    }

    // ---- runtime state ----

    private static final class State {
        class_2338 grass;
        final java.util.List<class_2338> cores = new java.util.ArrayList<>();
        int tick, closer, fixed, tvTicks;
        /**
         * The value being compared is never negative, so -1 makes the first tick always send.
         */
        int sent = -1; // last value passed on to sendRealm
    }

    private static final Map<UUID, State> STATES = new HashMap<>();

    /** Places the landmarks when the dream begins and puts the player down. */
    static void start(class_3222 player, class_3218 world) {
        // Starting again replaces any earlier state for this player.
        State st = new State();
        STATES.put(player.method_5667(), st);
        var random = player.method_6051();
        // Spawn is anywhere from -3000 to 3000 on both axes. It is drawn from the player's random
        // rather than the world seed, so each dream is laid out afresh.
        class_2338 spawn = new class_2338(
                random.method_39332(-3000, 3000), FLOOR_Y, random.method_39332(-3000, 3000));
        // Separate random for the house contents.
        Random r = new Random(random.method_43055());
        double angle = random.method_43058() * Math.PI * 2;
        st.grass = ground(spawn, angle, 85 + random.method_43048(30));
        // Clears the two spaces above the exit grass so it can be stepped onto from the floor.
        clear(world, st.grass.method_10084());
        world.method_8501(st.grass, class_2246.field_10219.method_9564());

        // The cores lie a quarter, a half and three quarters of a turn from the exit direction, 30
        // to 59 blocks out. The exit is 85 to 114 blocks out and the house 45 to 59.
        for (int i = 0; i < CORES; i++) {
            class_2338 core = ground(spawn, angle + Math.PI * (0.5 + i * 0.5),
                    30 + random.method_43048(30)).method_10084();
            // The core stands at player height, and the floor tile under it is replaced as well.
            clear(world, core);
            world.method_8501(core.method_10074(), class_2246.field_10340.method_9564());
            world.method_8501(core, ModBlocks.GLITCH_CORE.method_9564()
                    .method_11657(DreamProps.Prop.field_11177, class_2350.method_10139(random.method_43048(4))));
            st.cores.add(core);
        }

        class_2338 house = ground(spawn, angle + Math.PI * 1.25, 45 + random.method_43048(15)).method_10084();
        house(world, house, r, true);

        // A white door and a black door, standing on glitch grass.
        double dAngle = angle + Math.PI * (0.3 + random.method_43058() * 0.4);
        class_2680 floor = ModBlocks.GLITCH_GRASS.method_9564();
        DreamDoors.standing(world, DreamDoors.around(spawn, dAngle, 115 + random.method_43048(30), FLOOR_Y),
                DreamDoors.white(), class_2246.field_9978.method_9564(), class_2350.field_11035, floor);
        DreamDoors.standing(world, DreamDoors.around(spawn, dAngle + 2.4, 100 + random.method_43048(25), FLOOR_Y),
                DreamDoors.black(), ModBlocks.MISSING_BLOCK.method_9564(), class_2350.field_11035, floor);

        // Cleared after every landmark is placed, so none of them can leave a block in the two
        // spaces the player is put into.
        clear(world, spawn);
        java.util.List<class_2338> known = new java.util.ArrayList<>(st.cores);
        known.add(st.grass);
        Wayfinder.begin(player, spawn, known.toArray(new class_2338[0]));
        player.method_14251(world, spawn.method_10263() + 0.5, FLOOR_Y, spawn.method_10260() + 0.5,
                random.method_43057() * 360f, 0f);
    }

    private static class_2338 ground(class_2338 from, double angle, int radius) {
        // The casts truncate toward zero. For example, angle 0 and radius 100 give the floor-layer
        // block 100 east of the start.
        return new class_2338(from.method_10263() + (int) (Math.cos(angle) * radius), FLOOR_Y - 1,
                from.method_10260() + (int) (Math.sin(angle) * radius));
    }

    private static void clear(class_3218 world, class_2338 p) {
        world.method_8501(p, class_2246.field_10124.method_9564());
        world.method_8501(p.method_10084(), class_2246.field_10124.method_9564());
    }

    static void stop(class_3222 player) {
        STATES.remove(player.method_5667());
    }

    /** @return true when the dream has ended. */
    static boolean tick(class_3222 player) {
        State st = STATES.get(player.method_5667());
        // The first tick for a player without state only sets the dream up.
        if (st == null) {
            start(player, player.method_51469());
            return false;
        }
        class_3218 world = player.method_51469();
        st.tick++;
        if (st.tick % 40 == 0)
            Wayfinder.tick(player, FLOOR_Y, class_2246.field_9978.method_9564(),
                    ModBlocks.MISSING_BLOCK.method_9564(), ModBlocks.GLITCH_GRASS.method_9564(),
                    p -> p);

        // The TV countdown has run out: wake up.
        if (st.tvTicks > 0 && --st.tvTicks == 0) {
            DreamManager.wake(player, DreamManager.FADE_BLACK);
            return true;
        }

        // Standing on the exit grass wakes the player. The glitch grass used for platforms and
        // door floors is a different block and does not count.
        if (world.method_8320(player.method_24515().method_10074())
                .method_27852(class_2246.field_10219)) {
            world.method_8396(null, player.method_24515(), class_3417.field_14703,
                    class_3419.field_15245, 1f, 1.4f);
            world.method_14199(class_2398.field_11211, player.method_23317(),
                    player.method_23318() + 0.5, player.method_23321(), 30, 1.5, 0.5, 1.5, 0.1);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
            return true;
        }

        // Nothing approaches for the first 1200 ticks. The first step lands on tick 1224, the
        // first multiple of 72 from there, so from zero closer reaches CAUGHT at tick 1224 + 99 *
        // 72 = 8352.
        if (st.tick >= DOUBLE_FROM && st.tick % DOUBLE_STEP == 0) st.closer++;
        if (st.closer >= CAUGHT) {
            // Caught: off to the other kind of dream.
            world.method_8396(null, player.method_24515(), ModSounds.VOICE_LAUGH,
                    class_3419.field_15251, 1f, 0.6f);
            DreamManager.otherDream(player);
            return true;
        }
        // Once it is close enough, it now and then swaps two hotbar slots.
        if (st.closer > 15 && st.tick % 900 == 0) shuffleHotbar(player);
        // Folds both values into one number so a change in either triggers a single send. The
        // pairs stay distinct while fixed is 0 to 3: closer 5 and fixed 2 give 22.
        int sent = st.closer * 4 + st.fixed;
        if (sent != st.sent) {
            st.sent = sent;
            DreamManager.sendRealm(player, st.closer, st.fixed);
        }
        return false;
    }

    private static void shuffleHotbar(class_3222 player) {
        net.minecraft.class_1661 inv = player.method_31548();
        var r = player.method_6051();
        // The two slots can be the same. Then nothing moves, but the sound still plays.
        int a = r.method_43048(net.minecraft.class_1661.method_7368()),
            b = r.method_43048(net.minecraft.class_1661.method_7368());
        net.minecraft.class_1799 t = inv.method_5438(a);
        inv.method_5447(a, inv.method_5438(b));
        inv.method_5447(b, t);
        player.method_17356(class_3417.field_15015.comp_349(), class_3419.field_15250, 0.3f, 0.5f);
    }

    /** The spot above the exit grass, or null before the dream has been set up. */
    @org.jetbrains.annotations.Nullable
    static net.minecraft.class_243 nearestExit(class_3222 player) {
        State st = STATES.get(player.method_5667());
        return st == null || st.grass == null ? null
                : net.minecraft.class_243.method_24953(st.grass.method_10084());
    }

    // ---- blocks ----

    /** Switches a TV off. In the glitch dream this starts a short countdown
     *  to waking up. */
    public static class_1269 useTv(class_2680 state, class_3218 world, class_2338 pos,
                                   class_3222 player, class_1268 hand) {
        // A TV that is already off does nothing.
        if (!state.method_11654(DreamProps.Switch.ON)) return class_1269.field_5812;
        world.method_8501(pos, state.method_11657(DreamProps.Switch.ON, false));
        world.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 1f, 0.6f);
        State st = STATES.get(player.method_5667());
        // A countdown starts only in the glitch world, for a player with state, and when none is
        // running, so switching off a second TV never restarts or extends it.
        if (DreamWorld.isGlitch(world) && st != null && st.tvTicks == 0) {
            world.method_8396(null, pos, class_3417.field_19344, class_3419.field_15245, 1f, 1.8f);
            st.tvTicks = 30;
        }
        return class_1269.field_5812;
    }

    /** Fixes a glitch core with a monster eye. Each fix pushes the stalker
     *  back; fixing all three gives a fragment and wakes the player. */
    public static class_1269 useCore(class_2680 state, class_3218 world, class_2338 pos,
                                     class_3222 player, class_1268 hand) {
        State st = STATES.get(player.method_5667());
        // A core already switched off cannot be fixed again, so each core counts once.
        if (!state.method_11654(DreamProps.Switch.ON) || st == null)
            return class_1269.field_5812;
        // A monster eye is needed in hand.
        net.minecraft.class_1799 inHand = player.method_5998(hand);
        if (!inHand.method_31574(ModItems.MONSTER_EYE)) {
            player.method_7353(net.minecraft.class_2561.method_43471(
                            "block.dont-try-to-sleep.glitch_core.needs_eye")
                    .method_27692(net.minecraft.class_124.field_1076), true);
            world.method_8396(null, pos, class_3417.field_14624.comp_349(),
                    class_3419.field_15245, 1f, 0.5f);
            return class_1269.field_5812;
        }
        if (!player.method_31549().field_7477) inHand.method_7934(1);

        world.method_8501(pos, state.method_11657(DreamProps.Switch.ON, false));
        world.method_14199(class_2398.field_11211, pos.method_10263() + 0.5,
                pos.method_10264() + 0.8, pos.method_10260() + 0.5, 20, 0.4, 0.4, 0.4, 0.1);
        world.method_8396(null, pos, class_3417.field_26980,
                class_3419.field_15245, 1.5f, 0.8f);
        st.fixed++;
        // Each fix takes back 25 steps, which is 1800 ticks at one step per 72. The floor at zero
        // means a fix made early cannot bank time. For example, closer 40 drops to 15, which also
        // stops the hotbar swaps, since they need more than 15.
        st.closer = Math.max(0, st.closer - 25);
        player.method_7353(net.minecraft.class_2561.method_43469(
                "block.dont-try-to-sleep.glitch_core.count", st.fixed, CORES)
                .method_27692(net.minecraft.class_124.field_1060), true);
        // The fragment and the wake happen only in the glitch world.
        if (st.fixed >= CORES && DreamWorld.isGlitch(world)) {
            // All cores fixed: reward and wake.
            world.method_8396(null, pos, class_3417.field_14891,
                    class_3419.field_15245, 2f, 1f);
            DreamManager.giveFragment(player, FRAGMENT);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        }
        return class_1269.field_5812;
    }
}
