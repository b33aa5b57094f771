package com.talbenia.paralysis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Effects that reach into a player's next night, and the coffee that
 * keeps them from sleeping at all.
 */
public final class NightEffects {

    /** What the next night holds for a player. */
    public enum Night {
        /** No paralysis this night; dreams still come. */
        NO_PARALYSIS,
        /** A silent sleep: nothing at all happens. */
        CALM
    }

    /**
     * Both maps live only in memory, so nothing here survives a restart.
     */
    private static final Map<UUID, Night> NEXT = new HashMap<>();
    private static final Map<UUID, Long> AWAKE_UNTIL = new HashMap<>();

    private NightEffects() {
    }

    public static void register() {
        EntitySleepEvents.ALLOW_SLEEPING.register((player, pos) -> {
            Long until = AWAKE_UNTIL.get(player.method_5667());
            // Returning null lets sleeping go ahead as usual. An expired entry stays in the map
            // but no longer blocks; it is only removed on disconnect.
            if (until == null) return null;
            if (player.method_37908().method_8510() >= until) return null;
            player.method_7353(class_2561.method_43471("item.dont-try-to-sleep.coffee.awake")
                    .method_27692(class_124.field_1080), true);
            return class_1657.class_1658.field_7531;
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                AWAKE_UNTIL.remove(handler.field_14140.method_5667()));
    }

    public static void noParalysisNextNight(class_3222 player) {
        // putIfAbsent keeps an already planned CALM night from being replaced by this weaker one.
        NEXT.putIfAbsent(player.method_5667(), Night.NO_PARALYSIS);
    }

    public static void calmNextNight(class_3222 player) {
        NEXT.put(player.method_5667(), Night.CALM);
    }

    public static void stayAwake(class_3222 player, int ticks) {
        AWAKE_UNTIL.put(player.method_5667(), player.method_37908().method_8510() + ticks);
    }

    @Nullable
    static Night take(class_3222 player) {
        // Removing the entry means each charm covers one night only.
        return NEXT.remove(player.method_5667());
    }
}
