/*
 * Runs once per client tick while the player is in the flesh realm, and tears everything down on
 * any tick when they are not. Each unpaused tick reads the fear phase from RealmClient and plays a
 * one-shot sound when it changes. It rescans every 20 ticks for eye blocks around the player,
 * keeping one client-side floating eye per block, and turns every eye toward dropped flesh or the
 * player's eyes. It also schedules heartbeat sounds toward the realm target and swaps between an
 * ambient and a chase FadingMusic track. The static fields carry all of this between ticks, and
 * clear() empties them.
 */
package com.talbenia.client.dream;

import com.talbenia.block.ModBlocks;
import com.talbenia.client.ClientMonsters;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.WatchingFlesh;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.item.ModItems;
import com.talbenia.sound.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the flesh realm: eye monsters on nearby eye blocks, a heartbeat
 * toward the realm's target, phase sounds and the crossfading music.
 */
@Environment(EnvType.CLIENT)
public final class FleshClient {

    /**
     * The scan stops taking new columns once this many eye blocks are collected; because rings are
     * searched outward from the player, the nearest eyes are the ones kept.
     */
    private static final int MAX_EYES = 12;
    /**
     * Radius of the square rings scanned around the player's column, so 9 covers a 19 by 19 block
     * area.
     */
    private static final int RANGE = 9;
    /** Client-only eye monsters, keyed by the eye block they hang in front of. */
    private static final Map<class_2338, SleepMonsterEntity> EYES = new HashMap<>();
    /**
     * Counts only unpaused ticks spent in the realm and is never reset, so the rescan timer and
     * nextBeat stay comparable across visits.
     */
    private static int tick;
    /**
     * -1 matches no phase, so the first tick after entering, or after clear(), always counts as a
     * phase change.
     */
    private static int lastPhase = -1;
    private static int nextBeat;
    /**
     * Null means no track is owned; once a track is told to fade out, the reference is dropped and
     * the track stops itself when silent.
     */
    @Nullable private static FadingMusic ambient;
    @Nullable private static FadingMusic chase;

    private FleshClient() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(FleshClient::tick);
    }

    private static void tick(class_310 mc) {
        class_746 p = mc.field_1724;
        class_638 world = mc.field_1687;
        // clear() runs on every tick outside the realm, which is cheap once the fields are already
        // empty.
        if (p == null || world == null || !DreamWorld.isWatchingFlesh(world)) {
            clear();
            return;
        }
        // nothing advances while the game is paused
        if (mc.method_1493()) return;
        tick++;

        int phase = RealmClient.fear();
        // The phase sound plays only on a change, not on every tick the phase holds.
        if (phase != lastPhase) {
            sound(world, p, phase);
            lastPhase = phase;
        }

        // rescan for eye blocks once a second
        if (tick % 20 == 0) findEyes(world, p);

        // the eyes show in phases 1 and 2 and stare at dropped flesh, or else at the player
        boolean open = phase == WatchingFlesh.OPEN_EYES || phase == WatchingFlesh.CHASE;
        class_243 bait = bait(world, p);
        // Dropped flesh within reach outranks the player as the thing every eye stares at.
        class_243 look = bait != null ? bait : p.method_33571();

        for (SleepMonsterEntity eye : EYES.values()) {
            // Eyes are hidden in every phase except OPEN_EYES and CHASE.
            eye.method_5648(!open);
            ClientMonsters.lookAt(eye, look.field_1352, look.field_1351, look.field_1350);
        }

        heart(world, p, phase);
        music(mc, phase == WatchingFlesh.CHASE);
    }


    /**
     * Keeps vanilla music stopped, raises the chase track while chasing and keeps the
     * ambient track playing otherwise.
     */
    private static void music(class_310 mc, boolean chasing) {
        // stop the vanilla music tracker

        mc.method_1538().method_4859();

        // The chase track is created at most once, and only when the sound manager returns a
        // non-null result for the RUN_MUSIC id; otherwise creation is retried on the next tick.
        if (chase == null && mc.method_1483().method_4869(ModSounds.RUN_MUSIC.method_14833()) != null) {
            // the chase track runs silently until a chase raises its target
            chase = new FadingMusic(ModSounds.RUN_MUSIC, 0.001f);
            mc.method_1483().method_4873(chase);
        }
        // Outside a chase the target equals FadingMusic's SILENT floor, so the track keeps playing
        // inaudibly and a chase ramps it up from its current level instead of restarting it.
        if (chase != null) chase.setTarget(chasing ? 0.6f : 0.001f);

        // When a chase starts, the ambient track fades out and is forgotten; after the chase,
        // ambient is null, so a fresh ambient track starts.
        if (chasing) {
            if (ambient != null) {
                ambient.fadeOut();
                ambient = null;
            }
        } else if (ambient == null || !mc.method_1483().method_4877(ambient)) {
            ambient = new FadingMusic(class_3417.field_14592, 0.4f);
            mc.method_1483().method_4873(ambient);
        }
    }

    /**
     * Fog start and end distances; the fog closes in during a chase.
     */
    static float[] fogRange() {
        // For example, during a chase this returns {0, 13}; in every other phase it returns {0,
        // 20}.
        return new float[]{0f, RealmClient.fear() == WatchingFlesh.CHASE ? 13f : 20f};
    }

    /** Dark red fog colour. */
    static float[] fogColor() {
        return new float[]{0.16f, 0.02f, 0.03f};
    }

    /**
     * Each listed phase plays its own sound one block above the player's feet; any other phase,
     * CHASE included, plays nothing.
     */
    private static void sound(class_638 w, class_746 p, int phase) {
        class_243 at = p.method_19538();
        switch (phase) {
            case WatchingFlesh.CLOSED -> w.method_8486(at.field_1352, at.field_1351 + 1, at.field_1350, class_3417.field_15095, class_3419.field_15251, 0.9f, 0.6f, false);
            case WatchingFlesh.OPEN_EYES -> w.method_8486(at.field_1352, at.field_1351 + 1, at.field_1350, class_3417.field_15148, class_3419.field_15251, 1.0f, 1.3f, false);
            case WatchingFlesh.OPENING -> w.method_8486(at.field_1352, at.field_1351 + 1, at.field_1350,  class_3417.field_21074,  class_3419.field_15251, 0.7f, 0.5f, false);
            default -> {}
        }
    }

    private static void findEyes(class_638 w, class_746 p) {
        Map<class_2338, class_243> found = new HashMap<>();
        class_2338 center = p.method_24515();
        // Ring r holds the columns whose larger horizontal offset is exactly r: r = 0 is the
        // player's own column and r = 1 is the 8 columns around it, so nearer columns are always
        // checked first.
        for (int r = 0; r <= RANGE && found.size() < MAX_EYES; r++) {
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r || found.size() >= MAX_EYES)
                        continue;
                    class_2338.class_2339 at = new class_2338.class_2339();
                    // eye blocks sit at heights 6 to 9
                    for (int dy = WatchingFlesh.FLOOR_Y; dy < WatchingFlesh.CEILING_Y; dy++) {
                        at.method_10103(center.method_10263() + dx, dy,
                                center.method_10260() + dz);
                        if (!w.method_8320(at).method_27852(ModBlocks.EYE_BLOCK)) continue;
                        // The eye is placed in front of the first horizontal side whose neighbour
                        // is empty; a block with no open side gets no eye.
                        for (class_2350 side : class_2350.class_2353.field_11062) {
                            if (!w.method_8320(at.method_10093(side)).method_26215()) continue;
                            // just outside the first open side, a little lowered
                            class_243 spot = class_243.method_24953(at)
                                    .method_1031(side.method_10148() * 0.62, 0, side.method_10165() * 0.62)
                                    .method_1031(0, -0.25, 0);
                            found.put(at.method_10062(), spot);
                            break;
                        }
                    }
                }
        }
        // Eyes whose block was not found in this scan are despawned and dropped from the map.
        EYES.entrySet().removeIf(e -> {
            if (found.containsKey(e.getKey())) return false;
            ClientMonsters.remove(e.getValue());
            return true;
        });
        // Only newly found blocks spawn an eye, so existing eyes keep the spot they were first
        // given.
        found.forEach((block, spot) -> EYES.computeIfAbsent(block, b -> {
            SleepMonsterEntity eye = ClientMonsters.spawn(w, MonsterKind.FLOATING_EYE);
            eye.prevVisualScale = 0.9f;
            eye.visualScale = 0.9f;
            eye.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, 0f, 0f);
            return eye;
        }));
    }

    @Nullable
    private static class_243 bait(class_638 w, class_746 p) {
        // Looks for dropped FLESH items inside the player's box grown by 12 blocks; the first in
        // the returned list wins.
        List<class_1542> items = w.method_8390(class_1542.class,
                p.method_5829().method_1014(12),
                it -> it.method_6983().method_31574(ModItems.FLESH));
        return items.isEmpty() ? null : items.get(0).method_19538();
    }

    private static void heart(class_638 w, class_746 p, int phase) {
        class_2338 heart = RealmClient.target();
        // Does nothing when the realm has no target or the next beat is not yet due.
        if (heart == null || tick < nextBeat) return;
        class_243 toHeart = class_243.method_24953(heart).method_1020(p.method_33571());
        double dist = toHeart.method_1033();
        // played toward the heart, at most 5 blocks from the player's eyes
        class_243 where = p.method_33571().method_1019(toHeart.method_1029().method_1021(Math.min(5, dist)));
        // For example, at a distance of 30 the volume is 1.2 - 0.375 = 0.825; at 100 it would be
        // -0.05, so the clamp raises it to 0.25.
        float vol = (float) class_3532.method_15350(1.2 - dist / 80, 0.25, 1);
        w.method_8486(where.field_1352, where.field_1351, where.field_1350,
                class_3417.field_38068, class_3419.field_15251, vol, 0.8f, false);
        // beats come faster closer to the heart, and fastest during a chase
        int gap = (int) class_3532.method_15350(dist / 2, 12, 40);
        nextBeat = tick + (phase == WatchingFlesh.CHASE ? 9 : gap);
    }

    private static void clear() {
        if (ambient != null) {
            ambient.fadeOut();
            ambient = null;
        }
        if (chase != null) {
            chase.fadeOut();
            chase = null;
        }
        EYES.values().forEach(ClientMonsters::remove);
        EYES.clear();
        // Resetting this makes the phase sound replay when the player comes back.
        lastPhase = -1;
    }
}
