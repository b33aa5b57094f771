package com.talbenia.insomnia;

import com.talbenia.network.ModPackets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of the insomnia meter. How long a player has gone without resting is read from the
 * vanilla time-since-rest statistic and mapped to three levels. Levels are pushed to the owning
 * client only when they change.
 */
public final class InsomniaManager {

    /** Ticks without rest needed for levels 1, 2 and 3 (one, two and three in-game days). */
    public static final int[] LEVEL_TICKS = {24_000, 48_000, 72_000};

    private static final int CHECK_INTERVAL = 20;

    private static final Map<UUID, Integer> SENT = new HashMap<>();

    private InsomniaManager() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(InsomniaManager::tick);
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> SENT.remove(handler.field_14140.method_5667()));
    }

    private static class_3445<class_2960> timeSinceRest() {
        return class_3468.field_15419.method_14956(class_3468.field_15429);
    }

    public static int level(class_3222 player) {
        int ticks = player.method_14248().method_15025(timeSinceRest());
        int level = 0;
        // This counts the thresholds reached. 23_999 ticks gives 0, 48_000 gives 2, and anything
        // from 72_000 up stays at 3.
        while (level < LEVEL_TICKS.length && ticks >= LEVEL_TICKS[level]) {
            level++;
        }
        return level;
    }

    /** Sets the rest statistic to the threshold of the given level. */
    public static void setLevel(class_3222 player, int level) {
        // Level must be 0 to 3. Level 0 writes 0 and level 2 writes 48_000; 4 or a negative level
        // throws. The sync sends the change at once instead of waiting for the next check.
        player.method_14248().method_15023(player, timeSinceRest(), level == 0 ? 0 : LEVEL_TICKS[level - 1]);
        sync(player);
    }

    private static void tick(MinecraftServer server) {
        // Levels are rechecked once every CHECK_INTERVAL (20) ticks, not every tick.
        if (server.method_3780() % CHECK_INTERVAL != 0) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            sync(player);
        }
    }

    private static void sync(class_3222 player) {
        int level = level(player);
        // put returns the level sent before. A player with no entry always gets a packet;
        // otherwise a packet goes out only on a change.
        Integer sent = SENT.put(player.method_5667(), level);
        if (sent == null || sent != level) {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(level);
            ServerPlayNetworking.send(player, ModPackets.INSOMNIA, buf);
        }
    }
}
