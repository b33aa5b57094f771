/*
 * Registers up to three client end-of-tick handlers, each switched on by its own boolean system
 * property, and each drives a scripted capture sequence from its own static tick counter. The menu
 * handler walks SCENES in fixed windows: it sends the scene's commands, holds the camera angle,
 * may place a monster model in front of the player, and saves a named screenshot. The scene
 * handler steps through MenuScenes on the title screen, picking each one through MenuBackgrounds
 * and saving it. The heart handler teleports beside RealmClient.target() and logs the blocks
 * around it. The counters are never reset, so each sequence runs once per launch.
 */
package com.talbenia.client.menu;

import com.talbenia.TalbeNia;
import com.talbenia.block.ModBlocks;
import com.talbenia.client.ClientMonsters;
import com.talbenia.client.dream.RealmClient;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_442;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Debug screenshot capture, switched on by system properties: menu background shots,
 * 2D title scene shots and a check of the blocks around the dream heart.
 */
@Environment(EnvType.CLIENT)
public final class MenuShots {
    /**
     * Commands shared by the three night scenes; they are sent in array order at the first frame
     * of a scene.
     */
    private static final String[] NIGHT = {
            "sleep wake", "gamemode spectator", "time set 18000", "weather clear"
    };

    /**
     * One capture step: the commands to send, an optional monster placed distance blocks ahead,
     * and a pitch and yaw applied late in the window; a NaN yaw leaves the player's heading as it
     * is.
     */
    private record Scene(
            String name,
            String[] commands,
            @Nullable MonsterKind monster,
            double distance,
            float pitch,
            float yaw
    ) {}

    /**
     * Array order is capture order: index i runs during ticks (i + 1) * 260 to (i + 2) * 260 - 1,
     * so "root" covers 260 to 519.
     */
    private static final Scene[] SCENES = {
            new Scene("root", NIGHT, MonsterKind.LEANER, 7.0, 4f, Float.NaN),
            new Scene("first_paralysis", NIGHT, MonsterKind.SHAGGY, 2.8, 0f, Float.NaN),
            new Scene("sleepwalker", NIGHT, MonsterKind.LONG_ARMS, 13.0, 2f, Float.NaN),
            new Scene("cured", new String[]{"sleep wake", "gamemode spectator",
                    "time set 23300", "weather clear"}, null, 0, -4f, -90f),
            new Scene("first_dream", dream(1), null, 0, 2f, Float.NaN),
            new Scene("caught", dream(7), null, 0, 0f, Float.NaN),
            new Scene("first_fragment", dream(3), null, 0, 0f, Float.NaN),
            new Scene("dream_walker", dream(6), null, 0, 4f, Float.NaN),
            new Scene("all_fragments", dream(8), null, 0, 8f, Float.NaN),
            new Scene("paradise", dream(10), null, 0, -2f, Float.NaN),
            new Scene("stayed", dream(9), null, 0, 2f, Float.NaN)
    };

    /**
     * Ticks per scene. The first SCENE_TICKS ticks only warm up, because scene index = tick / SCENE_TICKS - 1.
     */
    private static final int SCENE_TICKS = 260;

    /**
     * Builds the two commands that teleport into the numbered dream world; creative mode is set
     * first.
     */
    private static String[] dream(int world) {
        return new String[]{"gamemode creative", "sleep world tp " + world};
    }

    /**
     * Starts at -1 and is incremented before use, so the first counted tick is 0, which falls
     * inside the warm-up window.
     */
    private static int tick = -1;
    /**
     * The monster spawned for the current scene, kept so it can be removed when the next scene
     * begins.
     */
    @Nullable private static SleepMonsterEntity model;

    private MenuShots() {}

    /**
     * Each property adds its handler independently, so any combination of the three sequences can
     * run together.
     */
    public static void register() {
        if (Boolean.getBoolean("talbeNia.menuShots")) {
            ClientTickEvents.END_CLIENT_TICK.register(MenuShots::tick);
        }
        if (Boolean.getBoolean("talbeNia.sceneShots")) {
            ClientTickEvents.END_CLIENT_TICK.register(MenuShots::scenes);
        }
        if (Boolean.getBoolean("talbeNia.heartCheck")) {
            ClientTickEvents.END_CLIENT_TICK.register(MenuShots::heart);
        }
    }

    /**
     * Same -1 start as tick, so the first counted heart tick is 0.
     */
    private static int heartTick = -1;

    /**
     * Counts only ticks with a player, a world and no open screen. At 40 it moves into dream world
     * 7, at 260 it teleports next to the target, at 360 it logs blocks, and at 380 it saves
     * heart_check.png.
     */
    private static void heart(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || client.field_1755 != null) return;
        heartTick++;
        if (heartTick == 40) {
            player.field_3944.method_45730("gamemode creative");
            player.field_3944.method_45730("sleep world tp 7");
        }
        class_2338 target = RealmClient.target();
        // With a target at (10, 64, 5), this sends "tp @s 13 64 5 90 30": three blocks along x,
        // with a fixed facing.
        if (heartTick == SCENE_TICKS && target != null) {
            TalbeNia.LOGGER.info("HEARTCHECK target {} player {} world {}",
                    target, player.method_24515(),
                    client.field_1687.method_27983().method_29177());
            player.field_3944.method_45730(
                    "tp @s " + (target.method_10263() + 3) + " " + target.method_10264() + " "
                            + target.method_10260() + " 90 30");
        }
        // Scans a 7 by 6 by 7 box around the target, with y running from -1 to 4.
        if (heartTick == SCENE_TICKS + 100 && target != null) {
            for (int x = -3; x <= 3; x++)
                for (int y = -1; y <= 4; y++)
                    for (int z = -3; z <= 3; z++) {
                        class_2680 state = client.field_1687.method_8320(target.method_10069(x, y, z));
                        // Blocks are logged on the centre column (x = z = 0) or when they are
                        // heart blocks, skipping states that method_26215 accepts.
                        if (!state.method_26215() && ((x == 0 && z == 0) || state.method_27852(ModBlocks.HEART))) {
                            TalbeNia.LOGGER.info("HEARTCHECK {} {} {} = {}", x, y, z, state);
                        }
                    }
            // Set here one tick-window before the screenshot and cleared straight after it. If
            // there is no target at 360 it stays unset, but the screenshot is still taken at 380.
            client.field_1690.field_1842 = true;
        }
        if (heartTick == SCENE_TICKS + 120) {
            class_318.method_22690(
                    client.field_1697, "heart_check.png", client.method_1522(),
                    message -> {});
            client.field_1690.field_1842 = false;
        }
    }

    private static int sceneTick;

    /**
     * Runs only while the title screen is open, and counts only those ticks. Each MenuScenes entry
     * gets 100 ticks after a 300-tick warm-up.
     */
    private static void scenes(class_310 client) {
        if (!(client.field_1755 instanceof class_442)) return;
        // Tick 300 gives scene 0 frame 0, and tick 385 gives scene 0 frame 85; ticks 0 to 299 give
        // negative scenes.
        int scene = sceneTick / 100 - 3;
        int frame = sceneTick % 100;
        // The counter keeps rising after the last scene; the size check below then stops all
        // further work.
        sceneTick++;
        if (scene < 0) return;
        if (scene >= MenuScenes.ALL.size()) return;
        // The background is picked at frame 0 and captured at frame 80, which leaves 80 ticks for
        // it to settle before the shot.
        if (frame == 0) MenuBackgrounds.choose(MenuBackgrounds.SCENE + MenuScenes.ALL.get(scene));
        if (frame == 80) {
            class_318.method_22690(
                    client.field_1697, "scene_" + MenuScenes.ALL.get(scene) + ".png",
                    client.method_1522(), message -> {});
        }
    }

    /**
     * Counts only ticks with a player, a world and no open screen.
     */
    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || client.field_1755 != null) {
            return;
        }
        tick++;
        // Tick 519 gives scene 0 frame 259, and tick 520 gives scene 1 frame 0.
        int scene = tick / SCENE_TICKS - 1;
        int frame = tick % SCENE_TICKS;
        if (scene < 0 || scene >= SCENES.length) {
            // Cleanup happens once, at the first tick after the last window: it clears the flag
            // and wakes the player.
            if (scene == SCENES.length && frame == 0) {
                client.field_1690.field_1842 = false;
                player.field_3944.method_45730("sleep wake");
            }
            return;
        }

        Scene shot = SCENES[scene];
        // Reapplied on every tick of a scene, so any change to these options is overwritten before
        // the screenshot.
        client.field_1690.field_1842 = true;
        client.field_1690.method_42473().method_41748(1.0);
        // The previous scene's monster is removed before the new commands are sent, so at most one
        // model exists at a time.
        if (frame == 0) {
            if (model != null) {
                ClientMonsters.remove(model);
                model = null;
            }
            for (String command : shot.commands()) {
                player.field_3944.method_45730(command);
            }
        }
        // The angle is forced on every tick from 141 onward, which keeps it steady for the spawn
        // at 150 and the capture at 250.
        if (frame > 140) {
            player.method_36457(shot.pitch());
            if (!Float.isNaN(shot.yaw())) {
                player.method_36456(shot.yaw());
            }
        }
        if (frame == 150 && shot.monster() != null) {
            model = ClientMonsters.spawn(client.field_1687, shot.monster());
            // A direction built from a zero first angle and the player's current angle is scaled
            // by distance and added to the player's position. The model keeps the player's height,
            // so it stands level with them.
            class_243 front = class_243.method_1030(0f, player.method_36454());
            class_243 spot = player.method_19538().method_1019(front.method_1021(shot.distance()));
            model.method_5808(spot.field_1352, player.method_23318(), spot.field_1350, 0f, 0f);
            // Turns the model to face the point given by the player's coordinate getters, so it
            // looks back toward the camera.
            ClientMonsters.lookAt(model, player.method_23317(), player.method_23320(), player.method_23321());
        }
        // The screenshot is taken at frame 250, ten ticks before the next scene's commands are
        // sent.
        if (frame == SCENE_TICKS - 10) {
            class_318.method_22690(
                    client.field_1697, "menu_" + shot.name() + ".png",
                    client.method_1522(), message -> {});
        }
    }
}
