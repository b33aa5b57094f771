/*
 * Runs the ending sequence for each player. begin queues an entry in the static RUNNING list. The
 * tick listener installed by register then advances each entry once per server tick and draws
 * particles and plays sounds around the stored position. After TICKS ticks it removes the entry
 * and calls finish. finish wakes the player, or else moves them to their stored bed position. It
 * then cures them, grants an advancement criterion, sends the title and chat lines, and on the
 * overworld sets the time.
 */
package com.talbenia.dream;

import com.talbenia.TalbeNia;
import com.talbenia.lore.Progress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_161;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Final sequence: a particle and sound build-up around a position, after which the
 * player wakes, is cured and is shown the end title.
 */
public final class Ending {
    /**
     * 160 ticks is eight seconds at the standard 20 ticks per second.
     */
    private static final int TICKS = 160;

    /**
     * tick is a one-element array so the counter can change inside an otherwise immutable record.
     * The player is kept as a UUID and looked up each tick.
     */
    private record Running(class_3218 world, class_2338 pos, UUID player, int[] tick) {
    }

    /**
     * Holds at most one entry per player UUID, because begin rejects duplicates.
     */
    private static final List<Running> RUNNING = new ArrayList<>();

    private Ending() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(Ending::tick);
    }

    public static void begin(class_3222 player, class_3218 world, class_2338 pos) {
        // A second begin for the same player is ignored, and the running sequence keeps its
        // original world and position.
        if (RUNNING.stream().anyMatch(r -> r.player.equals(player.method_5667()))) return;
        // The counter starts at 0, so the first tick sees t == 1.
        RUNNING.add(new Running(world, pos, player.method_5667(), new int[1]));
        player.method_7353(class_2561.method_43471("block.dont-try-to-sleep.nightlight.remember")
                .method_27695(class_124.field_1065, class_124.field_1056), true);
    }

    private static void tick(MinecraftServer server) {
        Iterator<Running> it = RUNNING.iterator();
        while (it.hasNext()) {
            Running r = it.next();
            // Pre-increment, so t runs from 1 to TICKS inclusive.
            int t = ++r.tick[0];

            class_3222 player = server.method_3760().method_14602(r.player);
            // A player who is no longer online has their entry dropped without finish, so they are
            // not cured.
            if (player == null) {
                it.remove();
                continue;
            }

            class_3218 w = r.world;
            double cx = r.pos.method_10263() + 0.5;
            double cy = r.pos.method_10264() + 0.8;
            double cz = r.pos.method_10260() + 0.5;

            // seven particle arms spiralling inward and upward as the sequence progresses
            float p = t / (float) TICKS;
            for (int arm = 0; arm < 7; arm++) {
                // Arms are spaced 2π/7 apart and rotate 0.25 rad per tick. At t == 1 the radius is
                // about 2.78, and at t == 160 it shrinks to 0.3. Meanwhile y rises by up to 6
                // blocks, with a ±0.2 wobble.
                double angle = t * 0.25 + arm * Math.PI * 2 / 7;
                double radius = 2.5 * (1 - p) + 0.3;
                double y = cy + p * 6 + Math.sin(t * 0.1 + arm) * 0.2;
                w.method_14199(class_2398.field_11207, cx + Math.cos(angle) * radius, y,
                        cz + Math.sin(angle) * radius, 1, 0, 0, 0, 0);
            }
            w.method_14199(class_2398.field_11215, cx, cy + 1, cz, 10, 1.2, 1.0, 1.2, 0.6);

            // Fires at t = 1, 21, …, 141, which is eight times. The pitch rises with p, for
            // example about 1.48 at t == 141.
            if (t % 20 == 1) {
                w.method_8396(null, r.pos, class_3417.field_26980, class_3419.field_15245, 2f, 0.6f + p);
            }
            if (t == 1) {
                w.method_8396(null, r.pos, class_3417.field_14703, class_3419.field_15245, 2f, 0.8f);
            }
            if (t == 100) {
                w.method_8396(null, r.pos, class_3417.field_17265, class_3419.field_15245, 2f, 0.8f);
            }
            // From t == 100 onward, adds a column of 12 emitters spaced 1.5 blocks apart, reaching
            // 16.5 blocks above cy.
            if (t >= 100) {
                for (int i = 0; i < 12; i++) {
                    w.method_14199(class_2398.field_11207, cx, cy + i * 1.5, cz, 2, 0.15, 0.4, 0.15, 0.01);
                }
            }

            if (t >= TICKS) {
                w.method_14199(class_2398.field_17909, cx, cy + 1, cz, 1, 0, 0, 0, 0);
                w.method_8396(null, r.pos, class_3417.field_14891, class_3419.field_15245, 2f, 1.2f);
                // Removal goes through the iterator, because removing from RUNNING directly inside
                // this loop would throw ConcurrentModificationException.
                it.remove();
                finish(player);
            }
        }
    }

    /**
     * Public, so it can run without the particle sequence. A dreaming player is woken through
     * DreamManager. Otherwise the player is teleported to their stored bed position and world.
     */
    public static void finish(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (DreamManager.isDreaming(player)) {
            DreamManager.wake(player, DreamManager.FADE_WHITE);
        } else {
            class_2338 bed = player.method_26280();
            class_3218 world = server.method_3847(player.method_26281());
            // If either the bed position or its world is missing, both are replaced with a
            // fallback world and that world's default position.
            if (bed == null || world == null) {
                world = server.method_30002();
                bed = world.method_43126();
            }
            class_243 at = class_243.method_24955(bed.method_10084());
            // Lands one block above the stored position, keeping the current yaw and resetting
            // pitch to 0.
            player.method_14251(world, at.field_1352, at.field_1351, at.field_1350, player.method_36454(), 0);
            DreamManager.fade(player, DreamManager.FADE_WHITE);
        }
        Progress.cure(player);

        // The advancement may be absent from the loaded data. In that case no criterion is
        // granted, and the titles still follow.
        class_161 advancement = server.method_3851().method_12896(TalbeNia.id("cured"));
        if (advancement != null) {
            player.method_14236().method_12878(advancement, "cured");
        }

        // The timing packet of 20, 140 and 40 ticks is sent before the subtitle and title, so
        // those use these timings.
        player.field_13987.method_14364(new class_5905(20, 140, 40));
        player.field_13987.method_14364(new class_5903(
                class_2561.method_43471("dream.dont-try-to-sleep.end.subtitle").method_27692(class_124.field_1080)));
        player.field_13987.method_14364(new class_5904(
                class_2561.method_43471("dream.dont-try-to-sleep.end.title").method_27692(class_124.field_1065)));
        // Four chat lines, with the fourth in a different colour from the first three.
        for (int i = 1; i <= 4; i++) {
            player.method_43496(class_2561.method_43471("dream.dont-try-to-sleep.end." + i)
                    .method_27695(i == 4 ? class_124.field_1065 : class_124.field_1080, class_124.field_1056));
        }
        player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15195,
                class_3419.field_15248, 1f, 1f);
        // waking in the overworld sets the time to morning
        if (player.method_37908().method_27983().equals(class_1937.field_25179)) {
            player.method_51469().method_29199(1000L);
        }
    }
}
