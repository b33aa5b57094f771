/*
 * Carves one chunk's share of a fixed room and corridor. First it clips the layout box to the
 * chunk's x and z span, fills the room and corridor with air and adds ceiling lights. Then it
 * places obstacles and the end doors. Each obstacle is derived from its index alone, so every
 * chunk recomputes the same sequence independently and the pieces line up across chunk borders.
 * setIn clips obstacle writes to the chunk's x range, because a pit reaches into x + 1.
 */
package com.talbenia.dream;

import com.talbenia.block.ModBlocks;

import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_5281;

/**
 * Flesh corridor layout: the corridor occupies x in [0,300), z in [0,3), with a room at x in [-5,0).
 */
public final class FleshCorridor {
    /**
     * The lowest air row. The floor is FLOOR_Y - 1, which is where PIT clears blocks.
     */
    public static final int FLOOR_Y = 60;
    public static final int LENGTH = 300;
    /** Centre of the starting room. */
    public static final double START_X = -2.5;
    /**
     * Middle of the corridor's z lanes 0 to 2.
     */
    public static final double CENTER_Z = 1.5;

    /**
     * Air fills rows FLOOR_Y to FLOOR_Y + 3, and lights sit in row FLOOR_Y + 4.
     */
    private static final int HEIGHT = 4;

    private enum Obstacle { JUMP, ZIGZAG, WEB, PIT }

    private FleshCorridor() {
    }

    /** Carves the part of the room and corridor that falls inside this chunk. */
    static void carve(class_5281 world, class_1923 chunk) {
        // Clamps to a box one block wider than both areas, from x −6 to 301 and z −2 to 4. For
        // example, a chunk spanning x 304–319 gives x0 = 304 and x1 = 301, so it returns early.
        int x0 = Math.max(chunk.method_8326(), -6);
        int x1 = Math.min(chunk.method_8327(), LENGTH + 1);
        int z0 = Math.max(chunk.method_8328(), -2);
        int z1 = Math.min(chunk.method_8329(), 3 + 1);
        if (x0 > x1 || z0 > z1) return;

        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                // The room covers z −1 to 3, one lane wider on each side than the corridor.
                boolean room = x >= -5 && x <= -1 && z >= -1 && z <= 3;
                boolean corridor = x >= 0 && x < LENGTH && z >= 0 && z <= 2;
                if (!room && !corridor) continue;
                for (int y = FLOOR_Y; y < FLOOR_Y + HEIGHT; y++) {
                    set(world, x, y, z, class_2246.field_10124.method_9564());
                }
                // ceiling lights every seventh block of the corridor, plus one in the room
                if ((corridor && z == 1 && Math.floorMod(x, 7) == 3) || (room && x == -3 && z == 1)) {
                    set(world, x, FLOOR_Y + HEIGHT, z, class_2246.field_22122.method_9564());
                }
            }
        }

        // Obstacles come after carving, so they are placed into the carved air, and a PIT can open
        // the floor below it.
        obstacles(world, x0, x1, z0, z1);
        doors(world, x0, x1, z0, z1);
    }

    private static void obstacles(class_5281 world, int x0, int x1, int z0, int z1) {
        // Obstacle k sits at x = 20 + 11k plus 0–3, so k = 0 lands on 20–23. The loop ends at the
        // first x ≥ 285, which makes the last index 23 or 24.
        for (int k = 0; ; k++) {
            // Seeded from k only, so the layout is the same in every chunk and every world. The
            // order of nextInt calls fixes both x and type.
            Random random = new Random(k * 9176351L + 77);
            int x = 20 + k * 11 + random.nextInt(4);
            if (x >= LENGTH - 15) break;
            // Keeps an obstacle when x or x + 1 falls inside the chunk, so a pit crossing a border
            // is drawn on both sides.
            if (x + 1 < x0 || x > x1) continue;
            Obstacle type = Obstacle.values()[random.nextInt(Obstacle.values().length)];
            for (int z = Math.max(0, z0); z <= Math.min(2, z1); z++) {
                switch (type) {
                    // a single row of flesh to hop over
                    case JUMP -> setIn(world, x0, x1, x, FLOOR_Y, z, ModBlocks.FLESH_BLOCK.method_9564());
                    // a two-high wall that must be walked around
                    case ZIGZAG -> {
                        // Leaves one side lane open, z = 2 for even k and z = 0 for odd k.
                        if (z != (k % 2 == 0 ? 2 : 0)) {
                            setIn(world, x0, x1, x, FLOOR_Y, z, ModBlocks.FLESH_BLOCK.method_9564());
                            setIn(world, x0, x1, x, FLOOR_Y + 1, z, ModBlocks.FLESH_BLOCK.method_9564());
                        }
                    }
                    case WEB -> {
                        // Blocks one lane chosen by k % 3, for example lane 1 at k = 4.
                        if (z == k % 3) {
                            setIn(world, x0, x1, x, FLOOR_Y, z, class_2246.field_10343.method_9564());
                            setIn(world, x0, x1, x, FLOOR_Y + 1, z, class_2246.field_10343.method_9564());
                        }
                    }
                    // a two-block-long hole in the floor
                    case PIT -> {
                        setIn(world, x0, x1, x, FLOOR_Y - 1, z, class_2246.field_10124.method_9564());
                        setIn(world, x0, x1, x + 1, FLOOR_Y - 1, z, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Builds the corridor's end at its last block, x = 299: a white door in lane 0, a black door
     * in lane 2 and flesh in the middle.
     */
    private static void doors(class_5281 world, int x0, int x1, int z0, int z1) {
        int x = LENGTH - 1;
        if (x < x0 || x > x1) return;
        for (int z = Math.max(0, z0); z <= Math.min(2, z1); z++) {
            if (z == 1) {
                // the middle lane is walled with flesh
                set(world, x, FLOOR_Y, z, ModBlocks.FLESH_BLOCK.method_9564());
                set(world, x, FLOOR_Y + 1, z, ModBlocks.FLESH_BLOCK.method_9564());
                continue;
            }
            class_2248 door = z == 0 ? ModBlocks.WHITE_DOOR : ModBlocks.BLACK_DOOR;
            // Both halves share facing, hinge and closed state, and differ only in the half
            // property.
            class_2680 lower = door.method_9564()
                    .method_11657(class_2323.field_10938, class_2350.field_11039)
                    .method_11657(class_2323.field_10941, class_2750.field_12588)
                    .method_11657(class_2323.field_10945, false);
            set(world, x, FLOOR_Y, z, lower.method_11657(class_2323.field_10946, class_2756.field_12607));
            set(world, x, FLOOR_Y + 1, z, lower.method_11657(class_2323.field_10946, class_2756.field_12609));
        }
    }

    /**
     * Only x is clipped here. z is already limited by the caller's loop, and y is fixed by the
     * layout.
     */
    private static void setIn(class_5281 world, int x0, int x1, int x, int y, int z, class_2680 state) {
        if (x >= x0 && x <= x1) set(world, x, y, z, state);
    }

    private static void set(class_5281 world, int x, int y, int z, class_2680 state) {
        // Flag 2 sends the change to clients without flag 1's neighbour updates.
        world.method_8652(new class_2338(x, y, z), state, 2);
    }
}
