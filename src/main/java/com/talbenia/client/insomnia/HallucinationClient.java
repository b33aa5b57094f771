package com.talbenia.client.insomnia;

import com.talbenia.client.ClientMonsters;
import com.talbenia.client.paralysis.ParalysisClient;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.network.ModPackets;
import com.talbenia.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_265;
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
 * The waking-dream effects of insomnia, all strictly client-side: the server
 * only sends the insomnia level, the hallucinations are conjured entirely from
 * local state.
 *
 * They are props around you, not creatures — monster entities are spawned
 * only on the client through {@link ClientMonsters}. Most of them vanish as
 * soon as you look straight at them.
 */
@Environment(EnvType.CLIENT)
public final class HallucinationClient {
    /** floating eyes orbiting by level */
    private static final int[] EYES = {0, 1, 3, 6};
    /** blink interval per level: base ticks and random extra ticks */
    private static final int[][] BLINK_EVERY = {{0, 0}, {400, 400}, {200, 200}, {100, 140}};
    /** within ~12 degrees of the camera axis counts as looked at */
    private static final double LOOKED_AT_COS = Math.cos(Math.toRadians(12));

    private static final class_5819 RANDOM = class_5819.method_43047();
    private static final List<Floater> FLOATERS = new ArrayList<>();

    private static int level;
    private static int tick;

    /** the winged eye circling overhead, levels 2+ */
    @Nullable private static SleepMonsterEntity flyer;
    private static double flyAngle;
    /** the static figure, level 3 */
    @Nullable private static SleepMonsterEntity figure;
    private static int figureTicks;
    private static boolean figureFlash;
    private static int nextFigure;
    /** blink timing: tick of the next blink, start tick of the current one (-1 if none) and its length */
    private static int nextBlink, blinkStart = -1, blinkLength;
    /** tick of the next hallucinated sound, 0 until scheduled */
    private static int nextSound;

    @Environment(EnvType.CLIENT)
    private static final class Floater {
        @Nullable SleepMonsterEntity entity;
        double angle, radius, height, speed;
        int hiddenUntil;
    }

    private HallucinationClient() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.INSOMNIA, (client, handler, buf, sender) -> {
            int newLevel = buf.method_10816();
            // The receiver runs off the client thread, so the new level is applied on the client
            // thread between ticks.
            client.execute(() -> level = newLevel);
        });
        ClientTickEvents.END_CLIENT_TICK.register(HallucinationClient::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
            level = 0;
            clear();
        }));
    }

    private static boolean active(class_310 client) {
        class_746 player = client.field_1724;
        return level > 0 && player != null && client.field_1687 != null
                && !player.method_6113() && !ParalysisClient.isParalyzed();
    }

    private static void tick(class_310 client) {
        if (client.method_1493()) return;
        // Any inactive tick tears everything down. The zeroed schedules are re-seeded when
        // hallucinations resume.
        if (!active(client)) {
            clear();
            return;
        }
        tick++;
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;

        blinks();
        floaters(world, player);
        flyer(world, player);
        figure(world, player);
        sounds(client, world, player);
    }

    // blinks: quick eyelid nods and, at level 3, the occasional long blink.
    // when a long blink opens again, a figure may be standing right in front
    // of you for a moment.

    private static void blinks() {
        // Zero means unscheduled. The first blink comes after half the base interval, e.g. 50
        // ticks at level 3. level must stay within 0..3 because it indexes EYES and BLINK_EVERY.
        if (nextBlink == 0) nextBlink = tick + BLINK_EVERY[level][0] / 2;
        if (blinkStart < 0 && tick >= nextBlink) {
            blinkStart = tick;
            blinkLength = level == 3 && RANDOM.method_43057() < 0.25f ? 40 : 8;
        }
        // Uses > rather than >=, so a blink lasts blinkLength + 1 ticks.
        if (blinkStart >= 0 && tick - blinkStart > blinkLength) {
            // Only long blinks can end with a figure, and only half of them. It stands dead ahead
            // (0 degrees) at 4 blocks for 14 ticks.
            if (blinkLength > 8 && RANDOM.method_43056()) {
                showFigure(class_310.method_1551().field_1687,
                        class_310.method_1551().field_1724, 0, 4, 14);
                // Must come after showFigure, which calls removeFigure and so resets figureFlash
                // to false. The flag keeps this flash figure from being dismissed by a glance.
                figureFlash = true;
            }
            blinkStart = -1;
            int[] every = BLINK_EVERY[level];
            nextBlink = tick + every[0] + RANDOM.method_43048(every[1]);
        }
    }

    /** eyelid closure 0..1 for this frame, drawn by the overlay */
    private static float eyelids(float tickDelta) {
        if (blinkStart < 0) return 0;
        float t = tick - blinkStart + tickDelta;
        if (blinkLength <= 8) {
            // A short blink closes and reopens along half a sine wave, fully shut at the midpoint
            // of its length.
            return class_3532.method_15374(class_3532.method_15363(t / blinkLength, 0, 1) * (float) Math.PI);
        }
        // long blink: snap shut, hold, slowly lift
        return class_3532.method_15363(Math.min(t / 6f, (blinkLength - t) / 12f), 0, 1);
    }

    // floating eyes: impossible eyes hanging in the air around you. they drift,
    // look at you, and blink out of existence when you do.

    private static void floaters(class_638 world, class_746 player) {
        while (FLOATERS.size() < EYES[level]) {
            Floater floater = new Floater();
            // Each new eye first waits up to 100 ticks, so a batch does not appear all at once.
            floater.hiddenUntil = tick + RANDOM.method_43048(100);
            FLOATERS.add(floater);
        }
        while (FLOATERS.size() > EYES[level]) {
            // Removes from the end and despawns the entity of the removed floater.
            Floater floater = FLOATERS.remove(FLOATERS.size() - 1);
            if (floater.entity != null) ClientMonsters.remove(floater.entity);
        }

        for (Floater f : FLOATERS) {
            if (f.entity == null) {
                // hidden phase: wait, then materialize somewhere around
                if (tick < f.hiddenUntil) continue;
                f.angle = RANDOM.method_43058() * Math.PI * 2;
                // Radius 2.5..6.5, height 0.4..2.6 above the feet, drift ±0.004..0.014 radians per
                // tick.
                f.radius = 2.5 + RANDOM.method_43058() * 4;
                f.height = 0.4 + RANDOM.method_43058() * 2.2;
                f.speed = (RANDOM.method_43056() ? 1 : -1) * (0.004 + RANDOM.method_43058() * 0.01);
                f.entity = ClientMonsters.spawn(world, MonsterKind.FLOATING_EYE);
                f.entity.visualScale = f.entity.prevVisualScale = 0.7f + RANDOM.method_43057() * 0.6f;
                class_243 at = floaterTarget(f, player);
                // Placed directly on its orbit when spawned. Afterwards it eases 8% of the way
                // toward the target each tick.
                f.entity.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
                continue;
            }

            f.angle += f.speed;
            class_243 target = floaterTarget(f, player);
            class_243 pos = f.entity.method_19538();
            f.entity.method_33574(pos.method_35590(target, 0.08));
            ClientMonsters.lookAt(f.entity, player.method_23317(), player.method_23320(), player.method_23321());

            // looked at, it's gone — the eye blinks out of existence
            if (lookedAt(player, f.entity.method_19538().method_1031(0, 0.25, 0))) {
                // The sound plays at the position from before this tick's move.
                world.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14879,
                        class_3419.field_15251, 0.15f, 1.6f, false);
                ClientMonsters.remove(f.entity);
                f.entity = null;
                // Stays hidden for 60..199 ticks before it reappears elsewhere.
                f.hiddenUntil = tick + 60 + RANDOM.method_43048(140);
            }
        }
    }

    private static class_243 floaterTarget(Floater f, class_746 player) {
        // Bob of ±0.3 blocks, with the phase offset by angle so the eyes don't move in step.
        double bob = Math.sin(tick * 0.05 + f.angle * 3) * 0.3;
        return player.method_19538().method_1031(
                Math.cos(f.angle) * f.radius, f.height + bob, Math.sin(f.angle) * f.radius);
    }

    // flyer: one winged eye, circling overhead

    private static void flyer(class_638 world, class_746 player) {
        if (level < 2) {
            removeFlyer();
            return;
        }
        // 0.02 radians per tick gives one lap about every 314 ticks, on a radius of 8, about 5
        // blocks up.
        flyAngle += 0.02;
        class_243 target = player.method_19538().method_1031(
                Math.cos(flyAngle) * 8,
                5 + Math.sin(tick * 0.03) * 0.8,
                Math.sin(flyAngle) * 8);

        if (flyer == null) {
            flyer = ClientMonsters.spawn(world, MonsterKind.WINGED_EYE);
            flyer.method_5808(target.field_1352, target.field_1351, target.field_1350, 0, 0);
        } else {
            flyer.method_33574(flyer.method_19538().method_35590(target, 0.1));
        }
        ClientMonsters.lookAt(flyer, player.method_23317(), player.method_23320(), player.method_23321());
        if (tick % 20 == 0) {
            world.method_8486(flyer.method_23317(), flyer.method_23318(), flyer.method_23321(),
                    class_3417.field_14869, class_3419.field_15251, 0.6f, 0.6f, false);
        }
    }

    private static void removeFlyer() {
        if (flyer != null) {
            ClientMonsters.remove(flyer);
            flyer = null;
        }
    }

    // static figure: level 3 only. a monster-shaped prop stands at the edge of
    // your vision, facing you. looked at, it vanishes at once; otherwise it
    // goes away after a while.

    private static void figure(class_638 world, class_746 player) {
        // An existing figure counts down and returns early even after level drops, so no second
        // figure is ever placed on top of it.
        if (figure != null) {
            figureTicks--;
            ClientMonsters.lookAt(figure, player.method_23317(), player.method_23320(), player.method_23321());
            // Aims at 80% of the figure's height. A flash figure only ever leaves through its
            // countdown.
            boolean seen = !figureFlash && lookedAt(player,
                    figure.method_19538().method_1031(0, figure.method_17682() * 0.8, 0));
            if (figureTicks <= 0 || seen) {
                removeFigure();
                // wait a while before the next one
                nextFigure = tick + 300 + RANDOM.method_43048(300);
            }
            return;
        }
        if (level < 3) return;
        // The first figure appears 200 ticks after level 3 becomes active.
        if (nextFigure == 0) nextFigure = tick + 200;
        if (tick >= nextFigure) {
            // at the edge of your vision, where it shouldn't be
            double side = (RANDOM.method_43056() ? 1 : -1) * (55 + RANDOM.method_43048(15));
            // 7..12 blocks away, kept for 120 ticks unless it is looked at.
            showFigure(world, player, side, 7 + RANDOM.method_43058() * 5, 120);
        }
    }

    /**
     * Conjures the static figure: a random monster-shaped prop placed on the
     * ground at the given bearing (degrees from your facing) and distance,
     * facing you, kept for {@code ticks} ticks.
     */
    private static void showFigure(class_638 world, class_746 player,
                                   double sideDegrees, double distance, int ticks) {
        if (world == null || player == null) return;
        removeFigure();
        double yaw = Math.toRadians(player.method_36454() + sideDegrees);
        // Horizontal offset along the yaw, with -sin for x and cos for z, so sideDegrees of 0
        // lands straight ahead of the player.
        class_243 at = player.method_19538().method_1031(-Math.sin(yaw) * distance, 0, Math.cos(yaw) * distance);
        double y = ground(world, at, player.method_23318());

        MonsterKind[] kinds = {MonsterKind.LEANER, MonsterKind.LONG_ARMS, MonsterKind.WISHBONE,
                MonsterKind.STILTS, MonsterKind.DRIPPER, MonsterKind.SHAGGY, MonsterKind.KEYHOLE};
        figure = ClientMonsters.spawn(world, kinds[RANDOM.method_43048(kinds.length)]);
        figure.method_5808(at.field_1352, y, at.field_1350, 0, 0);
        ClientMonsters.lookAt(figure, player.method_23317(), player.method_23320(), player.method_23321());
        // Fills these fields from the values lookAt just set, so the figure is already turned
        // toward you on its first frame.
        figure.field_6220 = figure.field_6283;
        figure.field_6259 = figure.field_6241;
        figure.field_5982 = figure.method_36454();
        figureTicks = ticks;
    }

    private static void removeFigure() {
        figureFlash = false;
        if (figure != null) {
            ClientMonsters.remove(figure);
            figure = null;
        }
    }

    private static double ground(class_638 world, class_243 at, double fromY) {
        class_2338.class_2339 pos = new class_2338.class_2339(
                class_3532.method_15357(at.field_1352), class_3532.method_15357(fromY) + 3,
                class_3532.method_15357(at.field_1350));
        // Scans 12 cells down from 3 above the feet. It takes the first solid block with an empty
        // one above and returns that block's top surface, or falls back to the feet Y.
        for (int i = 0; i < 12; i++) {
            class_2338 below = pos.method_10074();
            class_265 shape = world.method_8320(below).method_26220(world, below);
            if (!shape.method_1110() && world.method_8320(pos).method_26220(world, pos).method_1110()) {
                return below.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
            }
            pos.method_10100(0, -1, 0);
        }
        return fromY;
    }

    // sounds: an eerie ambient tone, footsteps right behind you, and at
    // level 3 a low rumble with a voice from behind

    private static void sounds(class_310 client, class_638 world, class_746 player) {
        if (nextSound == 0) nextSound = tick + 200;
        if (tick < nextSound) return;
        // each level also draws the beat closer
        nextSound = tick + (500 + RANDOM.method_43048(400)) / level;

        // 2.5 blocks behind the look direction. The vertical part is zeroed, so pitch does not
        // change the horizontal spot.
        class_243 behind = player.method_19538().method_1020(player.method_5828(1.0f).method_18805(2.5, 0, 2.5));
        // The rumble and voice branch (default) can only be picked at level 3.
        switch (RANDOM.method_43048(level == 3 ? 3 : 2)) {
            case 0 -> client.method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_14564.comp_349(), 0.8f + RANDOM.method_43057() * 0.4f, 0.6f));
            case 1 -> {
                class_2338 floor = class_2338.method_49637(behind.field_1352, player.method_23318() - 0.5,
                        behind.field_1350);
                class_3414 step = world.method_8320(floor).method_26231().method_10594();
                // The three steps play in the same tick at the same spot.
                for (int i = 0; i < 3; i++) {
                    world.method_8486(behind.field_1352, behind.field_1351, behind.field_1350, step,
                            class_3419.field_15251, 0.5f, 0.8f, false);
                }
            }
            default -> {
                client.method_1483().method_4873(class_1109.method_4757(
                        class_3417.field_38068, 0.7f, 0.8f));
                class_3414 whisper = RANDOM.method_43056()
                        ? ModSounds.VOICE_WAKE_UP : ModSounds.VOICE_DONT_SLEEP;
                world.method_8486(behind.field_1352, player.method_23320(), behind.field_1350,
                        whisper, class_3419.field_15251, 0.6f, 1.0f, false);
            }
        }
    }

    // helpers

    private static boolean lookedAt(class_746 player, class_243 point) {
        class_243 to = point.method_1020(player.method_33571()).method_1029();
        // Dot product of two unit vectors above cos(12°) means the point lies within 12 degrees of
        // the view axis.
        return player.method_5828(1.0f).method_1026(to) > LOOKED_AT_COS;
    }

    private static void clear() {
        for (Floater f : FLOATERS) {
            if (f.entity != null) ClientMonsters.remove(f.entity);
        }
        FLOATERS.clear();
        removeFlyer();
        removeFigure();
        blinkStart = -1;
        // Zeroed schedules are re-seeded relative to tick. tick and flyAngle keep counting.
        nextSound = 0;
        nextFigure = 0;
        nextBlink = 0;
    }

    // public surface

    public static int level() {
        // Reports 0 whenever hallucinations are inactive, whatever level was last received.
        return active(class_310.method_1551()) ? level : 0;
    }

    /** camera shake strength right now, only at level 3 */
    public static float cameraShake() {
        return level >= 3 && active(class_310.method_1551()) ? 0.25f : 0;
    }

    public static void renderOverlay(class_332 context, float tickDelta) {
        if (!active(class_310.method_1551())) return;
        int w = context.method_51421();
        int h = context.method_51443();

        if (level >= 2) {
            // dark bands pressing in from top and bottom, deeper with level
            int band = h / 5;
            // Black with alpha 0.35*(level-1)*255 in the top byte: 89 at level 2, 178 at level 3.
            int edge = ((int) (0.35f * (level - 1) * 255) << 24);
            context.method_25296(0, 0, w, band, edge, 0);
            context.method_25296(0, h - band, w, h, 0, edge);
        }

        float shut = eyelids(tickDelta);
        if (shut > 0) {
            // eyelids closing from top and bottom, with soft edges
            int lid = Math.round(h / 2f * shut);
            int soft = Math.max(1, h / 20);
            context.method_25294(0, 0, w, lid, 0xFF000000);
            context.method_25294(0, h - lid, w, h, 0xFF000000);
            context.method_25296(0, lid, w, lid + soft, 0xFF000000, 0);
            context.method_25296(0, h - lid - soft, w, h - lid, 0, 0xFF000000);
        }
    }
}
