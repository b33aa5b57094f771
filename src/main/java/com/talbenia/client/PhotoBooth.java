/*
 * Runs a scripted photo session from the client tick, and registers only when the system property
 * is true. A tick counter advances only while a player and world exist and no screen is open.
 * Commands are sent at tick 40, and flight and a hidden HUD are set at 70. From tick 100 each
 * monster kind gets a 30-tick slot. In each slot the previous model is removed, the next is
 * spawned in front of the player, and a screenshot is saved 5 ticks before the slot ends.
 */
package com.talbenia.client;

import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;

import org.jetbrains.annotations.Nullable;

/** Enabled with -DtalbeNia.photos=true: once in a world, sets up a clear creative day high
 *  above the ground, then places every monster in front of the player in turn and saves a
 *  screenshot of each. */
@Environment(EnvType.CLIENT)
public final class PhotoBooth {

    private static final int SETTLE = 100;
    private static final int PER_MONSTER = 30;

    private static int tick = -1;
    private static int shot;
    private static @Nullable SleepMonsterEntity model;

    private PhotoBooth() {}

    public static void register() {
        if (Boolean.getBoolean("talbeNia.photos")) {
            ClientTickEvents.END_CLIENT_TICK.register(PhotoBooth::tick);
        }
    }

    private static void tick(class_310 client) {
        var player = client.field_1724;
        // shot is raised once per tick after the last slot, so the cleanup branch runs on one more
        // tick than there are kinds before this return stops the booth.
        if (player == null || client.field_1687 == null || shot > MonsterKind.values().length) return;
        // Wait while any screen is open.
        if (client.field_1755 != null) return;
        tick++;
        if (tick == 40) {
            for (String cmd : new String[] {
                    "sleep wake", "gamemode creative", "time set 6000", "weather clear",
                    "tp @s ~ 300 ~" }) {
                player.field_3944.method_45730(cmd);
            }
        }
        if (tick == 70) {
            // Hover in flight with the HUD hidden for clean shots.
            player.method_31549().field_7479 = true;
            client.field_1690.field_1842 = true;
        }
        if (tick < SETTLE) return;

        // On every tick after settling, velocity is zeroed and pitch is levelled, so the camera
        // holds still between shots.
        player.method_18799(class_243.field_1353);
        player.method_36457(0.0F);
        int t = tick - SETTLE;
        // Example: tick 165 gives t 65, so index 2, the third kind, 5 ticks into its slot.
        int index = t / PER_MONSTER;
        if (index >= MonsterKind.values().length) {
            if (model != null) ClientMonsters.remove(model);
            client.field_1690.field_1842 = false;
            shot++;
            return;
        }
        MonsterKind kind = MonsterKind.values()[index];
        if (t % PER_MONSTER == 0) {
            if (model != null) ClientMonsters.remove(model);
            model = ClientMonsters.spawn(client.field_1687, kind);
            // A kind 2 blocks tall sits 2 × 1.15 + 1.2 = 3.5 blocks away. Short kinds stay at
            // least 2.2 away.
            double distance = Math.max(2.2, kind.height * 1.15 + 1.2);
            class_243 look = class_243.method_1030(0.0F, player.method_36454());
            class_243 at = player.method_33571().method_1019(look.method_1021(distance))
                    .method_1031(0.0D, -kind.height * 0.55, 0.0D);
            model.method_5808(at.field_1352, at.field_1351, at.field_1350, 0.0F, 0.0F);
            // The target is offset from the player by (look z, −look x), which is perpendicular to
            // the view direction. The model therefore turns across the camera rather than straight
            // at it.
            ClientMonsters.lookAt(model, player.method_23317() + look.field_1350 * 2.0,
                    player.method_23320(), player.method_23321() - look.field_1352 * 2.0);
        }
        if (t % PER_MONSTER == PER_MONSTER - 5) {
            // The file is named after the kind's id, and the result message is ignored.
            class_318.method_22690(
                    client.field_1697, "monster_" + kind.id + ".png",
                    client.method_1522(), message -> {});
        }
    }
}
