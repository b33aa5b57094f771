package com.talbenia.dream;

import com.talbenia.block.DreamProps;
import com.talbenia.block.ModBlocks;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.item.LorePageItem;
import com.talbenia.item.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5281;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A dream hall laid out as an endless chessboard: black and white floor tiles,
 * pillars on a regular grid, lamps in the ceiling. Monster pieces hop one tile
 * at a time toward the player, marking the tile they are about to take; a piece
 * hopping onto the player bites.
 *
 * <p>Sitting on the throne grants a fragment and wakes the player; falling
 * through a rift leads to another dream. As the player wanders off, new exits
 * open ahead of them.
 *
 * <p>State lives in memory, not on disk: every entrance lays out a fresh board.
 */
public final class ChessHall {
    /**
     * Static holder only; all board state sits in STATES, keyed by player.
     */
    private ChessHall() {
    }

    /** Floor tiles are 3 blocks wide; pillars rise on every 5th tile. */
    private static final int CELL = 3;
    /**
     * Floor blocks sit at FLOOR_Y - 1 and pieces stand at FLOOR_Y; a player below FLOOR_Y - 1.5
     * (4.5) counts as fallen through a rift.
     */
    public static final int FLOOR_Y = 6;
    private static final int CEILING_Y = 18;
    /** Fragment granted when sitting on the throne. */
    private static final int FRAGMENT = 6;
    /** Lore note placed in the hall's chest. */
    public static final int NOTE = 25;
    /**
     * Upper bound on live pieces per board. EXIT_EVERY reuses it, so exits keep 26 tiles apart.
     */
    private static final int PIECES = 26;
    /** Spawn radius around the player, in tiles. */
    private static final int NEAR = 10;
    /** Pieces farther than this from the player, in tiles, are removed. */
    private static final int FAR = 18;
    /** Earliest tick at which a new piece may first hop. */
    private static final int CALM = 200;
    /** Ticks to walk one tile. */
    private static final int HOP = 10;

    /** Rest between hops in seconds, shortening with each minute spent in the hall. */
    private static final int[] REST_SECONDS = {10, 9, 5, 2, 1};
    /** Minimum tile distance between two exits. */
    private static final int EXIT_EVERY = PIECES;
    /** Past this (~8 min), a bite sends the player to another dream. */
    private static final int TOO_LONG = 9600;
    /**
     * Damage per bite. Once health is at or below twice this (6), a bite sends the player to
     * another dream instead.
     */
    private static final float BITE = 3.0F;

    /** Monster kinds that can spawn as pieces. */
    private static final MonsterKind[] KINDS = {MonsterKind.STILTS, MonsterKind.SPIDER_TOWER, MonsterKind.WISHBONE,
            MonsterKind.CRAWLING_EYE, MonsterKind.SHAGGY, MonsterKind.KEYHOLE, MonsterKind.DRIPPER};

    /** A piece: a monster standing on a tile, hopping toward the player. */
    private static final class Piece {
        final SleepMonsterEntity entity;
        /**
         * cx, cz is the current tile and fromX, fromZ the tile it left; next is the tick of its
         * next hop; hop counts down the HOP ticks of the glide.
         */
        int cx, cz, fromX, fromZ, next, hop;

        Piece(SleepMonsterEntity entity, int cx, int cz, int next) {
            this.entity = entity;
            this.fromX = this.cx = cx;
            this.fromZ = this.cz = cz;
            this.next = next;
        }
    }

    /**
     * Per-player board. tick counts board ticks since start and drives rest scaling, TOO_LONG and
     * the slow window.
     */
    private static final class State {
        final List<Piece> pieces = new ArrayList<>();
        final List<int[]> exits = new ArrayList<>();
        /** Starting tile coordinates. */
        int sx, sz;
        class_2338 throne;
        int tick;
        int slowUntil;
    }

    /**
     * Lives only in memory: start replaces an entry, stop removes it and its entities.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    /** Pillars stand on every fifth tile in both directions. */
    private static boolean pillar(int cx, int cz) {
        // floorMod keeps the grid regular across zero: tile -5 is a pillar, and -3 gives 2, like
        // 2.
        return Math.floorMod(cx, 5) == 0 && Math.floorMod(cz, 5) == 0;
    }

    /** Deterministic per-tile dice, derived from the world seed. */
    private static float roll(long seed, int cx, int cz, int salt) {
        // Same seed, tile and salt always give the same float, so decorate, start and free agree
        // on rifts and gold without storing them. Each salt is a separate die per tile.
        return new Random(seed ^ (cx * 341873128712L) ^ (cz * 132897987541L) ^ salt).nextFloat();
    }

    /** Whether this tile is a rift. */
    private static boolean rift(long seed, int cx, int cz) {
        // About 0.15% of non-pillar tiles.
        return !pillar(cx, cz) && roll(seed, cx, cz, 81) < 0.0015F;
    }

    /** Whether this tile is inlaid with gold. */
    private static boolean golden(long seed, int cx, int cz) {
        // A rift tile is never also gold, so each tile has at most one special kind.
        return !pillar(cx, cz) && !rift(seed, cx, cz) && roll(seed, cx, cz, 82) < 0.03F;
    }

    /** Chunk shape: floor slab, pillars, ceiling lamps, occasional gold tile or rift. */
    static void decorate(class_5281 world, class_1923 chunk) {
        long seed = world.method_8412();
        class_2680 light = class_2246.field_10107.method_9564();
        class_2680 dark = class_2246.field_10458.method_9564();
        class_2680 gold = class_2246.field_10205.method_9564();
        class_2680 air = class_2246.field_10124.method_9564();
        class_2680 column = class_2246.field_10437.method_9564();
        class_2680 lamp = class_2246.field_10174.method_9564();
        class_2680 impact = class_2246.field_22423.method_9564();
        class_2680 rift = ModBlocks.RIFT.method_9564();
        for (int x = chunk.method_8326(); x <= chunk.method_8327(); x++)
            for (int z = chunk.method_8328(); z <= chunk.method_8329(); z++) {
                // floorDiv keeps every tile 3 blocks wide across zero: x = -1 is tile -1, not tile
                // 0.
                int cx = Math.floorDiv(x, CELL), cz = Math.floorDiv(z, CELL);
                // The floor layer, one below FLOOR_Y.
                class_2338 feet = new class_2338(x, FLOOR_Y - 1, z);
                if (rift(seed, cx, cz)) {
                    // A hole down through the floor, with a rift block resting on crying obsidian.
                    for (int y = 1; y <= 4; y++)
                        world.method_8652(feet.method_10087(y - 1), air, 2);
                    world.method_8652(feet.method_10087(4), impact, 2);
                    world.method_8652(feet.method_10087(3), rift, 2);
                    // Rift tiles get no floor, pillar or lamp.
                    continue;
                }
                // Checkerboard by parity of cx + cz; & 1 also holds for negatives (-3 & 1 is 1).
                // Gold overrides the colour.
                world.method_8652(feet, golden(seed, cx, cz) ? gold : ((cx + cz) & 1) == 0 ? light : dark, 2);
                if (pillar(cx, cz))
                    for (int y = FLOOR_Y; y < CEILING_Y; y++)
                        world.method_8652(new class_2338(x, y, z), column, 2);
                else if (Math.floorMod(cx, 5) == 2 && Math.floorMod(cz, 5) == 2
                        && Math.floorMod(x, CELL) == 1 && Math.floorMod(z, CELL) == 1)
                    world.method_8652(new class_2338(x, CEILING_Y, z), lamp, 2);
            }
    }

    private static class_2338 center(int cx, int cz) {
        // Middle block of the tile: tile -2 gives x = -6 + 1 = -5. Callers add 0.5 to stand in its
        // centre.
        return new class_2338(cx * CELL + CELL / 2, FLOOR_Y, cz * CELL + CELL / 2);
    }

    /** Lays out a fresh board: the throne some way off on a gold block, a white and a
     * black door, a chest with a lore note and a pill; then moves the player onto the
     * starting tile and deals the first pieces. */
    static void start(class_3222 player, class_3218 world) {
        // Clears any earlier board first, so its pieces do not linger.
        stop(player);
        State state = new State();
        STATES.put(player.method_5667(), state);
        var random = player.method_6051();
        long seed = world.method_8412();
        // Starting tile: off the pillar grid, retried if it lands on a rift.
        int px = 0, pz = 0;
        // Gives up after 50 tries and keeps the last pick, even if it is a rift.
        for (int tries = 0; tries < 50; tries++) {
            // * 5 + 2 makes floorMod 5 equal 2, so the start tile is never a pillar. The range is
            // ±20000 tiles.
            px = random.method_39332(-4000, 4000) * 5 + 2;
            pz = random.method_39332(-4000, 4000) * 5 + 2;
            if (!rift(seed, px, pz))
                break;
        }
        // The throne stands 40 tiles away in a random direction.
        double heading = random.method_43058() * Math.PI * 2;
        int throneX = px + (int) Math.round(Math.cos(heading) * 40.0);
        int throneZ = pz + (int) Math.round(Math.sin(heading) * 40.0);
        // Moved one tile along x only.
        if (pillar(throneX, throneZ) || rift(seed, throneX, throneZ))
            throneX++;
        state.throne = center(throneX, throneZ);
        // The throne counts as the first exit, so no new exit opens within EXIT_EVERY tiles of it.
        state.exits.add(new int[]{throneX, throneZ});
        state.sx = px;
        state.sz = pz;
        // A gold block under the throne.
        world.method_8501(state.throne.method_10074(), class_2246.field_10205.method_9564());
        world.method_8501(state.throne, ModBlocks.THRONE.method_9564()
                .method_11657(DreamProps.Prop.field_11177, class_2350.field_11043));

        class_2680 floor = class_2246.field_10153.method_9564();
        // A white door to one side of the throne's direction...
        double side = heading + 2.2;
        DreamDoors.standing(world, DreamDoors.around(center(px, pz), side, 110 + random.method_43048(30), FLOOR_Y),
                DreamDoors.white(), class_2246.field_9978.method_9564(), class_2350.field_11035, floor);
        // ...and a black door to the other.
        side = heading - 2.2;
        DreamDoors.standing(world, DreamDoors.around(center(px, pz), side, 100 + random.method_43048(25), FLOOR_Y),
                DreamDoors.black(), class_2246.field_23873.method_9564(), class_2350.field_11035, floor);

        // A chest nearby holds a lore note and a pill.
        double chestAngle = random.method_43058() * Math.PI * 2;
        class_2338 chestAt = center(px + (int) Math.round(Math.cos(chestAngle) * 15.0),
                pz + (int) Math.round(Math.sin(chestAngle) * 15.0));
        world.method_8501(chestAt, class_2246.field_10034.method_9564()
                .method_11657(class_2281.field_10768, class_2350.field_11035));
        // The chest items are only placed if the block entity there is a chest. They go in slots
        // 11 and 15.
        if (world.method_8321(chestAt) instanceof class_2595 chest) {
            chest.method_5447(11, LorePageItem.note(NOTE));
            chest.method_5447(15, new class_1799(ModItems.PILL));
        }

        class_2338 at = center(px, pz);
        player.method_14251(world, at.method_10263() + 0.5, FLOOR_Y, at.method_10260() + 0.5,
                random.method_43057() * 360, 0);
        // The first deal allows pieces 3 tiles away; later top-ups in tick keep them 6 away.
        fill(world, state, px, pz, 3);
    }

    /** Tops the board up to {@link #PIECES} within {@link #NEAR} tiles of the player. */
    private static void fill(class_3218 world, State state, int px, int pz, int minChebyshev) {
        var random = world.method_8409();
        long seed = world.method_8412();
        // Pieces spawn at least minChebyshev tiles away from the player.
        for (int tries = 0; state.pieces.size() < PIECES && tries < 40; tries++) {
            int cx = px + random.method_39332(-NEAR, NEAR), cz = pz + random.method_39332(-NEAR, NEAR);
            if (Math.max(Math.abs(cx - px), Math.abs(cz - pz)) < minChebyshev || !free(world, state, seed, cx, cz))
                continue;
            MonsterKind kind = KINDS[random.method_43048(KINDS.length)];
            SleepMonsterEntity entity = kind.type().method_5883(world);
            class_2338 at = center(cx, cz);
            entity.method_5808(at.method_10263() + 0.5, FLOOR_Y, at.method_10260() + 0.5, random.method_43057() * 360, 0);
            entity.method_5977(true);
            entity.method_5684(true);
            entity.method_5803(true);
            world.method_8649(entity);
            // No piece's first hop falls before CALM plus one rest, however late it spawns.
            state.pieces.add(new Piece(entity, cx, cz, Math.max(state.tick, CALM) + rest(state, random)));
        }
    }

    /** Usable tile: not a pillar, not a rift, not a gold tile, not occupied. */
    private static boolean free(class_3218 world, State state, long seed, int cx, int cz) {
        // Occupancy checks only the current tiles of other pieces. Gold tiles are never stood on.
        return !pillar(cx, cz) && !rift(seed, cx, cz) && !golden(seed, cx, cz)
                && state.pieces.stream().noneMatch(piece -> piece.cx == cx && piece.cz == cz);
    }

    /**
     * Does nothing if the player has no board.
     */
    static void stop(class_3222 player) {
        State state = STATES.remove(player.method_5667());
        if (state != null)
            state.pieces.forEach(piece -> piece.entity.method_31472());
    }

    /** Rest before the next hop in ticks: jittered by up to a fifth either way, tripled while slowed. */
    private static int rest(State state, class_5819 random) {
        // tick / 1200 is the whole minutes spent, capped at the last entry. Minute 0 gives 200
        // ticks, minute 4 on gives 20.
        int ticks = REST_SECONDS[Math.min(state.tick / 1200, REST_SECONDS.length - 1)] * 20;
        if (state.tick < state.slowUntil)
            ticks *= 3;
        // Between 4/5 and 6/5 of the base: 200 gives 160 to 240 ticks, 600 while slowed gives 480
        // to 720. The + 1 keeps the bound positive.
        return ticks * 4 / 5 + random.method_43048(ticks * 2 / 5 + 1);
    }

    /** Once the player is far from the start and from every earlier exit, opens a new
     * exit a little ahead of where they look: usually a rift, otherwise a door. */
    private static void exits(class_3218 world, State state, class_3222 player, int px, int pz) {
        // No exits until the player is 30 tiles (Chebyshev) from the start tile.
        if (Math.max(Math.abs(px - state.sx), Math.abs(pz - state.sz)) < 30)
            return;
        for (int[] exit : state.exits)
            if (Math.max(Math.abs(exit[0] - px), Math.abs(exit[1] - pz)) <= EXIT_EVERY)
                return;
        var random = player.method_6051();
        class_243 look = player.method_5828(1).method_18805(1, 0, 1).method_1029();
        // 14 tiles, about 42 blocks, ahead along the horizontal look direction.
        int cx = px + (int) Math.round(look.field_1352 * 14.0), cz = pz + (int) Math.round(look.field_1350 * 14.0);
        if (pillar(cx, cz))
            cx++;
        float roll = random.method_43057();
        // 60% rift, 25% black door, 15% white door.
        if (roll < 0.6F) {
            class_2680 air = class_2246.field_10124.method_9564(), rift = ModBlocks.RIFT.method_9564(),
                    impact = class_2246.field_22423.method_9564();
            // Carves the whole 3x3 tile. cx * CELL is the tile's first block, negatives included.
            for (int x = cx * CELL; x < cx * CELL + CELL; x++)
                for (int z = cz * CELL; z < cz * CELL + CELL; z++) {
                    for (int y = FLOOR_Y - 1; y >= 3; y--)
                        world.method_8501(new class_2338(x, y, z), air);
                    world.method_8501(new class_2338(x, 2, z), rift);
                    world.method_8501(new class_2338(x, 1, z), impact);
                }
        } else {
            boolean white = roll >= 0.85F;
            DreamDoors.standing(world, center(cx, cz),
                    white ? DreamDoors.white() : DreamDoors.black(),
                    (white ? class_2246.field_9978 : class_2246.field_23873).method_9564(), class_2350.field_11035,
                    class_2246.field_10153.method_9564());
        }
        state.exits.add(new int[]{cx, cz});
    }

    /** One board tick for a player. Returns whether the board took them out. */
    static boolean tick(class_3222 player) {
        State state = STATES.get(player.method_5667());
        // The first tick only lays out the board; nothing else runs until the next one.
        if (state == null) {
            // No board yet: lay one out.
            start(player, player.method_51469());
            return false;
        }
        class_3218 world = player.method_51469();
        var random = player.method_6051();
        long seed = world.method_8412();
        state.tick++;

        // Fell through a rift: usually another dream, sometimes waking up.
        if (player.method_23318() < FLOOR_Y - 1.5) {
            world.method_8396(null, player.method_24515(), class_3417.field_14716, class_3419.field_15245, 0.4F, 1.6F);
            // 15% wake, 85% another dream.
            if (random.method_43057() < 0.15F)
                DreamManager.wake(player, DreamManager.FADE_WHITE);
            else
                DreamManager.randomDream(player);
            return true;
        }

        // Same floorDiv tiling as decorate.
        int px = Math.floorDiv(player.method_31477(), CELL), pz = Math.floorDiv(player.method_31479(), CELL);
        // Upkeep once a second. A culled piece's entity is discarded together with its list entry.
        if (state.tick % 20 == 0) {
            // Drop pieces left too far behind, deal new ones around the player, maybe open an exit.
            state.pieces.removeIf(piece -> {
                if (Math.max(Math.abs(piece.cx - px), Math.abs(piece.cz - pz)) > FAR) {
                    piece.entity.method_31472();
                    return true;
                }
                return false;
            });
            fill(world, state, px, pz, CELL * 2);
            exits(world, state, player, px, pz);
        }

        // During the last 25 ticks before a hop, the target tile is marked every 5 ticks.
        var highlight = new class_2390(new Vector3f(0.95F, 0.1F, 0.1F), 1.5F);
        for (Piece piece : state.pieces) {
            // Each axis steps toward the player independently, so pieces move like kings and close
            // one Chebyshev tile per hop.
            int dx = Integer.signum(px - piece.cx), dz = Integer.signum(pz - piece.cz);
            int tx = piece.cx + dx, tz = piece.cz + dz;
            // Marks at the multiples of 5 among ticks next - 25 to next - 1, five marks in all.
            if (piece.next - 25 <= state.tick && state.tick < piece.next && state.tick % 5 == 0) {
                class_2338 at = center(tx, tz);
                world.method_14199(highlight, at.method_10263() + 0.5, FLOOR_Y + 0.1, at.method_10260() + 0.5,
                        3, 0.8, 0, 0.8, 0);
            }
            if (state.tick == piece.next) {
                // Rescheduled before biting or moving. A blocked target (pillar, rift, gold,
                // another piece) costs a full rest.
                piece.next = state.tick + rest(state, random);
                // Hopping onto the player's tile bites instead of moving.
                if (tx == px && tz == pz) {
                    // A bite that ends the board returns at once; later pieces are not updated
                    // this tick.
                    if (bite(world, state, player, piece))
                        return true;
                } else if (free(world, state, seed, tx, tz)) {
                    piece.fromX = piece.cx;
                    piece.fromZ = piece.cz;
                    piece.cx = tx;
                    piece.cz = tz;
                    piece.hop = HOP;
                    world.method_8396(null, center(tx, tz), class_3417.field_15204.comp_349(),
                            class_3419.field_15251, 1, 0.7F);
                }
            }
            // Glide the model from the previous tile to the current one in a small arc.
            class_2338 from = center(piece.fromX, piece.fromZ), to = center(piece.cx, piece.cz);
            // The pre-decrement makes t run 0.1, 0.2 ... 1.0 over the HOP ticks; y reads the
            // decremented hop, so the last frame lands flat on the floor. The arc peaks 0.9 blocks
            // up at t = 0.5.
            double t = piece.hop > 0 ? 1 - --piece.hop / (double) HOP : 1;
            double x = class_3532.method_16436(t, from.method_10263(), to.method_10263()) + 0.5,
                    z = class_3532.method_16436(t, from.method_10260(), to.method_10260()) + 0.5,
                    y = FLOOR_Y + (piece.hop > 0 ? Math.sin(t * Math.PI) * 0.9 : 0);
            // Face the player.
            class_243 look = player.method_19538().method_1023(x, y, z);
            // atan2 gives the angle from +x; subtracting 90 turns it into a yaw where 0 faces +z.
            float yaw = (float) Math.toDegrees(Math.atan2(look.field_1350, look.field_1352)) - 90;
            piece.entity.method_5808(x, y, z, yaw, 0);
            piece.entity.method_5847(yaw);
            piece.entity.method_5636(yaw);
        }
        return false;
    }

    private static boolean bite(class_3218 world, State state, class_3222 player, Piece piece) {
        world.method_8396(null, player.method_24515(), class_3417.field_14692, class_3419.field_15251, 1.5F, 0.7F);
        // TOO_LONG is 9600 ticks, 8 minutes of board ticks.
        if (state.tick >= TOO_LONG || player.method_6032() <= BITE * 2) {
            // Overstayed, or low on health: off to another dream.
            world.method_8396(null, player.method_24515(), class_3417.field_38075, class_3419.field_15251, 1.2F, 1.3F);
            DreamManager.randomDream(player);
            return true;
        }
        player.method_5643(player.method_48923().method_48830(), BITE);
        class_243 away = player.method_19538().method_1020(class_243.method_24955(center(piece.cx, piece.cz)))
                .method_18805(1, 0, 1);
        // Standing on the tile centre leaves no direction, so the player is pushed opposite their
        // look.
        if (away.method_1027() < 0.01)
            away = player.method_5828(1).method_18805(-1, 0, -1);
        else
            away = away.method_1029();
        // Pushed 0.9 horizontally and 0.35 up.
        player.method_5762(away.field_1352 * 0.9, 0.35, away.field_1350 * 0.9);
        player.field_6037 = true;
        return false;
    }

    /** Slows the pieces for the given ticks. Does nothing unless the player has a
     *  board and is in the chess hall. */
    public static boolean slow(class_3222 player, int ticks) {
        State state = STATES.get(player.method_5667());
        // false tells the caller nothing happened.
        if (state == null || !DreamWorld.isChessHall(player.method_37908()))
            return false;
        // Rests drawn before slowUntil are tripled.
        state.slowUntil = state.tick + ticks;
        // Pieces already waiting for their next hop are delayed too.
        for (Piece piece : state.pieces)
            piece.next = Math.max(piece.next, state.tick + ticks / 2 + player.method_6051().method_43048(ticks));
        player.method_51469().method_14199(class_2398.field_28013,
                player.method_23317(), player.method_23318() + 1, player.method_23321(),
                40, 3, 1, 3, 0.02);
        player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.chess.slow").method_27692(class_124.field_1075), true);
        return true;
    }

    /** The throne's position, if the player has a board. */
    @Nullable
    static class_243 nearestExit(class_3222 player) {
        State state = STATES.get(player.method_5667());
        return state == null ? null : class_243.method_24953(state.throne);
    }

    /** Sitting on the throne in the chess hall grants a fragment and wakes the player. */
    public static class_1269 sit(class_2680 state, class_3218 world, class_2338 pos, class_3222 player,
            class_1268 hand) {
        // Outside the chess hall it does nothing but returns the same result.
        if (DreamWorld.isChessHall(world)) {
            world.method_8396(null, pos, class_3417.field_15195, class_3419.field_15248, 1, 0.8F);
            DreamManager.giveFragment(player, FRAGMENT);
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        }
        return class_1269.field_5812;
    }
}
