package com.talbenia.paralysis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Counts the nightmares a player lives through in one night. After enough
 * of them the morning arrives through a jump of the clock to the next day.
 */
public final class Nights {
    private static final int NIGHTMARES = 3;
    private static final float FOURTH = 0.2F;
    private static final Map<UUID, long[]> NIGHTS = new HashMap<>();

    private Nights() {
    }

    /**
     * A nightmare ended — the player jolted awake. Three in one night (four
     * if fate was kind) and the morning comes even though it is still
     * hours away by the clock. Only counts at night in natural dimensions.
     */
    public static void nightmareOver(class_3222 player, class_3218 world) {
        if (!world.method_8597().comp_645() || world.method_8530()) return;
        // The index changes at 12000 of each day, so a whole night keeps one index. Times 12500
        // and 23500 both give 1.
        long night = Math.floorDiv(world.method_8532() + 12000L, 24000L);
        long[] state = NIGHTS.get(player.method_5667());
        if (state == null || state[0] != night) {
            // Layout is night index, nightmares so far, then nightmares needed. The number needed
            // is 3, or 4 with chance FOURTH, and is rolled once per night.
            state = new long[]{night, 0,
                    NIGHTMARES + (player.method_6051().method_43057() < FOURTH ? 1 : 0)};
            NIGHTS.put(player.method_5667(), state);
        }
        state[1]++;
        if (state[1] >= state[2]) {
            long time = world.method_8532();
            // Jumps to the next multiple of 24000; for example, 30000 becomes 48000.
            world.method_29199(time + 24000L - Math.floorMod(time, 24000L));
            NIGHTS.remove(player.method_5667());
        }
    }

}
