package com.talbenia.dream;

import com.talbenia.block.ModBlocks;

/**
 * The white void: a flat plain at {@link #FLOOR_Y} laid out in a grid of rows
 * with beds, bookshelves, panes and the odd chest. Each player gets their own
 * bed with a name sign, a memory altar, a mirror and two standing doors,
 * placed around a random spawn point.
 */
public final class WhiteVoid {
    /**
     * decorate, the aisle positions, the teleport and the wayfinder all use this one height.
     */
    public static final int FLOOR_Y = 6;
    /** Ticks before the sky starts to darken. */
    public static final int DARKEN_TICKS = 4800;
    /** Ticks until the dreamer sinks into the black void. */
    public static final int SINK_TICKS = 6000;

    private WhiteVoid() {
    }

    /**
     * The same array feeds the loot notes and the altar check, so any note added here is also
     * required at the altar.
     */
    public static final int[] NOTES = {15, 16, 17, 18, 19};

    private static final int FRAGMENT = 2;

    /** Grid cell size: a bed every Nth block in x, a row every Mth block in z. */
    private static final int BED_EVERY_X = 4;
    private static final int ROW_EVERY_Z = 6;

    static void decorate(net.minecraft.class_5281 world, net.minecraft.class_1923 chunk) {
        for (int x = chunk.method_8326(); x <= chunk.method_8327(); x++) {
            for (int z = chunk.method_8328(); z <= chunk.method_8329(); z++) {
                // floorMod keeps negative coordinates on the same grid phase, e.g. z = -5 gives bz
                // = 1, exactly like z = 1.
                int bx = Math.floorMod(x, BED_EVERY_X);
                int bz = Math.floorMod(z, ROW_EVERY_Z);
                // Only rows 1 and 2 of each six-row band are built. Rows 0 and 3 to 5 stay open as
                // aisles.
                if (bz != 1 && bz != 2) {
                    continue;
                }
                // Seeded per grid cell, not per column, so every column of a cell replays the same
                // draws and regenerating the area gives the same layout.
                var r = new java.util.Random(world.method_8412()
                        ^ Math.floorDiv(x, BED_EVERY_X) * 341873128712L
                        ^ Math.floorDiv(z, ROW_EVERY_Z) * 132897987541L
                        ^ 0x5BL);
                var pos = new net.minecraft.class_2338(x, FLOOR_Y, z);
                switch (bx) {
                    case 0 -> {
                        // Only half the cells in row 1 get this three-high stack. Row 2 of column
                        // 0 stays empty.
                        if (bz == 1 && r.nextFloat() < 0.5F) {
                            set(world, pos, net.minecraft.class_2246.field_10576.method_9564());
                            set(world, pos.method_10084(), net.minecraft.class_2246.field_10576.method_9564());
                            set(world, pos.method_10086(2), net.minecraft.class_2246.field_23985.method_9564());
                        }
                    }
                    // Column 1 holds one bed spanning both built rows, with one half in row 1 and
                    // the other in row 2.
                    case 1 -> {
                        var bed = net.minecraft.class_2246.field_10120.method_9564()
                                .method_11657(net.minecraft.class_2244.field_11177, net.minecraft.class_2350.field_11043);
                        set(world, pos, bed.method_11657(net.minecraft.class_2244.field_9967,
                                bz == 1 ? net.minecraft.class_2742.field_12560 : net.minecraft.class_2742.field_12557));
                    }
                    // The chest only gets a draw when the window draw fails, so about 0.6 * 0.1 =
                    // 6% of these cells get a chest.
                    case 2 -> {
                        if (bz == 1) {
                            bookshelf(world, pos, r);
                        } else if (r.nextFloat() < 0.40F) {
                            window(world, pos);
                        } else if (r.nextFloat() < 0.10F) {
                            chest(world, pos, r);
                        }
                    }
                    default -> {
                    }
                }
            }
        }
    }

    /**
     * A bookshelf; one in twenty gets an item frame on top holding a random note.
     */
    private static void bookshelf(net.minecraft.class_5281 world, net.minecraft.class_2338 pos,
                                  java.util.Random r) {
        set(world, pos, net.minecraft.class_2246.field_10107.method_9564());
        if (r.nextFloat() < 0.05F) {
            var frame = new net.minecraft.class_1533(world.method_8410(), pos.method_10084(),
                    net.minecraft.class_2350.field_11036);
            frame.method_6933(com.talbenia.item.LorePageItem.note(NOTES[r.nextInt(NOTES.length)]), false);
            world.method_8649(frame);
        }
    }

    /**
     * A two-high connected pane section in the row.
     */
    private static void window(net.minecraft.class_5281 world, net.minecraft.class_2338 pos) {
        var pane = net.minecraft.class_2246.field_9991.method_9564()
                .method_11657(net.minecraft.class_2310.field_10905, true)
                .method_11657(net.minecraft.class_2310.field_10904, true);
        set(world, pos, pane);
        set(world, pos.method_10084(), pane);
    }

    private static final net.minecraft.class_1792[] USEFUL = {
            com.talbenia.item.ModItems.PILL,
            com.talbenia.item.ModItems.VALERIAN_TEA,
            com.talbenia.item.ModItems.DREAM_SHARD,
            com.talbenia.item.ModItems.SMELLING_SALTS,
            com.talbenia.item.ModItems.CHALK,
            com.talbenia.item.ModItems.COFFEE,
            com.talbenia.item.ModItems.SEDATIVE_SYRUP
    };


    /**
     * A chest with a random note and one to three useful items, and rarely a flashlight.
     */
    private static void chest(net.minecraft.class_1936 world, net.minecraft.class_2338 pos, java.util.Random r) {
        world.method_8652(pos, net.minecraft.class_2246.field_10034.method_9564()
                .method_11657(net.minecraft.class_2281.field_10768, net.minecraft.class_2350.field_11035), 2);
        if (!(world.method_8321(pos) instanceof net.minecraft.class_2595 chest)) {
            return;
        }
        // a slot number to spread the drops, so they don't stack in one place
        int slot = r.nextInt(5);
        chest.method_5447(slot, com.talbenia.item.LorePageItem.note(NOTES[r.nextInt(NOTES.length)]));
        for (int i = 0, n = 1 + r.nextInt(3); i < n; i++) {
            // Each step adds 3 to 8, so three steps move at most 24 < 27 from the note's slot. The
            // note and the items never share a slot, e.g. 4 -> 7 -> 15.
            slot = (slot + 3 + r.nextInt(6)) % 27;
            chest.method_5447(slot, new net.minecraft.class_1799(USEFUL[r.nextInt(USEFUL.length)], 1 + r.nextInt(2)));
        }
        // a flashlight, very occasionally, two slots on: at most 26 past the note, so never on it
        if (r.nextFloat() < 0.05F) {
            chest.method_5447((slot + 2) % 27, new net.minecraft.class_1799(
                    com.talbenia.item.ModItems.FLASHLIGHT));
        }
    }

    private static void set(net.minecraft.class_5281 world, net.minecraft.class_2338 pos,
                            net.minecraft.class_2680 state) {
        // notify listeners (2) | force state (16)
        world.method_8652(pos, state, 18);
    }

    /** The bed slot of the grid cell containing this column. */
    private static net.minecraft.class_2338 bedSlot(int x, int z) {
        // Snaps to column 1 and row 1 of the cell, the spot where decorate puts the row-1 bed
        // half. For example, x = -3 and z = 7 give (-3, 7).
        return new net.minecraft.class_2338(Math.floorDiv(x, BED_EVERY_X) * BED_EVERY_X + 1, FLOOR_Y,
                Math.floorDiv(z, ROW_EVERY_Z) * ROW_EVERY_Z + 1);
    }

    /** A spot in the aisle of this cell, at the same x. */
    private static net.minecraft.class_2338 aisle(int x, int z) {
        // Row 4 of the band is never decorated, so anything placed here sits in an open aisle. For
        // example, z = 13 gives 16.
        return new net.minecraft.class_2338(x,
                FLOOR_Y, Math.floorDiv(z, ROW_EVERY_Z) * ROW_EVERY_Z + 4);
    }

    /** Whoever stepped into the dream gets their own instance of the grid. */
    private static final class State {
        net.minecraft.class_2338 bed;
        net.minecraft.class_2338 altar;
        net.minecraft.class_2338 mirror;
        /**
         * -1 can never equal a computed percent, so the first tick always sends.
         */
        int sent = -1; // last darkness percent sent to the client
    }

    private static final java.util.Map<java.util.UUID, State> STATES = new java.util.HashMap<>();

    static void start(net.minecraft.class_3222 player, net.minecraft.class_3218 world) {
        var st = new State();
        // Any previous instance for this player is replaced.
        STATES.put(player.method_5667(), st);

        // A random spawn in an aisle, and the bed at a random angle from it.
        var r = player.method_6051();
        var spawn = aisle(r.method_39332(-3000, 3000), r.method_39332(-3000, 3000));
        double bedAngle = r.method_43058() * Math.PI * 2;
        // The bed lies 60 to 84 blocks out. The cast truncates toward zero before the offset is
        // snapped to a bed slot.
        int far = 60 + r.method_43048(25);
        st.bed = bedSlot(spawn.method_10263() + (int) (Math.cos(bedAngle) * far),
                spawn.method_10260() + (int) (Math.sin(bedAngle) * far));

        // The bedroom: a bed, and a sign with the player's name.
        var north = net.minecraft.class_2246.field_10069.method_9564()
                .method_11657(net.minecraft.class_2244.field_11177, net.minecraft.class_2350.field_11043);
        // This writes the bed slot and the block next to it with the same flags as set().
        // isOwnBed() accepts exactly these two positions.
        world.method_8652(st.bed, north.method_11657(net.minecraft.class_2244.field_9967,
                net.minecraft.class_2742.field_12560), 18);
        world.method_8652(st.bed.method_10072(), north.method_11657(net.minecraft.class_2244.field_9967,
                net.minecraft.class_2742.field_12557), 18);
        sign(world, st.bed.method_10077(2), player);
        lamp(world, st.bed.method_10067());

        // The altar: 50 blocks out, at another angle.
        double altarAngle = bedAngle + Math.PI * (0.5 + r.method_43058());
        st.altar = aisle(spawn.method_10263() + (int) (Math.cos(altarAngle) * 50),
                spawn.method_10260() + (int) (Math.sin(altarAngle) * 50));
        world.method_8501(st.altar, ModBlocks.MEMORY_ALTAR.method_9564());

        // The mirror: further out than the altar, with a lamp beside it.
        double mirrorAngle = altarAngle + Math.PI * (0.5 + r.method_43058() * 0.5);
        int mirrorFar = 95 + r.method_43048(30);
        st.mirror = aisle(spawn.method_10263() + (int) (Math.cos(mirrorAngle) * mirrorFar),
                spawn.method_10260() + (int) (Math.sin(mirrorAngle) * mirrorFar));
        // The frame faces the spawn.
        var in = net.minecraft.class_2350.method_10147(spawn.method_10263() - st.mirror.method_10263(), 0,
                spawn.method_10260() - st.mirror.method_10260());
        world.method_8501(st.mirror, ModBlocks.MIRROR.method_9564()
                .method_11657(com.talbenia.block.DreamProps.Prop.field_11177, in));
        lamp(world, st.mirror.method_10093(in.method_10170()));

        // The two doors, far out on the plain.
        double doorAngle = bedAngle + Math.PI * (0.7 + r.method_43058() * 0.6);
        int whiteFar = 110 + r.method_43048(30);
        int blackFar = 100 + r.method_43048(25);
        var white = aisle(spawn.method_10263() + (int) (Math.cos(doorAngle) * whiteFar),
                spawn.method_10260() + (int) (Math.sin(doorAngle) * whiteFar));
        var black = aisle(spawn.method_10263() + (int) (Math.cos(doorAngle + 2.2) * blackFar),
                spawn.method_10260() + (int) (Math.sin(doorAngle + 2.2) * blackFar));
        // Standing doors facing south, on the white floor.
        var floor = ModBlocks.WHITE_BLOCK.method_9564();
        DreamDoors.standing(world, white, DreamDoors.white(),
                net.minecraft.class_2246.field_9978.method_9564(), net.minecraft.class_2350.field_11035, floor);
        DreamDoors.standing(world, black, DreamDoors.black(),
                net.minecraft.class_2246.field_23873.method_9564(), net.minecraft.class_2350.field_11035, floor);

        // Every landmark is placed before the wayfinder starts and before the player is moved to
        // the spawn.
        Wayfinder.begin(player, spawn, st.bed, st.mirror, st.altar, white, black);

        player.method_14251(world, spawn.method_10263() + 0.5, FLOOR_Y,
                spawn.method_10260() + 0.5, r.method_43057() * 360, 0);
    }

    /** Clears the two blocks above and places a floor lamp. */
    private static void lamp(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        // The spot may lie in a decorated column with blocks stacked above, so those are cleared
        // before the lamp goes in.
        world.method_8501(pos.method_10084(), net.minecraft.class_2246.field_10124.method_9564());
        world.method_8501(pos.method_10086(2), net.minecraft.class_2246.field_10124.method_9564());
        world.method_8501(pos, ModBlocks.FLOOR_LAMP.method_9564());
    }

    private static void sign(net.minecraft.class_3218 world, net.minecraft.class_2338 pos,
                             net.minecraft.class_3222 player) {
        world.method_8501(pos, net.minecraft.class_2246.field_10121.method_9564()
                .method_11657(net.minecraft.class_2508.field_11559,
                        net.minecraft.class_7718.method_45481(net.minecraft.class_2350.field_11035)));
        if (world.method_8321(pos) instanceof net.minecraft.class_2625 sign) {
            sign.method_49840(new net.minecraft.class_8242()
                    .method_49857(1, net.minecraft.class_2561.method_43470(player.method_5477().getString()))
                    .method_49857(2, net.minecraft.class_2561.method_43471("dream.dont-try-to-sleep.sleeps")),
                    true);
        }
    }

    /** Does this bed belong to the player's current instance of the grid? */
    public static boolean isOwnBed(net.minecraft.class_3222 player, net.minecraft.class_2338 pos) {
        var st = STATES.get(player.method_5667());
        return st != null && st.bed != null
                && (pos.equals(st.bed) || pos.equals(st.bed.method_10072()));
    }

    static void stop(net.minecraft.class_3222 player) {
        STATES.remove(player.method_5667());
    }

    /**
     * Darkens the sky after {@link #DARKEN_TICKS} and sends the player to the
     * black void at {@link #SINK_TICKS}. Returns true when the player was moved.
     */
    static boolean tick(net.minecraft.class_3222 player, DreamState.Dreamer dreamer) {
        var st = STATES.get(player.method_5667());
        if (st == null) {
            // The first tick with no instance builds one and moves the player to the spawn. It
            // still reports no move to the black void.
            start(player, player.method_51469());
            return false;
        }
        // Refresh the wayfinder every 40 ticks.
        if (dreamer.ticks % 40 == 0) {
            Wayfinder.tick(player, FLOOR_Y,
                    net.minecraft.class_2246.field_9978.method_9564(),
                    net.minecraft.class_2246.field_23873.method_9564(),
                    ModBlocks.WHITE_BLOCK.method_9564(),
                    pos -> aisle(pos.method_10263(), pos.method_10260()));
        }

        // Before DARKEN_TICKS this is 0. After that it rises linearly to 100 at SINK_TICKS, e.g.
        // tick 5400 gives 100 * 600 / 1200 = 50.
        int dark = dreamer.ticks < DARKEN_TICKS ? 0
                : 100 * (dreamer.ticks - DARKEN_TICKS)
                        / (SINK_TICKS - DARKEN_TICKS);
        // Integer percents change about once every 12 ticks, so a packet is sent only on a change.
        if (dark != st.sent) {
            st.sent = dark;
            DreamManager.sendRealm(player, dark, 0);
        }
        // This runs after the send, so the client has received 100 before the move.
        if (dreamer.ticks >= SINK_TICKS) {
            DreamManager.enter(player, DreamWorld.BLACK_VOID);
            return true;
        }
        return false;
    }

    /** The center of the player's own bed, or null if there is none. */
    @org.jetbrains.annotations.Nullable
    static net.minecraft.class_243 nearestExit(net.minecraft.class_3222 player) {
        var st = STATES.get(player.method_5667());
        // Returns the centre of the bed-slot block, not of the second half.
        return st != null && st.bed != null ? net.minecraft.class_243.method_24953(st.bed) : null;
    }

    /** In the white void the mirror wakes the player; elsewhere it only shows a message. */
    public static net.minecraft.class_1269 lookInMirror(net.minecraft.class_2680 state,
                                                        net.minecraft.class_3218 world,
                                                        net.minecraft.class_2338 pos,
                                                        net.minecraft.class_3222 player,
                                                        net.minecraft.class_1268 hand) {
        if (DreamWorld.isWhiteVoid(world)) {
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        } else {
            player.method_7353(net.minecraft.class_2561.method_43471("block.dont-try-to-sleep.mirror.only_you")
                    .method_27692(net.minecraft.class_124.field_1080), true);
        }
        return net.minecraft.class_1269.field_5812;
    }

    public static net.minecraft.class_1269 useAltar(net.minecraft.class_2680 state,
                                                    net.minecraft.class_3218 world,
                                                    net.minecraft.class_2338 pos,
                                                    net.minecraft.class_3222 player,
                                                    net.minecraft.class_1268 hand) {
        // Every note in NOTES must be counted before the altar does anything.
        int read = com.talbenia.lore.Progress.countNotes(player, NOTES);
        if (read < NOTES.length) {
            player.method_7353(net.minecraft.class_2561.method_43469("block.dont-try-to-sleep.memory_altar.missing",
                    read, NOTES.length).method_27692(net.minecraft.class_124.field_1080), true);
            return net.minecraft.class_1269.field_5812;
        }
        // Outside the white void, a player who has read every note gets no fragment and is not
        // woken.
        if (DreamWorld.isWhiteVoid(world)) {
            DreamManager.giveFragment(player, FRAGMENT);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        }
        return net.minecraft.class_1269.field_5812;
    }
}
