/*
 * Turns server-sent dream state into client-only effects. DREAM_STATE sets whether the player is
 * dreaming and the tension level, and DREAM_FADE starts a timed colour fade. The end-of-tick
 * handler runs while the player is in the village and active. It eases fogLevel toward tension,
 * schedules random atmosphere events and moves three client-spawned monsters: a distant figure, a
 * stalker and a chaser. fogRange, fogColor, cameraShake and renderOverlay derive their output from
 * the same static state. clear removes every spawned monster and resets the event schedule; it
 * runs on leaving, on a tension drop, on disconnect and on every inactive tick.
 */
package com.talbenia.client.dream;

import com.talbenia.client.ClientMonsters;
import com.talbenia.client.ItemEffectsClient;
import com.talbenia.client.paralysis.ParalysisClient;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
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
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the dream: the fog and its tint, the atmosphere events and
 * monster apparitions that build with tension, and the screen overlays.
 */
@Environment(EnvType.CLIENT)
public final class DreamClient {
    /**
     * The fade starts at 80 ticks, but renderOverlay divides by 48, so the screen stays fully
     * covered for about 32 ticks and then fades over 48.
     */
    private static final int FADE_TICKS = 80;

    /** fog start/end per tension level, tightening as tension rises. */
    private static final float[][] FOG = {
            {8f, 48f}, {5f, 36f}, {3f, 26f}, {1f, 18f}, {0f, 12f},
    };

    /** how strongly the fog reddens per tension level. */
    private static final float[] TINT = {0f, 0.12f, 0.30f, 0.50f, 0.70f};
    /**
     * Dark red that the fog colour is blended toward, with TINT as the blend weight.
     */
    private static final float[] TINT_COLOR = {0.20f, 0.03f, 0.04f};

    /** base ticks and random extra ticks between atmosphere events, per tension level. */
    private static final int[][] EVENT_EVERY = {
            {0, 0}, {200, 200}, {120, 120}, {60, 80}, {25, 40},
    };

    /**
     * spawnAt picks uniformly from these kinds for the figure, the stalker and the chaser alike.
     */
    private static final MonsterKind[] WALKERS = {
            MonsterKind.LEANER, MonsterKind.WISHBONE, MonsterKind.STILTS,
            MonsterKind.DRIPPER, MonsterKind.SHAGGY, MonsterKind.KEYHOLE,
            MonsterKind.CRAWLING_EYE,
    };

    private static final class_5819 RANDOM = class_5819.method_43047();

    private static boolean dreaming;
    /**
     * The raw server level; it may exceed 4, while tables are indexed with at most 4 and fogLevel
     * is clamped, so any higher level uses the last row.
     */
    private static int tension;

    private static float fogLevel; // smoothed tension level, lags behind on purpose

    // fading overlay driven by the server
    private static int fadeTicks;
    /**
     * Compared against DreamManager.FADE_WHITE; any other value draws black.
     */
    private static int fadeColor;

    // atmosphere state (only ticks while active in the dream village)
    private static int tick;
    /**
     * An absolute tick value; 0 means nothing is scheduled yet.
     */
    private static int nextEvent;
    /**
     * Set to 12 on a catch; it drives both the red flash and the camera shake.
     */
    private static int jumpscareTicks;
    @Nullable private static SleepMonsterEntity figure;
    /**
     * Lifetime left for the figure, starting at 100 ticks.
     */
    private static int figureTicks;
    /**
     * Total ticks the figure has been looked at, not necessarily in a row; more than 30 makes it
     * vanish.
     */
    private static int figureSeen;
    @Nullable private static SleepMonsterEntity stalker;
    @Nullable private static SleepMonsterEntity chaser;

    private DreamClient() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.DREAM_STATE, (c, handler, buf, sender) -> {
            boolean inDream = buf.readBoolean();
            int level = buf.method_10816();
            c.execute(() -> {
                // On entering a dream, the fog jumps straight to the current level.
                if (inDream && !dreaming) {
                    fogLevel = level; // start at the current level instead of easing in
                }
                dreaming = inDream;
                // Leaving or a drop in tension removes all apparitions, so monsters from a higher
                // level do not linger; a rise keeps them.
                if (!inDream || level < tension) {
                    clear();
                }
                tension = level;
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.DREAM_FADE, (c, handler, buf, sender) -> {
            int color = buf.method_10816();
            c.execute(() -> {
                fadeColor = color;
                fadeTicks = FADE_TICKS;
            });
        });
        ClientTickEvents.END_CLIENT_TICK.register(DreamClient::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, c) -> c.execute(() -> {
            dreaming = false;
            clear();
        }));
    }

    private static boolean inDreamWorld(class_310 client) {
        return dreaming && client.field_1687 != null && client.field_1724 != null
                && DreamWorld.isVillage(client.field_1687);
    }

    private static boolean inCorridor(class_310 client) {
        return client.field_1687 != null && DreamWorld.isCorridor(client.field_1687);
    }

    private static boolean active(class_310 client) {
        // The player must also not report method_6113 and must not be paralysed.
        return inDreamWorld(client) && !client.field_1724.method_6113()
                && !ParalysisClient.isParalyzed();
    }

    // --- atmosphere --------------------------------------------------------

    private static void tick(class_310 client) {
        // When method_1493 is true the whole tick is skipped, so fade and jumpscare countdowns
        // also freeze.
        if (client.method_1493()) {
            return;
        }
        // These countdowns run before the active check, so overlays finish even after the player
        // leaves the dream.
        if (fadeTicks > 0) {
            fadeTicks--;
        }
        if (jumpscareTicks > 0) {
            jumpscareTicks--;
        }
        if (!active(client)) {
            clear();
            return;
        }
        tick++;
        // Each tick closes 1% of the remaining gap; a jump from 0 to 4 reaches about 2.5 after 100
        // ticks.
        int level = Math.min(tension, 4);
        // ease the fog toward the current level
        fogLevel += (level - fogLevel) * 0.01f;
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;

        // Tension 5: a chaser appears right in front of the player and speaks.
        if (tension == DreamManager.TENSION_CAUGHT && chaser == null) {
            // Spawns within 10 degrees either side of the view, 9 blocks out. Because only a null
            // chaser triggers this, a new one appears the tick after the previous one is removed.
            chaser = spawnAround(world, player, 10, 9);
            play(world, chaser.method_19538(), class_3417.field_38075, 1f, 0.7f);
            play(world, chaser.method_19538(), ModSounds.VOICE_STAY_WITH_US, 1f, 0.9f);
        } else if (level > 0) {
            if (nextEvent == 0) {
                // The first event comes after half the base interval; at level 1 that is 100
                // ticks. Row 0 of EVENT_EVERY is never read, because this branch needs level > 0.
                nextEvent = tick + EVENT_EVERY[level][0] / 2;
            }
            if (tick >= nextEvent) {
                event(client, world, player);
                int[] cadence = EVENT_EVERY[level];
                // Level 3, for example, waits 60 ticks plus a random draw bounded by 80.
                nextEvent = tick + cadence[0] + RANDOM.method_43048(cadence[1]);
            }
        }

        tickFigure(world, player);
        tickStalker(world, player);
        tickChaser(client, world, player);

        // A repeating sound at tension 3 and above, faster at 4.
        if (tension >= 3 && tick % (tension == 4 ? 12 : 20) == 0) {
            client.method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_38068, 1f, 0.5f));
        }
    }

    private static void event(class_310 client, class_638 world, class_746 player) {
        float roll = RANDOM.method_43057();
        // One roll picks the event. At tension 3 with no chaser, rolls below 0.3 spawn a chaser,
        // rolls from 0.3 to 0.5 spawn a figure, and the rest play a sound. At tension 4 with no
        // chaser, 0.6 exceeds 0.5, so a figure can only appear while a chaser already exists. A
        // branch whose monster already exists falls through to the next.
        float chaseChance = tension == 4 ? 0.6f : tension == 3 ? 0.3f : 0f;
        if (roll < chaseChance && chaser == null) {
            // A 180-degree spread allows any direction.
            chaser = spawnAround(world, player, 180, 24);
            play(world, chaser.method_19538(), ModSounds.VOICE_SCREAM, 1f, 1f);
        } else if (roll < 0.5f && figure == null) {
            // Higher tension brings the figure closer: 30 to 38 blocks at tension 1, 18 to 26 at
            // tension 2, and 12 to 20 above that. It always appears within 35 degrees of the view.
            double distance = switch (tension) {
                case 1 -> 30 + RANDOM.method_43058() * 8;
                case 2 -> 18 + RANDOM.method_43058() * 8;
                default -> 12 + RANDOM.method_43058() * 8;
            };
            figure = spawnAround(world, player, 35, distance);
            figureTicks = 100;
            figureSeen = 0;
        } else {
            sound(world, player);
        }
    }

    private static void sound(class_638 world, class_746 player) {
        // A point in any direction, 10 to 18 blocks away, at y 5.
        class_243 at = around(player, 180, 10 + RANDOM.method_43058() * 8);
        // From tension 2, 35% of sounds are a random entry from WHISPERS.
        if (tension >= 2 && RANDOM.method_43057() < 0.35f) {
            play(world, at, ModSounds.WHISPERS[RANDOM.method_43048(ModSounds.WHISPERS.length)], 1f, 1f);
            return;
        }
        switch (RANDOM.method_43048(3)) {
            case 0 -> { // footsteps walking by
                for (int i = 0; i < 4; i++) {
                    // Four steps at 0, 0.6, 1.2 and 1.8 blocks along x from the chosen point.
                    play(world, at.method_1031(i * 0.6, 0, 0), class_3417.field_14573, 0.8f, 0.9f);
                }
            }
            case 1 -> play(world, at, class_3417.field_14664, 0.9f, 0.7f);
            // Only this case ignores the chosen point and goes through the client instance rather
            // than the world.
            default -> class_310.method_1551().method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_14564.comp_349(), 0.8f, 0.7f));
        }
    }

    /** A still figure in the distance; vanishes after a while, once watched
     *  long enough, or when the player comes close. */
    private static void tickFigure(class_638 world, class_746 player) {
        if (figure == null) {
            return;
        }
        ClientMonsters.lookAt(figure, player.method_23317(), player.method_23320(), player.method_23321());
        figureTicks--;
        if (seen(player, figure, 25)) {
            figureSeen++;
        }
        // Comparing the squared distance with 64 removes the figure once the player is within 8
        // blocks.
        if (figureTicks <= 0 || figureSeen > 30 || figure.method_5858(player) < 64) {
            play(world, figure.method_19538(), class_3417.field_14879, 0.2f, 0.5f);
            ClientMonsters.remove(figure);
            figure = null;
        }
    }

    /** A shape behind the player that closes in only while unwatched,
     *  standing still where the player is protected. */
    private static void tickStalker(class_638 world, class_746 player) {
        // Stalkers exist only from tension 2 upward.
        if (tension < 2) {
            removeStalker();
            return;
        }
        // A missing stalker, or one more than 40 blocks away (squared against 40 * 40), is
        // replaced by a new one 18 blocks behind the player.
        if (stalker == null || stalker.method_5858(player) > 40 * 40) {
            removeStalker();
            stalker = spawnBehind(world, player, 18);
        }
        ClientMonsters.lookAt(stalker, player.method_23317(), player.method_23320(), player.method_23321());
        double distance = Math.sqrt(stalker.method_5858(player));
        // It stands still while inside a 50-degree cone of the view, within 5 blocks, or while the
        // player is protected.
        if (seen(player, stalker, 50) || distance <= 5 || ItemEffectsClient.protectedAt(player.method_19538())) {
            return;
        }
        class_243 toPlayer = player.method_19538().method_1020(stalker.method_19538())
                .method_18805(1, 0, 1).method_1029().method_1021(0.12);
        stalker.method_33574(stalker.method_19538().method_1019(toPlayer));
        stalker.method_29242(false);
        // Footsteps sound every 14 ticks, and only on ticks when it moved.
        if (tick % 14 == 0) {
            play(world, stalker.method_19538(), class_3417.field_14573, 0.5f, 0.7f);
        }
    }

    /** Runs straight at the player; reaching them is a jumpscare. Near a
     *  protected player it disappears instead. */
    private static void tickChaser(class_310 client, class_638 world, class_746 player) {
        if (chaser == null) {
            return;
        }
        ClientMonsters.lookAt(chaser, player.method_23317(), player.method_23320(), player.method_23321());
        class_243 toPlayer = player.method_19538().method_1020(chaser.method_19538()).method_18805(1, 0, 1);
        // Protection is checked only within 4.5 blocks, so a chaser keeps approaching a protected
        // player and then vanishes.
        if (toPlayer.method_1033() < 4.5 && ItemEffectsClient.protectedAt(player.method_19538())) {
            ClientMonsters.remove(chaser);
            chaser = null;
            return;
        }
        // Reaching within 1.5 blocks horizontally triggers a 12-tick jumpscare and removes the
        // chaser.
        if (toPlayer.method_1033() < 1.5) {
            jumpscareTicks = 12;
            client.method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_14958, 0.6f, 1f));
            ClientMonsters.remove(chaser);
            chaser = null;
            return;
        }
        // It moves 0.35 per tick, so one spawned 24 blocks out reaches the player in about 65
        // ticks.
        chaser.method_33574(chaser.method_19538().method_1019(toPlayer.method_1029().method_1021(0.35)));
        chaser.method_29242(false);
        if (tick % 6 == 0) {
            play(world, chaser.method_19538(), class_3417.field_14573, 1f, 0.6f);
        }
    }

    // --- helpers -----------------------------------------------------------

    private static class_243 around(class_746 player, double maxAngleDegrees, double distance) {
        // The yaw offset is uniform within plus or minus maxAngleDegrees, and the point sits on a
        // horizontal circle around the player. y is fixed at 5 whatever the player's height.
        double yaw = Math.toRadians(player.method_36454()
                + (RANDOM.method_43058() * 2 - 1) * maxAngleDegrees);
        return new class_243(
                player.method_23317() - Math.sin(yaw) * distance,
                5,
                player.method_23321() + Math.cos(yaw) * distance);
    }

    private static SleepMonsterEntity spawnAround(class_638 world, class_746 player,
                                                  double maxAngleDegrees, double distance) {
        return spawnAt(world, player, around(player, maxAngleDegrees, distance));
    }

    private static SleepMonsterEntity spawnBehind(class_638 world, class_746 player, double distance) {
        // Centred on the opposite of the view, with up to 40 degrees of spread either side.
        double yaw = Math.toRadians(player.method_36454() + 180
                + (RANDOM.method_43058() * 2 - 1) * 40);
        class_243 at = new class_243(
                player.method_23317() - Math.sin(yaw) * distance,
                5,
                player.method_23321() + Math.cos(yaw) * distance);
        return spawnAt(world, player, at);
    }

    private static SleepMonsterEntity spawnAt(class_638 world, class_746 player, class_243 at) {
        SleepMonsterEntity monster = ClientMonsters.spawn(world, WALKERS[RANDOM.method_43048(WALKERS.length)]);
        monster.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
        ClientMonsters.lookAt(monster, player.method_23317(), player.method_23320(), player.method_23321());
        // skip the spawn-turn interpolation
        monster.field_5982 = monster.method_36454();
        monster.field_6220 = monster.field_6283;
        monster.field_6259 = monster.field_6241;
        return monster;
    }

    /** True while the player's view is roughly on the monster. */
    private static boolean seen(class_746 player, SleepMonsterEntity monster, double angleDegrees) {
        // Aims at 70% of the monster's height from the player's eye. The dot product with the view
        // is compared against the cosine of the half-angle, about 0.906 for 25 degrees.
        class_243 toMonster = monster.method_19538().method_1031(0, monster.method_17682() * 0.7, 0)
                .method_1020(player.method_33571()).method_1029();
        return player.method_5828(1f).method_1026(toMonster) > Math.cos(Math.toRadians(angleDegrees));
    }

    private static void play(class_638 world, class_243 at, class_3414 sound, float volume, float pitch) {
        world.method_8486(at.field_1352, at.field_1351, at.field_1350, sound, class_3419.field_15251, volume, pitch,
                false);
    }

    private static void removeStalker() {
        if (stalker != null) {
            ClientMonsters.remove(stalker);
            stalker = null;
        }
    }

    /**
     * Resetting nextEvent makes the next active tick schedule a fresh half interval.
     */
    private static void clear() {
        if (figure != null) {
            ClientMonsters.remove(figure);
            figure = null;
        }
        if (chaser != null) {
            ClientMonsters.remove(chaser);
            chaser = null;
        }
        removeStalker();
        nextEvent = 0;
    }

    // --- fog and overlays --------------------------------------------------

    /** Fog start/end for the dream worlds, or null to keep the normal fog.
     *  A realm's own fog takes precedence. */
    @Nullable
    public static float[] fogRange(boolean sky) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null && client.field_1724 != null) {
            // A realm's own range wins, then the corridor's fixed 0 to 26, then the village's
            // tension fog.
            float[] realm = RealmClient.fogRange(client.field_1687, client.field_1724, sky);
            if (realm != null) {
                return realm;
            }
        }
        if (inCorridor(client)) {
            return new float[] {0f, 26f};
        }
        if (!inDreamWorld(client)) {
            return null;
        }
        // low is capped at 3 so low + 1 stays inside FOG. For example, fogLevel 2.5 gives start 2
        // and end 22, and the sky gets 0 to 11; fogLevel 4 gives FOG[4] exactly.
        int low = class_3532.method_15340((int) fogLevel, 0, 3);
        float t = class_3532.method_15363(fogLevel - low, 0f, 1f);
        float start = class_3532.method_16439(t, FOG[low][0], FOG[low + 1][0]);
        float end = class_3532.method_16439(t, FOG[low][1], FOG[low + 1][1]);
        return sky ? new float[] {0f, end * 0.5f} : new float[] {start, end};
    }

    /** Reddens and darkens the sky/fog as tension builds. */
    @Nullable
    public static float[] fogColor(float r, float g, float b) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) {
            float[] realm = RealmClient.fogColor(client.field_1687);
            if (realm != null) {
                return realm;
            }
        }
        if (inCorridor(client)) {
            return new float[] {0.16f, 0.02f, 0.03f};
        }
        if (!inDreamWorld(client)) {
            return null;
        }
        int low = class_3532.method_15340((int) fogLevel, 0, 3);
        // At fogLevel 2.5 the weight k is 0.40, so a red channel of 1.0 becomes 0.68.
        float k = class_3532.method_16439(class_3532.method_15363(fogLevel - low, 0f, 1f), TINT[low], TINT[low + 1]);
        return new float[] {
                class_3532.method_16439(k, r, TINT_COLOR[0]),
                class_3532.method_16439(k, g, TINT_COLOR[1]),
                class_3532.method_16439(k, b, TINT_COLOR[2]),
        };
    }

    /** Camera shake during a jumpscare. */
    public static float cameraShake() {
        // The shake runs from 3.0 on the first tick down to 0.25 on the last.
        return jumpscareTicks > 0 ? jumpscareTicks / 4f : 0f;
    }

    /** The jumpscare flash and the server-driven fade, drawn over everything. */
    public static void renderOverlay(class_332 context, float tickDelta) {
        int w = context.method_51421();
        int h = context.method_51443();
        if (jumpscareTicks > 0) {
            float t = jumpscareTicks / 12f;
            // Alpha is 200 at the start and drops linearly with jumpscareTicks, over a fixed dark
            // red.
            context.method_25294(0, 0, w, h, ((int) (t * 200) << 24) | 0x400000);
        }
        if (fadeTicks > 0) {
            // Subtracting tickDelta smooths the fade between ticks; alpha stays at 255 until
            // fadeTicks falls below 48.
            float t = class_3532.method_15363((fadeTicks - tickDelta) / 48f, 0f, 1f);
            int rgb = fadeColor == DreamManager.FADE_WHITE ? 0xFFFFFF : 0x000000;
            context.method_25294(0, 0, w, h, ((int) (t * 255) << 24) | rgb);
        }
    }

}
