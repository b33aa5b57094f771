package com.talbenia.dream;

import com.talbenia.block.DreamProps;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.LorePageItem;
import com.talbenia.item.ModItems;
import com.talbenia.sound.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5281;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * The Backrooms — a recognisably liminal office maze. Generation is structural
 * rather than random-block soup: the wallpaper grid is derived from coordinates
 * (pillar lines plus per-cell walls with doorways), so distant chunks stitch
 * together with no shared state.
 *
 * The real horror is the lighting. A timeline:
 *   - from 1200 ticks, lamps start dying one at a time;
 *   - from 3600 ticks, a wave of darkness sweeps in from farthest to nearest;
 *   - at 8s dark, the dream ends and the player falls into something else.
 *
 * Lamps are persistent blocks, and we remember what WE switched off, so
 * leaving the dream never leaves a lamp stuck off.
 */
public final class Backrooms {

    private Backrooms() {}

    /** Floor level where players stand; walls rise from here to the ceiling. */
    public static final int FLOOR_Y = 11;
    private static final int CEILING_Y = 15;
    /** Cell size of the maze: a pillar line every 8 blocks. */
    private static final int CELL = 8;
    /** 8 seconds dark ends the dream. */
    public static final int CATCH_TICKS = 160;
    /** Dying lamps from here... */
    private static final int FLICKER_FROM = 1200;
    /** ...a sweeping blackout from here. */
    private static final int BLACKOUT_FROM = 3600;
    private static final int BLACKOUT_TICKS = 400;
    /** Fragment granted for powering a fuse box. */
    private static final int FRAGMENT = 1;
    /** The telephone starts ringing from here. */
    private static final int PHONE_FROM = 2400;
    /** Lore page ids that may hang in the maze's item frames. */
    public static final int[] NOTES = {13, 14};

    private enum Special {
        NONE, PHONE, FUSE_BOX, FUSE, NOTE, WHITE_DOOR, GLITCH, FLOOR_LAMP, PILLAR
    }

    private static final class State {
        int tick;
        int nextEvent = FLICKER_FROM;
        final Map<class_2338, Integer> dark = new HashMap<>(); // off -> relight tick
        final Map<class_2338, Integer> wave = new HashMap<>(); // pending -> off tick
        int darkTicks;
        int sentDark = -1;
        /** Countdown to waking once the telephone is answered. */
        int phoneTicks;
    }

    private static final Map<UUID, State> STATES = new HashMap<>();

    private static Random rng(long seed, int cx, int cz, int salt) {
        // Mixes seed, cell coordinates and a salt so each cell gets its own repeatable stream.
        // Salts keep the special roll (1), the two edges (2, 3) and room details (4) independent.
        // The multiplication widens the ints to long, so large cells do not wrap at 32 bits.
        return new Random(seed ^ cx * 341873128712L ^ cz * 132897987541L ^ salt * -7046029254386353131L);
    }

    /**
     * The thresholds are cumulative: phone 0.6%, fuse box 1.4%, fuse 6%, note 6%, white door 0.3%,
     * glitch 0.4%, floor lamp 6.3%, pillar 7%, nothing 72%. Generation, start(), nearestPhone()
     * and nearestExit() all reroll here. Changing a threshold makes the searches disagree with
     * chunks already generated.
     */
    private static Special special(long seed, int cx, int cz) {
        float r = rng(seed, cx, cz, 1).nextFloat();
        if (r < 0.006f) return Special.PHONE;
        if (r < 0.020f) return Special.FUSE_BOX;
        if (r < 0.080f) return Special.FUSE;
        if (r < 0.140f) return Special.NOTE;
        if (r < 0.143f) return Special.WHITE_DOOR;
        if (r < 0.147f) return Special.GLITCH;
        if (r < 0.210f) return Special.FLOOR_LAMP;
        if (r < 0.280f) return Special.PILLAR;
        return Special.NONE;
    }

    /** A wall segment along a cell edge with a two-block doorway, or no wall at all. */
    private static boolean wallAt(long seed, int cx, int cz, boolean west, int offset) {
        // 22% of edges have no wall. Otherwise gap is 1..5 and offsets gap and gap + 1 stay open.
        // With gap 3, offsets 3 and 4 are open and 1, 2, 5, 6, 7 are wall. Offset 0 is the pillar
        // corner and is never asked.
        Random r = rng(seed, cx, cz, west ? 2 : 3);
        if (r.nextFloat() < 0.22f) return false;
        int gap = 1 + r.nextInt(5);
        return offset < gap || offset > gap + 1;
    }

    /** Structural generation: called per chunk, deterministic by coordinates. */
    static void decorate(class_5281 world, class_1923 chunk) {
        long seed = world.method_8412();
        class_2680 wall = ModBlocks.BACKROOMS_WALLPAPER.method_9564();
        for (int x = chunk.method_8326(); x <= chunk.method_8327(); x++) {
            for (int z = chunk.method_8328(); z <= chunk.method_8329(); z++) {
                // floorMod/floorDiv keep negative coordinates on the same grid: x = -1 is offset 7
                // of cell -1.
                boolean lineX = Math.floorMod(x, CELL) == 0;
                boolean lineZ = Math.floorMod(z, CELL) == 0;
                boolean solid;
                if (lineX && lineZ) {
                    solid = true; // pillar
                } else if (lineX) {
                    solid = wallAt(seed, Math.floorDiv(x, CELL), Math.floorDiv(z, CELL), true, Math.floorMod(z, CELL));
                } else if (lineZ) {
                    solid = wallAt(seed, Math.floorDiv(x, CELL), Math.floorDiv(z, CELL), false, Math.floorMod(x, CELL));
                } else {
                    continue;
                }
                if (solid) {
                    // Walls fill y 11..14, leaving CEILING_Y for the lamp.
                    for (int y = FLOOR_Y; y < CEILING_Y; y++) {
                        world.method_8652(new class_2338(x, y, z), wall, 2);
                    }
                }
            }
        }
        // Each cell gets a ceiling lamp and may hold one special piece.
        int cell0x = Math.floorDiv(chunk.method_8326(), CELL);
        int cell0z = Math.floorDiv(chunk.method_8328(), CELL);
        // A chunk is 16 blocks wide and starts on a multiple of 16, so it holds exactly two cells
        // per axis. The bound of 2 only holds while 16 / CELL == 2.
        for (int cx = cell0x; cx < cell0x + 2; cx++) {
            for (int cz = cell0z; cz < cell0z + 2; cz++) {
                room(world, seed, cx, cz);
            }
        }
    }

    private static void room(class_5281 world, long seed, int cx, int cz) {
        // The lamp always sits at cell offset (4, 4) on CEILING_Y. lampsAround() recomputes
        // positions from this layout instead of scanning, so both must change together.
        int bx = cx * CELL, bz = cz * CELL;
        set(world, bx + 4, CEILING_Y, bz + 4, ModBlocks.BACKROOMS_LAMP.method_9564());
        class_2680 wall = ModBlocks.BACKROOMS_WALLPAPER.method_9564();
        Random r = rng(seed, cx, cz, 4);
        switch (special(seed, cx, cz)) {
            case PHONE -> set(world, bx + 2, FLOOR_Y, bz + 2,
                    ModBlocks.TELEPHONE.method_9564().method_11657(DreamProps.Prop.field_11177, class_2350.method_10139(r.nextInt(4))));
            case FUSE_BOX -> {
                // Forces the pillar-line column solid, even where wallAt() left a gap, so pieces
                // at bx + 1 always have a wall behind them.
                wallColumn(world, bx, bz + 4, wall);
                set(world, bx + 1, FLOOR_Y + 1, bz + 4,
                        ModBlocks.FUSE_BOX.method_9564().method_11657(DreamProps.Prop.field_11177, class_2350.field_11034));
            }
            case FUSE -> {
                wallColumn(world, bx, bz + 6, wall);
                frame(world, bx + 1, bz + 6, new class_1799(ModItems.FUSE));
            }
            case NOTE -> {
                wallColumn(world, bx, bz + 3, wall);
                frame(world, bx + 1, bz + 3, LorePageItem.note(NOTES[r.nextInt(NOTES.length)]));
            }
            case WHITE_DOOR -> {
                wallColumn(world, bx, bz + 5, wall);
                class_2680 door = ModBlocks.WHITE_DOOR.method_9564()
                        .method_11657(class_2323.field_10938, class_2350.field_11034)
                        .method_11657(class_2323.field_10941, class_2750.field_12588)
                        .method_11657(class_2323.field_10945, false);
                set(world, bx + 1, FLOOR_Y, bz + 5, door.method_11657(class_2323.field_10946, class_2756.field_12607));
                set(world, bx + 1, FLOOR_Y + 1, bz + 5, door.method_11657(class_2323.field_10946, class_2756.field_12609));
            }
            // Replaces the floor block at the cell centre; tick() checks the block under the
            // player for it.
            case GLITCH -> set(world, bx + 4, FLOOR_Y - 1, bz + 4, ModBlocks.GLITCH_BLOCK.method_9564());
            case FLOOR_LAMP -> set(world, bx + 6, FLOOR_Y, bz + 6, ModBlocks.FLOOR_LAMP.method_9564());
            case PILLAR -> {
                for (int x = bx + 3; x <= bx + 4; x++) {
                    for (int z = bz + 3; z <= bz + 4; z++) {
                        wallColumn(world, x, z, wall);
                    }
                }
            }
            default -> { }
        }
    }

    private static void wallColumn(class_5281 world, int x, int z, class_2680 wall) {
        for (int y = FLOOR_Y; y < CEILING_Y; y++) set(world, x, y, z, wall);
    }

    private static void frame(class_5281 world, int x, int z, class_1799 stack) {
        class_1533 frame = new class_1533(world.method_8410(), new class_2338(x, FLOOR_Y + 1, z), class_2350.field_11034);
        frame.method_6933(stack, false);
        world.method_8649(frame);
    }

    private static void set(class_5281 world, int x, int y, int z, class_2680 state) {
        world.method_8652(new class_2338(x, y, z), state, 2);
    }

    // --- runtime ----------------------------------------------------------

    static void start(class_3222 player, class_3218 world) {
        // Replaces any earlier state, so each visit restarts the timeline.
        STATES.put(player.method_5667(), new State());
        // Drop the player on a random cell, preferring one with no special piece.
        class_5819 random = player.method_6051();
        int cx = 0, cz = 0;
        // Each roll is plain with about 72% odds, so 50 tries almost always succeed. If all fail,
        // the last cell is used anyway. Cells span ±3000, about ±24000 blocks.
        for (int i = 0; i < 50; i++) {
            cx = random.method_39332(-3000, 3000);
            cz = random.method_39332(-3000, 3000);
            if (special(world.method_8412(), cx, cz) == Special.NONE) break;
        }
        // 2.5 is the centre of the block at cell offset (2, 2), where a phone cell puts the
        // telephone. A plain cell keeps that spot free.
        player.method_14251(world, cx * CELL + 2.5, FLOOR_Y, cz * CELL + 2.5, random.method_43057() * 360f, 0f);
    }

    /** Every lamp we darkened goes back on, wherever the player is standing now. */
    static void stop(class_3222 player) {
        // Lamps still pending in the wave were never switched off and are just dropped. The maze
        // world comes from the server because the player may already be elsewhere.
        State st = STATES.remove(player.method_5667());
        if (st != null && player.method_5682() != null) {
            class_3218 world = player.method_5682().method_3847(DreamWorld.BACKROOMS);
            if (world != null) st.dark.keySet().forEach(pos -> setLit(world, pos, true));
        }
    }

    /** @return true if this tick ended the dream, so callers stop the loop. */
    static boolean tick(class_3222 player) {
        // Lets tick run without start(); the timeline then begins at 0.
        State st = STATES.computeIfAbsent(player.method_5667(), id -> new State());
        class_3218 world = player.method_51469();
        st.tick++;

        // Answered telephone: when the countdown runs out, the player wakes.
        if (st.phoneTicks > 0 && --st.phoneTicks == 0) {
            DreamManager.wake(player, DreamManager.FADE_WHITE);
            return true;
        }

        lights(world, player, st);

        // The nearest phone keeps ringing.
        if (st.tick >= PHONE_FROM && st.tick % 50 == 0) {
            class_243 phone = nearestPhone(player);
            if (phone != null) {
                world.method_43128(null, phone.field_1352, phone.field_1351, phone.field_1350,
                        class_3417.field_14793.comp_349(), class_3419.field_15245, 3.0f, 1.9f);
                world.method_43128(null, phone.field_1352, phone.field_1351, phone.field_1350,
                        class_3417.field_14793.comp_349(), class_3419.field_15245, 3.0f, 1.7f);
            }
        }

        // Stepping on a glitch block drops the player into the glitch realm.
        if (world.method_8320(player.method_24515().method_10074()).method_27852(ModBlocks.GLITCH_BLOCK)) {
            world.method_8396(null, player.method_24515(), class_3417.field_14716, class_3419.field_15256, 0.4f, 2.0f);
            DreamManager.enter(player, DreamWorld.GLITCH);
            return true;
        }

        // Light 3 or lower at the block above the feet counts as dark.
        boolean dark = world.method_22339(player.method_24515().method_10084()) <= 3;
        // Darkness builds by 1 per tick and drains by 3. Reaching 160 (8 s at 20 ticks/s) needs
        // mostly unbroken dark, since 60 dark ticks are undone by 20 lit ones.
        st.darkTicks = dark ? st.darkTicks + 1 : Math.max(0, st.darkTicks - 3);
        // Sent only on change and at most every other tick, except that a drop to 0 always goes
        // out. sentDark starts at -1, so the first 0 is sent too.
        if (st.darkTicks != st.sentDark && (st.tick % 2 == 0 || st.darkTicks == 0)) {
            st.sentDark = st.darkTicks;
            DreamManager.sendRealm(player, st.darkTicks, 0);
        }
        if (st.darkTicks >= CATCH_TICKS) {
            world.method_8396(null, player.method_24515(), class_3417.field_38075, class_3419.field_15251, 1.5f, 0.8f);
            DreamManager.otherDream(player);
            return true;
        }
        return false;
    }

    private static void lights(class_3218 world, class_3222 player, State st) {
        // Relight what our flickers switched off.
        st.dark.entrySet().removeIf(e -> {
            if (st.tick >= e.getValue()) {
                setLit(world, e.getKey(), true);
                return true;
            }
            return false;
        });
        // Darkness waves in from the edge: each pending lamp goes dark when its turn comes.
        st.wave.entrySet().removeIf(e -> {
            if (st.tick >= e.getValue()) {
                // Only lamps that actually changed go into dark. A lamp that was already off, or
                // is not a lamp, is never relit by this code. Wave lamps stay off for
                // BLACKOUT_TICKS (20 s).
                if (setLit(world, e.getKey(), false)) {
                    st.dark.put(e.getKey(), st.tick + BLACKOUT_TICKS);
                    world.method_8396(null, e.getKey(), class_3417.field_14787, class_3419.field_15245, 1f, 0.5f);
                }
                return true;
            }
            return false;
        });

        // A new event waits for the current wave to finish, even once nextEvent has passed.
        if (st.tick < st.nextEvent || !st.wave.isEmpty()) return;
        class_5819 random = player.method_6051();
        // Radius 10 still always finds a lamp for a player standing on FLOOR_Y. The nearest lamp
        // is at most 4 blocks off on each horizontal axis and 4 up, so 16 + 16 + 16 = 48 ≤ 100.
        // The random pick below relies on that list being non-empty.
        List<class_2338> lamps = lampsAround(player.method_24515(), st.tick >= BLACKOUT_FROM ? 28 : 10);
        if (st.tick < BLACKOUT_FROM) {
            // The early, gentle phase: one lamp dies at a time near the player.
            class_2338 lamp = lamps.get(random.method_43048(lamps.size()));
            if (setLit(world, lamp, false)) {
                // Off for 4 to 11 ticks; the next flicker follows 60 to 159 ticks later.
                st.dark.put(lamp, st.tick + 4 + random.method_43048(8)); // flickers back on
                world.method_8396(null, lamp, class_3417.field_14787, class_3419.field_15245, 0.8f, 0.7f);
            }
            st.nextEvent = st.tick + 60 + random.method_43048(100);
        } else {
            // The blackout: farthest lamps first, so the dark creeps toward you.
            lamps.sort(Comparator.comparingDouble(pos -> -pos.method_10262(player.method_24515())));
            // Farthest first, two lamps per tick: with 20 lamps the last goes off 9 ticks after
            // the first. The next blackout comes 800 to 1199 ticks later, after every lamp has had
            // its 400-tick relight.
            for (int i = 0; i < lamps.size(); i++) st.wave.put(lamps.get(i), st.tick + i / 2);
            st.nextEvent = st.tick + BLACKOUT_TICKS * 2 + random.method_43048(400);
        }
    }

    private static List<class_2338> lampsAround(class_2338 center, int radius) {
        List<class_2338> lamps = new ArrayList<>();
        // The cell box can include lamps outside the radius. The squared-distance check, which
        // also counts the height up to the ceiling, drops them.
        int c0x = Math.floorDiv(center.method_10263() - radius, CELL);
        int c1x = Math.floorDiv(center.method_10263() + radius, CELL);
        int c0z = Math.floorDiv(center.method_10260() - radius, CELL);
        int c1z = Math.floorDiv(center.method_10260() + radius, CELL);
        for (int cx = c0x; cx <= c1x; cx++) {
            for (int cz = c0z; cz <= c1z; cz++) {
                class_2338 lamp = new class_2338(cx * CELL + 4, CEILING_Y, cz * CELL + 4);
                if (lamp.method_10262(center) <= radius * radius) lamps.add(lamp);
            }
        }
        return lamps;
    }

    private static boolean setLit(class_3218 world, class_2338 pos, boolean lit) {
        class_2680 state = world.method_8320(pos);
        // Returns true exactly when a lamp's state changed, so repeated calls are harmless.
        if (state.method_26204() instanceof DreamProps.Lamp && state.method_11654(DreamProps.Lamp.LIT) != lit) {
            world.method_8501(pos, state.method_11657(DreamProps.Lamp.LIT, lit));
            return true;
        }
        return false;
    }

    /** Nearest telephone within 12 cells, found by coordinate search. */
    @Nullable
    private static class_243 nearestPhone(class_3222 player) {
        long seed = player.method_51469().method_8412();
        int pcx = Math.floorDiv(player.method_31477(), CELL);
        int pcz = Math.floorDiv(player.method_31479(), CELL);
        // Searches square rings outward, so the first hit lies on the nearest ring but not always
        // nearest in a straight line. The position comes from the roll alone and the block is not
        // checked. Up to 625 rolls, every 50 ticks.
        for (int r = 0; r <= 12; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    if (special(seed, pcx + dx, pcz + dz) == Special.PHONE) {
                        return new class_243((pcx + dx) * CELL + 2.5, FLOOR_Y, (pcz + dz) * CELL + 2.5);
                    }
                }
            }
        }
        return null;
    }

    /** Nearest telephone or fuse box within 40 cells. */
    @Nullable
    static class_243 nearestExit(class_3222 player) {
        long seed = player.method_51469().method_8412();
        int pcx = Math.floorDiv(player.method_31477(), CELL);
        int pcz = Math.floorDiv(player.method_31479(), CELL);
        // Same ring search as nearestPhone(), up to 81 × 81 = 6561 rolls. Returns the cell centre
        // one block up, not the exact block.
        for (int r = 0; r <= 40; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    Special s = special(seed, pcx + dx, pcz + dz);
                    if (s == Special.PHONE || s == Special.FUSE_BOX) {
                        return new class_243((pcx + dx) * CELL + 4, FLOOR_Y + 1.0, (pcz + dz) * CELL + 4);
                    }
                }
            }
        }
        return null;
    }

    /** Telephone right-click: it only answers in the maze, once it has started ringing. */
    public static class_1269 answerPhone(class_2680 state, class_3218 world, class_2338 pos,
                                         class_3222 player, class_1268 hand) {
        State st = STATES.get(player.method_5667());
        if (DreamWorld.isBackrooms(world) && st != null && st.tick >= PHONE_FROM) {
            // A second click does not restart the countdown. The player wakes 50 ticks after the
            // first answer.
            if (st.phoneTicks == 0) {
                world.method_8396(null, pos, class_3417.field_15082, class_3419.field_15245, 0.8f, 1.6f);
                world.method_8396(null, player.method_24515(), ModSounds.VOICE_WAKE_UP, class_3419.field_15251, 1f, 1f);
                st.phoneTicks = 50;
            }
            return class_1269.field_5812;
        }
        player.method_7353(class_2561.method_43471("block.dont-try-to-sleep.telephone.silent")
                .method_27692(class_124.field_1080), true);
        return class_1269.field_5812;
    }

    /** Fuse box: three fuses power it; in the maze that grants a fragment and wakes the player. */
    public static class_1269 useFuseBox(class_2680 state, class_3218 world, class_2338 pos,
                                        class_3222 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        int fuses = state.method_11654(DreamProps.FuseBox.FUSES);
        // A full box refuses more fuses, so the reward at three fires at most once per box.
        if (!stack.method_31574(ModItems.FUSE) || fuses >= 3) {
            player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.fuse_box.count", fuses)
                    .method_27692(class_124.field_1080), true);
            return class_1269.field_5812;
        }
        if (!player.method_31549().field_7477) stack.method_7934(1);
        fuses++;
        world.method_8501(pos, state.method_11657(DreamProps.FuseBox.FUSES, fuses));
        world.method_14199(class_2398.field_29644, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, 12, 0.3, 0.3, 0.3, 0.1);
        world.method_8396(null, pos, class_3417.field_14962, class_3419.field_15245, 1f, 0.8f);
        player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.fuse_box.count", fuses)
                .method_27692(class_124.field_1054), true);
        // Outside the maze the box still fills but grants nothing.
        if (fuses == 3 && DreamWorld.isBackrooms(world)) {
            world.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 2f, 1f);
            DreamManager.giveFragment(player, FRAGMENT);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        }
        return class_1269.field_5812;
    }
}
