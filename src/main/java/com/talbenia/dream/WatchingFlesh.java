/*
 * Builds and runs a per-player maze dream on a grid of six-block cells. Chunk generation calls
 * decorate, which draws every cell wall and rolls doorways and room contents from the world seed
 * alone, so any chunk can be rebuilt alike on its own. On a player's first tick, start picks a
 * spawn cell, runs a breadth-first search over those doorways and places hearts, doors and shrines
 * at chosen depths. Each later tick reads and updates the shared per-player State: it moves the
 * bell, records footsteps, checks the eye cycle, and runs a chase wall built from the footstep
 * trail. The shrine and heart handlers read the same State, so three shrines must be fed before
 * three stabs end the dream.
 */
package com.talbenia.dream;

import com.talbenia.block.DreamProps;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.LorePageItem;
import com.talbenia.item.ModItems;
import com.talbenia.network.ModPackets;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5281;
import net.minecraft.class_5544;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The Watching Flesh. A maze of identical rooms built from flesh, teeth and
 * eye blocks, hiding five hearts, five eye shrines and two doors.
 */
public final class WatchingFlesh {

    private WatchingFlesh() {
    }

    // geometry
    public static final int FLOOR_Y = 6;
    /**
     * Wall columns fill FLOOR_Y up to CEILING_Y - 1, four blocks high; ceiling markers go at
     * CEILING_Y itself.
     */
    public static final int CEILING_Y = 10;
    /**
     * Every sixth x and z is a wall line, so cell cx covers x = cx*6 to cx*6+5, with its wall at
     * offset 0, open floor at 1 to 5 and its centre at offset 3.
     */
    private static final int CELL = 6;
    /**
     * Handed to DreamManager.giveFragment when the third stab lands.
     */
    private static final int FRAGMENT = 5;
    /**
     * Lore page numbers, handed out to the shrine chests in turn by index modulo three.
     */
    public static final int[] NOTES = {21, 22, 23};
    /**
     * Shrines that must be asleep before a heart can be stabbed; any three of the SHRINES placed
     * will do.
     */
    private static final int GUARDIANS = 3;
    private static final int SHRINES = 5;
    private static final int HEARTS = 5;

    // time
    private static final int HUNT = 1_200;
    /**
     * The eye cycle in ticks: phase splits each CYCLE into OPEN ticks with eyes open, then CLOSED
     * until WARN, then OPENING to the end.
     */
    private static final int CYCLE = 140;
    private static final int OPEN = 100;
    private static final int WARN = 120;
    /**
     * Half-width of the eye scan, and also how many footsteps behind the player the chase wall
     * starts.
     */
    private static final int SEEN_RANGE = 8;
    /**
     * The chase wall moves one footstep each time the chase counter is a multiple of this.
     */
    private static final int WALL_STEP = 4;
    private static final int CHASE_TICKS = 400;
    /**
     * Dropped flesh is removed once its item counter passes this.
     */
    private static final int BAIT_TICKS = 100;

    // phases sent to the client
    public static final int CLOSED = 0;
    public static final int OPEN_EYES = 1;
    public static final int CHASE = 2;
    public static final int OPENING = 3;

    /**
     * All per-player dream data; one instance lives in STATES from start until stop.
     */
    private static final class State {
        /** Every heart in the maze. */
        final List<class_2338> hearts = new ArrayList<>();
        /**
         * The heart the bell was last told about; nearestExit reads it.
         */
        class_2338 heart;
        /**
         * Counts tick calls after start; phase, every periodic check and the stab cooldown are
         * measured against it.
         */
        int tick;
        int notices;
        int stabs;
        int asleep;
        /**
         * Starts at -100 so that the first stab always passes the ten-tick cooldown in stab.
         */
        int lastStab = -100;
        /**
         * Starts at -1, which no phase and notice pair encodes, so the first tick always sends the
         * realm state.
         */
        int sent = -1;
        /** Eye blocks near the player, nearest first, re-read every ten ticks. */
        final List<class_2338> eyes = new ArrayList<>();
        /** The player's footsteps. The wall only stands where they walked. */
        final List<class_2338> trail = new ArrayList<>();
        /**
         * Player position at the last even tick, used to measure movement over two ticks.
         */
        class_243 last = class_243.field_1353;
        /**
         * Ticks of chase left; above zero, phase reports CHASE.
         */
        int chase;
        /**
         * Index into trail of the footstep where the wall currently stands.
         */
        int wallIndex;
        /**
         * Positions holding teeth placed by the chase, so that clearWall can remove them.
         */
        final List<class_2338> wall = new ArrayList<>();
        /**
         * Set every five ticks when flesh is lying within twelve blocks; it blocks being noticed.
         */
        boolean bait;
    }

    /**
     * Keyed by player UUID; start adds an entry and stop removes it.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    /**
     * The seed is mixed with the coordinates and a salt, so the same inputs always give the same
     * sequence; salts 2 and 3 serve doorways, 4 room contents and 7 wall columns, keeping those
     * streams apart.
     */
    private static Random rng(long seed, int x, int z, int salt) {
        return new Random(seed ^ (x * 341_873_128_712L)
                ^ (z * 132_897_987_541L)
                ^ (salt * -7_046_029_254_386_353_131L));
    }

    /** Where a wall between two cells is broken, or -1 for solid. */
    private static int doorway(long seed, int cx, int cz, boolean west) {
        // The salt depends on which wall is asked for, so the x-line and the z-line of the same
        // cell roll independently.
        Random r = rng(seed, cx, cz, west ? 2 : 3);
        // About one wall in four stays solid; otherwise the gap starts at offset 1 to 4, e.g. gap
        // 2 opens offsets 2 and 3 and puts teeth jambs at 1 and 4.
        return r.nextFloat() < 0.25f ? -1 : 1 + r.nextInt(CELL - 2);
    }

    /** Lays walls, doorways and the odd bit of furniture into a chunk. */
    static void decorate(class_5281 world, class_1923 chunk) {
        long seed = world.method_8412();
        class_2680 flesh = ModBlocks.FLESH_BLOCK.method_9564();
        class_2680 teeth = ModBlocks.TEETH_BLOCK.method_9564();
        class_2680 eye = ModBlocks.EYE_BLOCK.method_9564();

        // Walks every column of the chunk; only columns on a grid line get blocks, everything else
        // is left untouched.
        for (int x = chunk.method_8326(); x <= chunk.method_8327(); x++) {
            for (int z = chunk.method_8328(); z <= chunk.method_8329(); z++) {
                boolean lineX = Math.floorMod(x, CELL) == 0;
                boolean lineZ = Math.floorMod(z, CELL) == 0;
                if (!lineX && !lineZ) {
                    continue;
                }

                // a doorway, a short frame either side of it, or a solid wall
                int gap = -1;
                int offset = 0;
                // Both lines true means a corner post, which keeps gap -1 and stays solid;
                // otherwise offset is the position along the wall, 1 to 5, and the doorway roll is
                // asked for the cell whose low edge this wall is.
                if (!lineX || !lineZ) {
                    offset = lineX ? Math.floorMod(z, CELL) : Math.floorMod(x, CELL);
                    gap = doorway(seed, Math.floorDiv(x, CELL),
                            Math.floorDiv(z, CELL), lineX);
                }
                boolean open = gap >= 0 && (offset == gap || offset == gap + 1);
                // With gap 4 the far jamb would be at offset 6, which is the next corner post, so
                // that doorway has only one teeth jamb.
                boolean frame = gap >= 0 && (offset == gap - 1 || offset == gap + 2);

                // Seeded by the column's world x and z, so the scattered eyes come out the same
                // whenever this chunk is decorated.
                Random r = rng(seed, x, z, 7);
                // A random number is drawn only at the two eye heights, because the height test
                // comes first in the condition.
                for (int y = FLOOR_Y; y < CEILING_Y; y++) {
                    class_2680 state;
                    if (open) {
                        // a doorway with teeth set into its lintel
                        state = y < CEILING_Y - 1 ? class_2246.field_10124.method_9564() : teeth;
                    } else if (frame) {
                        // the jambs of an open passage
                        state = teeth;
                    } else if ((y == FLOOR_Y + 1 || y == FLOOR_Y + 2)
                            && r.nextFloat() < 0.14f) {
                        state = eye;
                    } else {
                        state = flesh;
                    }
                    world.method_8652(new class_2338(x, y, z), state, 2);
                }
            }
        }

        // Room contents are placed by the chunk that holds the cell's centre,
        // so each cell is decorated exactly once.
        int c0x = Math.floorDiv(chunk.method_8326() - 3, CELL);
        int c1x = Math.floorDiv(chunk.method_8327() - 3, CELL);
        int c0z = Math.floorDiv(chunk.method_8328() - 3, CELL);
        int c1z = Math.floorDiv(chunk.method_8329() - 3, CELL);
        for (int cx = c0x; cx <= c1x; cx++) {
            for (int cz = c0z; cz <= c1z; cz++) {
                int mx = cx * CELL + CELL / 2;
                int mz = cz * CELL + CELL / 2;
                if (mx < chunk.method_8326() || mx > chunk.method_8327()
                        || mz < chunk.method_8328() || mz > chunk.method_8329()) {
                    continue;
                }
                cell(world, seed, cx, cz);
            }
        }
    }

    /**
     * Rolls optional contents for one cell from a Random seeded by the cell, so the same cell
     * always gets the same contents; the eye roll draws two extra numbers only when it succeeds,
     * which shifts the chest roll that follows.
     */
    private static void cell(class_5281 world, long seed, int cx, int cz) {
        Random r = rng(seed, cx, cz, 4);
        int bx = cx * CELL;
        int bz = cz * CELL;

        if (r.nextFloat() < 0.12f) {
            world.method_8652(new class_2338(bx + CELL / 2, CEILING_Y, bz + CELL / 2),
                    class_2246.field_37574.method_9564(), 2);
        }
        if (r.nextFloat() < 0.08f) {
            // x and z offsets are 1 to 5, inside the cell's open floor, one block under FLOOR_Y.
            world.method_8652(
                    new class_2338(bx + 1 + r.nextInt(CELL - 1), FLOOR_Y - 1,
                            bz + 1 + r.nextInt(CELL - 1)),
                    ModBlocks.EYE_BLOCK.method_9564(), 2);
        }
        if (r.nextFloat() < 0.06f) {
            class_1792[] useful = {ModItems.PILL, ModItems.COFFEE, ModItems.DREAM_SHARD,
                    ModItems.MONSTER_EYE, ModItems.SMELLING_SALTS};
            // The chest sits in the cell's far corner, offset 5 on both axes, holding one to three
            // flesh and one item from the list.
            chest(world, new class_2338(bx + CELL - 1, FLOOR_Y, bz + CELL - 1),
                    new class_1799(ModItems.FLESH, 1 + r.nextInt(3)),
                    new class_1799(useful[r.nextInt(useful.length)]));
        }
    }

    /**
     * Stack i goes into slot 11 + 2i, so two stacks land in slots 11 and 13; if no chest block
     * entity is found at pos, nothing is filled.
     */
    private static void chest(class_1936 world, class_2338 pos, class_1799... stacks) {
        world.method_8652(pos,
                class_2246.field_10034.method_9564()
                        .method_11657(class_2281.field_10768, class_2350.field_11039),
                2);
        if (world.method_8321(pos) instanceof class_2595 chest) {
            for (int i = 0; i < stacks.length; i++) {
                chest.method_5447(11 + i * 2, stacks[i]);
            }
        }
    }

    /** A passage joining two neighbouring cells, on the seam between them. */
    private static boolean passage(long seed, int cx, int cz, int dx, int dz) {
        // Maps a step to the wall between two cells: stepping from cell 4 with dx = 1 reads
        // doorway(5, cz, true), the same roll decorate uses for the wall at x = 30.
        return dx != 0
                ? doorway(seed, dx > 0 ? cx + 1 : cx, cz, true) >= 0
                : doorway(seed, cx, dz > 0 ? cz + 1 : cz, false) >= 0;
    }

    /**
     * Cells reachable from a starting cell, and how deep into the maze they
     * are. Everything that matters is placed from this.
     */
    private static Map<Long, long[]> reachable(long seed, int cx, int cz, int limit) {
        // Breadth-first search over cells joined by passages; each value is {parent cell,
        // distance}, and the start is its own parent at distance 0.
        Map<Long, long[]> seen = new HashMap<>();
        ArrayDeque<Long> queue = new ArrayDeque<>();
        long first = class_1923.method_8331(cx, cz);
        seen.put(first, new long[]{first, 0});
        queue.add(first);
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!queue.isEmpty()) {
            long cell = queue.poll();
            int x = class_1923.method_8325(cell);
            int z = class_1923.method_8332(cell);
            long distance = seen.get(cell)[1];
            // Cells at the limit are kept but not expanded, so distances run from 0 to limit.
            if (distance >= limit) {
                continue;
            }
            for (int[] step : steps) {
                long next = class_1923.method_8331(x + step[0], z + step[1]);
                // Because search is breadth-first and a cell is recorded on first sight, the
                // stored distance is the shortest number of passages.
                if (!seen.containsKey(next) && passage(seed, x, z, step[0], step[1])) {
                    seen.put(next, new long[]{cell, distance + 1});
                    queue.add(next);
                }
            }
        }
        return seen;
    }

    /**
     * Chooses a cell at a depth from min to max inclusive, uniformly among those not yet taken,
     * and adds it to taken so later picks avoid it.
     */
    private static long pick(Map<Long, long[]> reach, int min, int max, class_5819 random,
            List<Long> taken) {
        List<Long> options = new ArrayList<>();
        // The fallback starts at the map's first key and moves to any untaken cell lying strictly
        // deeper.
        long farthest = reach.keySet().iterator().next();
        for (Map.Entry<Long, long[]> e : reach.entrySet()) {
            if (taken.contains(e.getKey())) {
                continue;
            }
            long d = e.getValue()[1];
            if (d >= min && d <= max) {
                options.add(e.getKey());
            }
            if (d > reach.get(farthest)[1]) {
                farthest = e.getKey();
            }
        }
        // When no untaken cell lies in range, for example in a small maze, the fallback cell is
        // returned instead.
        long cell = options.isEmpty() ? farthest
                : options.get(random.method_43048(options.size()));
        taken.add(cell);
        return cell;
    }

    private static void door(class_3218 world, int bx, int bz, class_2248 door) {
        // The door stands in the cell's centre column, one block in from the wall line at the
        // cell's low z edge.
        class_2338 at = new class_2338(bx + CELL / 2, FLOOR_Y, bz + 1);
        DreamDoors.place(world, at, door, class_2350.field_11035);
        class_2680 teeth = ModBlocks.TEETH_BLOCK.method_9564();
        // Teeth columns three high on either side of the door frame it.
        for (int y = FLOOR_Y; y < FLOOR_Y + 3; y++) {
            world.method_8652(new class_2338(at.method_10263() - 1, y, at.method_10260()), teeth, 2);
            world.method_8652(new class_2338(at.method_10263() + 1, y, at.method_10260()), teeth, 2);
        }
        world.method_8652(at.method_10086(2), teeth, 2);
        world.method_8652(at.method_10072(), teeth, 2);
    }

    /** Places the player in the maze and builds every room that matters in it. */
    static void start(class_3222 player, class_3218 world) {
        // Builds everything for one player; the state is registered before anything else so that
        // tick finds it afterwards.
        State st = new State();
        STATES.put(player.method_5667(), st);
        class_5819 random = player.method_6051();
        long seed = world.method_8412();

        // Spawn somewhere with room to put everything in.
        int cx = 0;
        int cz = 0;
        Map<Long, long[]> reach = Map.of();
        // Up to 30 random spawn cells are tried; if none reaches 70 cells within 16 steps, the
        // last one tried is used anyway.
        for (int attempt = 0; attempt < 30; attempt++) {
            cx = random.method_39332(-500, 500);
            cz = random.method_39332(-500, 500);
            reach = reachable(seed, cx, cz, 16);
            if (reach.size() >= 70) {
                break;
            }
        }

        // The spawn cell is marked taken so nothing is placed in the room where the player
        // appears.
        List<Long> taken = new ArrayList<>(List.of(class_1923.method_8331(cx, cz)));

        // five hearts, each in a room of its own
        for (int i = 0; i < HEARTS; i++) {
            // Depth windows widen with i: heart 0 at 2 to 3 cells, heart 4 at 6 to 11.
            long cell = pick(reach, 2 + i, 3 + i * 2, random, taken);
            int hx = class_1923.method_8325(cell);
            int hz = class_1923.method_8332(cell);

            // the room is hollowed out
            for (int x = 1; x < CELL; x++) {
                for (int z = 1; z < CELL; z++) {
                    for (int y = FLOOR_Y; y < CEILING_Y; y++) {
                        world.method_8501(new class_2338(hx * CELL + x, y, hz * CELL + z),
                                class_2246.field_10124.method_9564());
                    }
                }
            }
            // a floor of its own
            int rx = hx * CELL;
            int rz = hz * CELL;
            for (int x = 1; x < CELL; x++) {
                for (int z = 1; z < CELL; z++) {
                    world.method_8501(new class_2338(rx + x, FLOOR_Y - 1, rz + z),
                            class_2246.field_23873.method_9564());
                }
            }
            // a lit light in each corner
            for (int[] corner : new int[][]{{1, 1}, {1, CELL - 1}, {CELL - 1, 1}, {CELL - 1, CELL - 1}}) {
                world.method_8501(new class_2338(rx + corner[0], FLOOR_Y, rz + corner[1]),
                        class_2246.field_27140.method_9564()
                                .method_11657(class_5544.field_27174, 3)
                                .method_11657(class_5544.field_27175, true));
            }
            // the heart, raised on a block in the middle of the room
            world.method_8501(new class_2338(rx + CELL / 2, FLOOR_Y, rz + CELL / 2),
                    class_2246.field_10166.method_9564());
            class_2338 heart = new class_2338(rx + CELL / 2, FLOOR_Y + 1, rz + CELL / 2);
            world.method_8501(heart, ModBlocks.HEART.method_9564());
            world.method_8501(new class_2338(rx + CELL / 2, CEILING_Y, rz + CELL / 2),
                    class_2246.field_37574.method_9564());

            st.hearts.add(heart);
        }
        // The bell first points at the first heart placed; tick moves it to the nearest one later.
        st.heart = st.hearts.get(0);

        // The two doorways, hidden 8 to 15 cells from where the player appears.
        for (class_2248 door : new class_2248[]{DreamDoors.white(), DreamDoors.black()}) {
            boolean white = door == DreamDoors.white();
            // Black goes 8 to 11 cells deep and white 11 to 15; a depth of 11 is allowed to both,
            // but taken keeps them in different cells.
            long cell = white
                    ? pick(reach, 11, 15, random, taken)
                    : pick(reach, 8, 11, random, taken);
            int bx = class_1923.method_8325(cell) * CELL;
            int bz = class_1923.method_8332(cell) * CELL;
            door(world, bx, bz, door);
            // Each door's cell gets its own kind of ceiling block, different for white and black.
            world.method_8501(new class_2338(bx + CELL / 2, CEILING_Y, bz + CELL / 2),
                    (white ? class_2246.field_10174 : class_2246.field_22423).method_9564());
        }

        // A shrine in each of five rooms, with a chest holding a lore page and
        // a lump of flesh to feed it.
        for (int i = 0; i < SHRINES; i++) {
            // Depth windows run from 2 to 4 for the first shrine up to 6 to 12 for the fifth.
            long cell = pick(reach, 2 + i, 4 + i * 2, random, taken);
            int bx = class_1923.method_8325(cell) * CELL;
            int bz = class_1923.method_8332(cell) * CELL;
            class_2338 shrine = new class_2338(bx + CELL / 2, FLOOR_Y, bz + CELL / 2);
            world.method_8501(shrine.method_10084(), class_2246.field_10124.method_9564());
            world.method_8501(shrine,
                    ModBlocks.EYE_SHRINE.method_9564().method_11657(DreamProps.Prop.field_11177,
                            class_2350.method_10139(random.method_43048(4))));
            world.method_8501(new class_2338(bx + CELL / 2, CEILING_Y, bz + CELL / 2),
                    class_2246.field_22122.method_9564());
            // With three NOTES, shrines 0 to 4 receive pages 21, 22, 23, 21 and 22.
            chest(world, new class_2338(bx + 1, FLOOR_Y, bz + CELL - 1),
                    LorePageItem.note(NOTES[i % NOTES.length]),
                    new class_1799(ModItems.FLESH));
        }

        // The player lands on the centre block of the spawn cell: cell 10 gives x = 60 + 3.0 + 0.5
        // = 63.5.
        player.method_14251(world, cx * CELL + CELL / 2.0 + 0.5, FLOOR_Y,
                cz * CELL + CELL / 2.0 + 0.5, random.method_43057() * 360f, 0f);
        // Setting last here keeps the first movement check from measuring against the origin.
        st.last = player.method_19538();
        sendHeart(player, st.heart);
    }

    /** Forgets the player's state and clears any wall still standing. */
    static void stop(class_3222 player) {
        // Removing first means nothing else finds the state while its wall is being cleared.
        State st = STATES.remove(player.method_5667());
        if (st == null || player.method_5682() == null) {
            return;
        }
        class_3218 world = player.method_5682().method_3847(DreamWorld.WATCHING_FLESH);
        if (world != null) {
            clearWall(world, st);
        }
    }

    // eyes open for most of each cycle, and shut for every other hunt period
    private static int phase(State st) {
        // A running chase overrides the cycle.
        if (st.chase > 0) {
            return CHASE;
        }
        // During every second HUNT period, ticks 1200 to 2399, 3600 to 4799 and so on, the eyes
        // stay shut.
        if ((st.tick / HUNT) % 2 == 1) {
            return CLOSED;
        }
        // Worked cycle: tick 0 gives p = 100, closed; ticks 20 to 39 give p = 120 to 139, opening;
        // ticks 40 to 139 give p = 0 to 99, eyes open.
        int p = (st.tick + OPEN) % CYCLE;
        return p < OPEN ? OPEN_EYES : p >= WARN ? OPENING : CLOSED;
    }

    /**
     * Runs once per tick for a player in this dream; on the first call it only starts the dream
     * and returns false.
     */
    static boolean tick(class_3222 player) {
        State st = STATES.get(player.method_5667());
        if (st == null) {
            // first tick in this dream
            start(player, player.method_51469());
            return false;
        }
        class_3218 world = player.method_51469();
        st.tick++;

        // hearts within 48 blocks drip red dust
        if (st.tick % 20 == 0) {
            for (class_2338 h : st.hearts) {
                // Squared distance, so the test is a 48-block radius.
                if (h.method_10262(player.method_24515()) < 48 * 48) {
                    world.method_14166(player, new class_2390(
                            new Vector3f(0.85f, 0.05f, 0.1f), 1.6f), true,
                            h.method_10263() + 0.5, h.method_10264() + 0.9, h.method_10260() + 0.5,
                            10, 0.3, 0.4, 0.3, 0);
                }
            }
        }
        // Runs at ticks 1, 101, 201 and so on; the bell packet is sent only when the nearest heart
        // changes, or on tick 1.
        if (st.tick % 100 == 1 && !st.hearts.isEmpty()) {
            // the bell points at the nearest heart
            class_2338 nearest = st.hearts.stream().min(Comparator.comparingDouble(
                    h -> h.method_10262(player.method_24515()))).get();
            if (st.tick == 1 || !nearest.equals(st.heart)) {
                st.heart = nearest;
                sendHeart(player, nearest);
            }
        }

        // The walls are raised behind the player out of what they have actually
        // walked through.
        class_2338 feet = player.method_24515();
        // A footstep is recorded only when the player's block position changes, so standing still
        // adds nothing.
        if (st.trail.isEmpty() || !st.trail.get(st.trail.size() - 1).equals(feet)) {
            st.trail.add(feet);
            // The trail keeps the latest 300 footsteps; after dropping the oldest, wallIndex moves
            // down one so it still names the same footstep.
            if (st.trail.size() > 300) {
                st.trail.remove(0);
                st.wallIndex = Math.max(0, st.wallIndex - 1);
            }
        }

        if (st.tick % 5 == 0) {
            bait(world, player, st);
        }
        if (st.tick % 10 == 0) {
            findEyes(world, feet, st);
        }

        // Moving while the eyes are open and one of them can see you gets you
        // noticed, unless flesh lies nearby as bait.
        int phase = phase(st);
        // Being seen needs open eyes, no bait, the first 400 ticks over, and only even ticks,
        // which match how often last is updated.
        if (phase == OPEN_EYES && !st.bait && st.tick > 400 && st.tick % 2 == 0) {
            // The movement is measured over two ticks against last; a change of 0.06 or less
            // counts as standing still.
            double moved = player.method_19538().method_1020(st.last).method_37267();
            // watched runs before noticed, so a notice is counted only when an eye has a clear
            // line to the player.
            if (moved > 0.06 && watched(world, player, st) && noticed(world, player, st)) {
                return true;
            }
        }
        if (st.tick % 2 == 0) {
            st.last = player.method_19538();
        }

        if (st.chase > 0 && chase(world, player, st)) {
            return true;
        }

        // tell the client whenever the phase or the notice count changes
        int send = phase * 8 + st.notices;
        if (send != st.sent) {
            st.sent = send;
            DreamManager.sendRealm(player, phase, st.notices);
        }
        return false;
    }

    // a dropped lump of flesh keeps the eyes busy instead
    private static void bait(class_3218 world, class_3222 player, State st) {
        // Looks for flesh item entities within twelve blocks of the player's box in every
        // direction.
        List<class_1542> baits = world.method_8390(
                class_1542.class, player.method_5829().method_1014(12.0),
                item -> item.method_6983().method_31574(ModItems.FLESH));
        // Any flesh in range counts as bait, even a piece about to be removed in the loop below.
        st.bait = !baits.isEmpty();
        for (class_1542 item : baits) {
            if (item.method_6985() > BAIT_TICKS) {
                // the eyes take it
                world.method_8396(null, item.method_24515(),
                        class_3417.field_20614,
                        class_3419.field_15251, 1f, 0.5f);
                item.method_31472();
            }
        }
    }

    /** Every eye block within SEEN_RANGE of the centre, nearest first. */
    private static void findEyes(class_3218 world, class_2338 center, State st) {
        // Rebuilds the list from scratch around the player's feet: 17 by 17 columns, five heights
        // each.
        st.eyes.clear();
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int x = -SEEN_RANGE; x <= SEEN_RANGE; x++) {
            for (int z = -SEEN_RANGE; z <= SEEN_RANGE; z++) {
                // Starting one below FLOOR_Y also finds the floor eyes that cell can place.
                for (int y = FLOOR_Y - 1; y < CEILING_Y; y++) {
                    pos.method_10103(center.method_10263() + x, y, center.method_10260() + z);
                    if (world.method_8320(pos).method_27852(ModBlocks.EYE_BLOCK)) {
                        st.eyes.add(pos.method_10062());
                    }
                }
            }
        }
        // only a few get looked into per check, and the nearest are the ones
        // that matter
        st.eyes.sort(Comparator.comparingDouble(eye -> eye.method_10262(center)));
    }

    /**
     * True when at least one of the four nearest eyes within eight blocks has an unblocked ray to
     * the target point.
     */
    private static boolean watched(class_3218 world, class_3222 player, State st) {
        class_243 target = player.method_33571();
        for (int i = 0; i < Math.min(4, st.eyes.size()); i++) {
            class_243 eye = class_243.method_24953(st.eyes.get(i));
            // 64 is eight squared, so eyes farther than eight blocks are skipped.
            if (eye.method_1025(target) > 64) {
                continue;
            }
            // a ray from beside the pupil, not from inside it
            class_243 from = eye.method_1019(target.method_1020(eye).method_1029().method_1021(0.75));
            class_3965 hit = world.method_17742(new class_3959(from, target,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            // A result of this type counts as an unobstructed view, and the first such eye ends
            // the search.
            if (hit.method_17783() == class_239.class_240.field_1333) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the notice, alerts the player and starts the chase; it always returns false.
     */
    private static boolean noticed(class_3218 world, class_3222 player, State st) {
        // Caught moving. Two sounds, a warning, and the chase begins.
        st.notices++;
        world.method_8396(null, player.method_24515(), class_3417.field_14692,
                class_3419.field_15251, 1.5f, 0.6f);
        world.method_8396(null, player.method_24515(), class_3417.field_15095,
                class_3419.field_15251, 1.5f, 0.5f);
        player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.flesh.seen")
                .method_27695(class_124.field_1079, class_124.field_1067), true);

        // The wall starts SEEN_RANGE steps back along the player's trail.
        st.chase = CHASE_TICKS;
        // With a trail of 50 footsteps the wall starts at index 41, eight steps behind the newest
        // at 49; a short trail starts it at 0.
        st.wallIndex = Math.max(0, st.trail.size() - 1 - SEEN_RANGE);
        return false;
    }

    /**
     * The walls close in. They stand on the player's own footsteps, a row of
     * teeth that moves one step along the trail every few ticks, and bites
     * when it catches up.
     */
    private static boolean chase(class_3218 world, class_3222 player, State st) {
        // Counts down CHASE_TICKS; the wall moves only on ticks where the counter is a multiple of
        // WALL_STEP, 396 being the first.
        st.chase--;
        if (st.chase == 0) {
            // the chase ran out
            clearWall(world, st);
            world.method_8396(null, player.method_24515(), class_3417.field_21872,
                    class_3419.field_15251, 1f, 0.6f);
            return false;
        }
        if (st.chase % WALL_STEP != 0) {
            return false;
        }

        // Worked case: starting at 41 with 50 footsteps and the player standing still, the index
        // reaches 49 after eight moves, 32 ticks, and the player is caught; each new footstep
        // pushes the target further away.
        st.wallIndex++;
        int last = st.trail.size() - 1;
        if (st.wallIndex >= last) {
            // It reached you: a bite and a shove forward.
            clearWall(world, st);
            st.chase = 0;
            player.method_5643(player.method_48923().method_48830(), 4f);
            world.method_8396(null, player.method_24515(), class_3417.field_14692,
                    class_3419.field_15251, 2f, 0.8f);
            // The shove follows the player's facing flattened to the horizontal and scaled to 0.8,
            // with 0.3 upward.
            class_243 away = player.method_5828(1f).method_18805(1, 0, 1).method_1029().method_1021(0.8);
            player.method_5762(away.field_1352, 0.3, away.field_1350);
            // Marks the velocity change so it reaches the player.
            player.field_6037 = true;
            return false;
        }

        // wallIndex is below last here, so wallIndex + 1 is always a valid index.
        class_2338 at = st.trail.get(st.wallIndex);
        class_2338 next = st.trail.get(st.wallIndex + 1);
        int dx = Integer.signum(next.method_10263() - at.method_10263());
        int dz = Integer.signum(next.method_10260() - at.method_10260());
        // three wide, across the line of travel rather than along it
        int ax = dz != 0 ? 1 : 0;
        int az = dx != 0 ? 1 : 0;
        if (ax == 1 && az == 1) {
            // moving diagonally: span along x only
            az = 0;
        }

        // the wall before this one goes, so only one row stands at a time
        clearWall(world, st);
        class_2680 teeth = ModBlocks.TEETH_BLOCK.method_9564();
        for (int k = -1; k <= 1; k++) {
            for (int y = FLOOR_Y; y < FLOOR_Y + 3; y++) {
                class_2338 pos = new class_2338(at.method_10263() + ax * k, y, at.method_10260() + az * k);
                // only into air, and never inside the player
                if (!world.method_8320(pos).method_26215() || player.method_5829().method_994(new class_238(pos))) {
                    continue;
                }
                world.method_8501(pos, teeth);
                st.wall.add(pos);
            }
        }
        // it moves with a spray, not a quiet placement
        world.method_14199(new class_2388(class_2398.field_11217, teeth),
                at.method_10263() + 0.5, FLOOR_Y + 1, at.method_10260() + 0.5, 8, 0.6, 0.6, 0.6, 0.1);
        // The sound plays on every second move, every eight ticks.
        if (st.chase % (WALL_STEP * 2) == 0) {
            world.method_8396(null, at, class_3417.field_14692,
                    class_3419.field_15251, 0.8f, 0.5f + player.method_6051().method_43057() * 0.3f);
        }
        return false;
    }

    /**
     * Only positions still holding teeth are reset, so blocks changed since they were placed are
     * left alone; the list is emptied either way.
     */
    private static void clearWall(class_3218 world, State st) {
        for (class_2338 pos : st.wall) {
            if (world.method_8320(pos).method_27852(ModBlocks.TEETH_BLOCK)) {
                world.method_8501(pos, class_2246.field_10124.method_9564());
            }
        }
        st.wall.clear();
    }

    /**
     * Sends the heart's block position to the client on the bell channel.
     */
    private static void sendHeart(class_3222 player, class_2338 heart) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(heart);
        ServerPlayNetworking.send(player, ModPackets.BELL, buf);
    }

    /** The centre of the heart the bell currently points at. */
    @Nullable
    static class_243 nearestExit(class_3222 player) {
        // Null when the player has no dream state.
        State st = STATES.get(player.method_5667());
        return st == null ? null : class_243.method_24953(st.heart);
    }

    /**
     * Offering flesh to an awake shrine puts it to sleep. Anything else in
     * hand only gets it growling.
     */
    public static class_1269 feedShrine(class_2680 state,
            class_3218 world, class_2338 pos, class_3222 player,
            class_1268 hand) {
        // Every path returns the same result; only the side effects differ.
        State st = STATES.get(player.method_5667());
        // Does nothing outside this dream, without state, or on a shrine already switched off, so
        // feeding a sleeping shrine again is not counted twice.
        if (!DreamWorld.isWatchingFlesh(world) || st == null
                || !state.method_11654(DreamProps.Switch.ON)) {
            return class_1269.field_5812;
        }
        class_1799 stack = player.method_5998(hand);
        if (!stack.method_31574(ModItems.FLESH)) {
            player.method_7353(class_2561.method_43471("block.dont-try-to-sleep.eye_shrine.hungry")
                    .method_27692(class_124.field_1079), true);
            world.method_8396(null, pos, class_3417.field_15095,
                    class_3419.field_15251, 1f, 0.5f);
            return class_1269.field_5812;
        }

        // The flesh is used up unless that ability flag of the player is set.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        world.method_8501(pos, state.method_11657(DreamProps.Switch.ON, false));
        world.method_8396(null, pos, class_3417.field_20614,
                class_3419.field_15251, 1.5f, 0.6f);
        world.method_8396(null, pos, class_3417.field_15095,
                class_3419.field_15251, 1.5f, 0.4f);

        // The count shown is out of GUARDIANS, although SHRINES of them exist.
        st.asleep++;
        player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.eye_shrine.asleep", st.asleep, GUARDIANS)
                .method_27692(class_124.field_1061), true);
        return class_1269.field_5812;
    }

    /**
     * Stabbing a heart. It is guarded until three shrines are asleep; three
     * stabs give the fragment and end the dream.
     */
    public static class_1269 stab(class_2680 state,
            class_3218 world, class_2338 pos, class_3222 player,
            class_1268 hand) {
        // Every path returns the same result; stabs are counted per player, not per heart, so
        // three stabs spread over any hearts finish the dream.
        State st = STATES.get(player.method_5667());
        // A ten-tick cooldown applies to all attempts, since even a guarded attempt updates
        // lastStab.
        if (!DreamWorld.isWatchingFlesh(world) || st == null
                || st.tick - st.lastStab < 10) {
            return class_1269.field_5812;
        }
        // Fewer than three sleeping shrines keeps every heart guarded.
        if (st.asleep < GUARDIANS) {
            world.method_8396(null, pos, class_3417.field_38068,
                    class_3419.field_15251, 2f, 0.5f);
            player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.heart.guarded",
                    st.asleep, GUARDIANS).method_27692(class_124.field_1079), true);
            st.lastStab = st.tick;
            return class_1269.field_5812;
        }

        st.lastStab = st.tick;
        st.stabs++;
        world.method_14199(new class_2388(
                class_2398.field_11217,
                ModBlocks.FLESH_BLOCK.method_9564()),
                pos.method_10263() + 0.5, pos.method_10264() + 0.6, pos.method_10260() + 0.5, 30, 0.3, 0.3, 0.3, 0.2);
        world.method_14199(class_2398.field_11209,
                pos.method_10263() + 0.5, pos.method_10264() + 0.8, pos.method_10260() + 0.5, 6, 0.3, 0.2, 0.3, 0.1);
        world.method_8396(null, pos, class_3417.field_15194,
                class_3419.field_15251, 1.5f, 0.5f);
        world.method_8396(null, pos, class_3417.field_38068,
                class_3419.field_15251, 2f, 0.6f);
        player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.heart.stab", st.stabs, 3)
                .method_27692(class_124.field_1079), true);

        // Reaching three stabs gives the fragment and wakes the player with the white fade.
        if (st.stabs >= 3) {
            world.method_8396(null, pos, class_3417.field_38065,
                    class_3419.field_15251, 1.5f, 0.8f);
            // take the fragment and wake
            DreamManager.giveFragment(player, FRAGMENT);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        }
        return class_1269.field_5812;
    }
}
