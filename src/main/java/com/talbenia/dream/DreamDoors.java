/*
 * Builds dream doors into a world. around turns an angle and a horizontal distance from a centre
 * into a block position at a chosen height. standing builds a frame whose middle opening is then
 * filled by place, which writes a two-block door. white and black supply the two mod door blocks.
 * Every block write goes through set with the same flag value.
 */
package com.talbenia.dream;

import com.talbenia.block.ModBlocks;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2750;
import net.minecraft.class_2756;

/** Установка дверей сна в мире. */
public final class DreamDoors {
    private DreamDoors() {}

    /**
     * The angle is in radians and the offsets are rounded. For example, angle 0 and distance 10
     * from x=100, z=50 give x=110, z=50, and the result takes height y rather than from's height.
     */
    public static class_2338 around(
            class_2338 from, double angle, int distance, int y) {
        return new class_2338(
                from.method_10263() + (int) Math.round(Math.cos(angle) * distance),
                y,
                from.method_10260() + (int) Math.round(Math.sin(angle) * distance));
    }

    /**
     * Рама 3x3 с проёмом под дверь посередине и рядом пола под ней.
     */
    public static void standing(
            class_1936 world,
            class_2338 pos,
            class_2248 door,
            class_2680 frame,
            class_2350 facing,
            class_2680 floor) {
        // The frame spans x-1 to x+1 in the plane of pos's z, whatever facing is, and the floor
        // row sits one block below pos.
        for (int dx = -1; dx <= 1; dx++) {
            for (int y = 0; y < 3; y++) {
                set(world, pos.method_10069(dx, y, 0), dx == 0 && y < 2 ? class_2246.field_10124.method_9564() : frame);
            }
            set(world, pos.method_10069(dx, -1, 0), floor);
        }
        // This runs after the loop so that the two door halves replace the cleared opening cells
        // at pos and pos + 1.
        place(world, pos, door, facing);
    }

    public static void place(
            class_1936 world,
            class_2338 pos,
            class_2248 door,
            class_2350 facing) {
        var state = door.method_9564()
                .method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10941, class_2750.field_12588)
                .method_11657(class_2323.field_10945, false);
        set(world, pos, state.method_11657(class_2323.field_10946, class_2756.field_12607));
        set(world, pos.method_10084(), state.method_11657(class_2323.field_10946, class_2756.field_12609));
    }

    public static class_2248 white() {
        return ModBlocks.WHITE_DOOR;
    }

    public static class_2248 black() {
        return ModBlocks.BLACK_DOOR;
    }

    private static void set(
            class_1936 world,
            class_2338 pos,
            class_2680 state) {
        world.method_8652(pos, state, 18);
    }
}
