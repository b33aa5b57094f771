/*
 * Runs the client half of the escape corridor from server-sent state. A CORRIDOR packet sets
 * whether the chase runs, the pursuer's x and a MonsterKind ordinal. The end-of-tick handler turns
 * that state into a hunter, a one-time voice cue, sounds at the hunter, music and a heartbeat. All
 * fields are static and written only on the client thread. Whenever the chase is off, the player
 * or world is missing, or the world is not the corridor, tick calls stop, which tears all of this
 * down so the next chase starts fresh.
 */
package com.talbenia.client.dream;

import com.talbenia.client.ClientMonsters;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.FleshCorridor;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.network.ModPackets;
import com.talbenia.sound.ModSounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the escape corridor: plays the cue to run, shows the pursuer
 * at the position the server sends, and plays the music + heartbeat while the
 * chase runs.
 */
@Environment(EnvType.CLIENT)
public final class CorridorClient {
    /**
     * Written only by the CORRIDOR packet and cleared on disconnect; tick tears everything down on
     * any tick where it is false.
     */
    private static boolean running;
    /**
     * Guards the one-time run cue; stop resets it, so each new chase plays the cue again.
     */
    private static boolean told;
    /**
     * Only x comes from the server; y and z are always the corridor's FLOOR_Y and CENTER_Z.
     */
    private static double hunterX;
    /**
     * Ordinal into MonsterKind.values(). It is read only when the hunter is created, so a later
     * change of kind has no effect until stop drops the hunter.
     */
    private static int kind;

    @Nullable private static SleepMonsterEntity hunter;
    @Nullable private static FadingMusic music;
    /**
     * Ticks left until the next heartbeat. It is zero after stop, so the first running tick beats
     * at once.
     */
    private static int beatIn;
    /**
     * Counts running ticks and is never reset; it only drives the every-fifth-tick sound.
     */
    private static int tick;

    private CorridorClient() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.CORRIDOR, (c, handler, buf, sender) -> {
            boolean run = buf.readBoolean();
            double x = buf.readDouble();
            int k = buf.method_10816();
            // The buffer is read on the receiving thread, and the values are only assigned inside
            // execute, so tick sees all three from the same packet.
            c.execute(() -> {
                running = run;
                hunterX = x;
                kind = k;
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(CorridorClient::tick);
        // Clearing running as well as calling stop keeps a stale chase from resuming on the next
        // connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, c) -> c.execute(() -> {
            running = false;
            stop(c);
        }));
    }

    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (!running || player == null || client.field_1687 == null
                || !DreamWorld.isCorridor(client.field_1687)) {
            stop(client);
            return;
        }
        tick++;
        if (!told) {
            told = true;
            client.method_1483().method_4873(class_1109.method_4757(ModSounds.VOICE_RUN, 1f, 1f));
        }

        if (hunter == null) {
            // kind must be a valid MonsterKind ordinal here.
            hunter = ClientMonsters.spawn(client.field_1687, MonsterKind.values()[kind]);
            hunter.method_5808(hunterX, FleshCorridor.FLOOR_Y, FleshCorridor.CENTER_Z, -90f, 0f);
        }
        // Repositioned every tick because new hunterX values arrive only by packet and nothing
        // else moves the hunter.
        hunter.method_5814(hunterX, FleshCorridor.FLOOR_Y, FleshCorridor.CENTER_Z);
        ClientMonsters.lookAt(hunter, player.method_23317(), player.method_23320(), player.method_23321());
        hunter.method_29242(false);

        if (tick % 5 == 0) {
            client.field_1687.method_8486(hunterX, FleshCorridor.FLOOR_Y, FleshCorridor.CENTER_Z, class_3417.field_38077, class_3419.field_15251,
                    1.5f, 0.7f, false);
        }

        // Started once per chase, and only while the lookup on RUN_MUSIC's id returns non-null;
        // otherwise it is retried on the next tick.
        if (music == null && client.method_1483().method_4869(ModSounds.RUN_MUSIC.method_14833()) != null) {
            music = new FadingMusic(ModSounds.RUN_MUSIC, 0.7f);
            client.method_1483().method_4873(music);
        }

        // Heartbeat: fast when close, slower when there is ground to gain.
        double gap = player.method_23317() - hunterX;
        if (--beatIn <= 0) {
            // The interval is the gap divided by 2.5, truncated and clamped to 3..20 ticks. A gap
            // of 10 gives 4 ticks, a gap of 60 gives 24, clamped to 20, and a hunter past the
            // player (negative gap) gives 3.
            beatIn = class_3532.method_15340((int) (gap / 2.5), 3, 20);
            client.method_1483().method_4873(
                    class_1109.method_4757(class_3417.field_15047.comp_349(), 0.6f, 1f));
        }
    }

    /**
     * Called on every idle tick, so with no hunter or music it only resets beatIn and told.
     */
    private static void stop(class_310 client) {
        if (hunter != null) {
            ClientMonsters.remove(hunter);
            hunter = null;
        }
        if (music != null) {
            music.fadeOut();
            music = null;
        }
        beatIn = 0;
        told = false;
    }
}
