package com.talbenia.paralysis;

import com.talbenia.lore.Achievements;
import com.talbenia.network.ModPackets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4076;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * The sleepwalker: a sleeping player may get up and be moved away from
 * their bed in their sleep.
 */
public final class SleepwalkManager {

    /** Ticks between lying down and getting up again. */
    private static final int DELAY = 60;
    /**
     * Sleepwalk distance in blocks from the bed.
     */
    private static final int MIN_DISTANCE = 20;
    private static final int MAX_DISTANCE = 40;

    /** Players currently getting up, mapped to ticks remaining. */
    private static final Map<UUID, Integer> PENDING = new HashMap<>();

    /** Players who will sleepwalk the next time it is rolled for them. */
    private static final Set<UUID> FORCED = new HashSet<>();

    private SleepwalkManager() {
    }

    public static void register() {
        // No skipping the night while someone is about to sleepwalk.
        EntitySleepEvents.ALLOW_RESETTING_TIME.register(player -> !PENDING.containsKey(player.method_5667()));

        // Counts down pending players once per server tick.
        ServerTickEvents.END_SERVER_TICK.register(SleepwalkManager::tick);

        // A player who leaves loses their pending sleepwalk.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                PENDING.remove(handler.field_14140.method_5667()));
    }

    /**
     * Rolls the chance. On a hit, or if the player was forced, the player
     * gets up a moment later.
     *
     * @param chance the chance from 0 to 1
     */
    static boolean tryStart(class_3222 player, float chance) {
        // A forced sleepwalk is used up by one roll, because remove only succeeds while the player
        // is still in the set.
        if (FORCED.remove(player.method_5667())) {
            Achievements.grant(player, Achievements.SLEEPWALKER);
            // Putting the player again restarts a running countdown at DELAY.
            PENDING.put(player.method_5667(), DELAY);
            return true;
        }
        if (player.method_6051().method_43057() < chance) {
            Achievements.grant(player, Achievements.SLEEPWALKER);
            PENDING.put(player.method_5667(), DELAY);
            return true;
        }
        return false;
    }

    /**
     * Makes the player sleepwalk: at once if they are asleep and not
     * paralysed, otherwise on their next roll.
     *
     * @return whether the sleepwalk was started at once
     */
    public static boolean force(class_3222 player) {
        // A forced sleepwalk starts at once only for a sleeping, unparalysed player; otherwise it
        // waits for their next tryStart.
        if (player.method_6113() && !ParalysisManager.isParalyzed(player)) {
            PENDING.put(player.method_5667(), DELAY);
            return true;
        }
        FORCED.add(player.method_5667());
        return false;
    }

    private static void tick(MinecraftServer server) {
        var iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // If the player is gone or already awake, the sleepwalk is dropped; iterator.remove
            // keeps the loop valid while entries are removed.
            if (player == null || !player.method_6113()) {
                iterator.remove();
                continue;
            }
            // With DELAY 60, the walk happens on the 60th tick after the player is queued.
            int ticksLeft = entry.getValue() - 1;
            if (ticksLeft > 0) {
                entry.setValue(ticksLeft);
                continue;
            }
            // The entry is removed before walking, so a walk that finds no spot is not retried.
            iterator.remove();
            walk(player);
        }
    }

    private static void walk(class_3222 player) {
        class_3218 world = player.method_51469();
        if (world.method_8597().comp_643()) {
            return;
        }
        // Without a bed position, the search centres on the player's own block.
        class_2338 bedHead = player.method_18398().orElse(player.method_24515());
        class_2338 spot = findSpot(world, bedHead, player.method_6051());
        if (spot == null) {
            return;
        }

        // Wake the player out of the bed.
        player.method_7358(true, true);

        class_5819 random = player.method_6051();
        // The +0.5 centres the player in the block; yaw is random from 0 to 360, pitch is level.
        player.method_14251(world, spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                random.method_43057() * 360.0F, 0.0F);
        // These effects last 140 and 80 ticks.
        player.method_6092(new class_1293(class_1294.field_5916, 140));
        player.method_6092(new class_1293(class_1294.field_5909, 80));
        ServerPlayNetworking.send(player, ModPackets.SLEEPWALK, PacketByteBufs.empty());
    }

    /**
     * A spot 20-40 blocks from the bed in a loaded chunk: a solid block with
     * no fluid in it underfoot and two blocks of air above. Null if none is
     * found in 30 tries.
     */
    private static class_2338 findSpot(class_3218 world, class_2338 bedHead, class_5819 random) {
        // The search gives up after 30 tries, and walk then leaves the player asleep.
        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = random.method_43058() * 2.0 * Math.PI;
            double distance = MIN_DISTANCE + random.method_43058() * (MAX_DISTANCE - MIN_DISTANCE);
            // Rounding can land a spot just inside MIN_DISTANCE: at 45 degrees and distance 20,
            // the offset is (14, 14), about 19.8 blocks.
            int x = bedHead.method_10263() + (int) Math.round(Math.cos(angle) * distance);
            int z = bedHead.method_10260() + (int) Math.round(Math.sin(angle) * distance);

            if (!world.method_8393(class_4076.method_18675(x), class_4076.method_18675(z))) {
                continue;
            }
            class_2338 feet = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
            class_2338 below = feet.method_10074();
            if (!world.method_8320(below).method_26212(world, below)) {
                continue;
            }
            if (!world.method_8316(below).method_15769()) {
                continue; // no fluid underfoot
            }
            // Two air blocks leave room for the player's height.
            if (world.method_22347(feet) && world.method_22347(feet.method_10084())) {
                return feet;
            }
        }
        return null;
    }
}
