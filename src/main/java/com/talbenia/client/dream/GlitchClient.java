/*
 * Drives the glitch realm's client effects from a tick hook and a HUD hook. On each unpaused tick
 * in the realm, and while the fake crash screen is not open, it moves a client-only copy of the
 * player on a 60-tick cycle and manages an occasional distant watcher eye. It also counts down the
 * timers for the saving text, the stutter sound and the post shader. When tick reaches nextEvent,
 * one random event fires and the next is scheduled sooner as the fear phase grows. shader()
 * exposes the active shader and renderHud draws the saving text, while leaving the realm runs
 * reset(), which removes the twin and watcher and clears the timers.
 */
package com.talbenia.client.dream;

import com.talbenia.client.ClientMonsters;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.Glitch;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_437;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class GlitchClient {

    private static final class_2960 DECONVERGE = new class_2960("shaders/post/deconverge.json");
    private static final class_2960 SCAN = new class_2960("shaders/post/scan_pincushion.json");
    private static final class_2960 NTSC = new class_2960("shaders/post/ntsc.json");

    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Length in ticks of the twin's cycle: it is repositioned at the start of each one.
     */
    private static final int CYCLE = 60;
    /** The first stretch of each cycle during which the twin is visible. */
    private static final int SHOWN = 25;

    @Nullable private static class_745 twin;
    private static int tick;
    /**
     * Tick at or after which the next random event fires; reset() pushes it 400 ticks ahead.
     */
    private static int nextEvent = 400;
    /**
     * These countdowns mean their effect is active while they are positive.
     */
    private static int savingTicks;
    private static int stutterTicks;
    @Nullable private static class_2960 shader;
    private static int shaderTicks;
    @Nullable private static SleepMonsterEntity watcher;
    /**
     * Ticks left before the watcher leaves on its own, and how many ticks the player has spent
     * looking at it.
     */
    private static int watcherTicks;
    private static int watcherSeen;

    private GlitchClient() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(GlitchClient::tick);
        HudRenderCallback.EVENT.register(GlitchClient::renderHud);
    }

    /**
     * The post shader to apply right now, or null when none is active.
     */
    @Nullable
    public static class_2960 shader() {
        // The last chosen shader stays stored after its time ends; only the timer decides whether
        // it is returned.
        return shaderTicks > 0 ? shader : null;
    }

    private static void tick(class_310 mc) {
        class_746 p = mc.field_1724;
        class_638 w = mc.field_1687;
        if (p == null || w == null || !DreamWorld.isGlitch(w)) {
            reset();
            return;
        }
        // Everything here, tick included, stays frozen while the fake crash screen is open.
        if (mc.method_1493() || mc.field_1755 instanceof FakeCrashScreen) return;
        tick++;
        int phase = RealmClient.fear();

        twin(w, p, phase);
        watcher(w, p);

        if (savingTicks > 0) savingTicks--;
        if (shaderTicks > 0) shaderTicks--;
        // The post-decrement tests the value before lowering it, so starting from 14 the sound
        // plays at 14, 12, down to 2: seven times over fourteen ticks.
        if (stutterTicks > 0 && stutterTicks-- % 2 == 0) {
            // stutter sound on every other tick
            w.method_8486(p.method_23317(), p.method_23318(), p.method_23321(),
                    class_3417.field_15037, class_3419.field_15245, 0.8f, 1.6f, false);
        }

        if (tick >= nextEvent) {
            event(mc, p, phase);
            // events come sooner as the phase value grows
            int gap = 500 + RANDOM.method_43048(600);
            // For example, a random gap of 800 at phase 40 becomes 800 × 0.75 = 600 ticks; at
            // phase 80 it would be halved.
            nextEvent = tick + (int) (gap * (1 - phase / 160.0));
        }
    }

    private static void event(class_310 mc, class_746 p, int phase) {
        // Cases 0 to 4 are always possible; the fake crash screen, the default case, can only be
        // drawn when the phase exceeds 20, and then has a 1 in 6 chance.
        switch (RANDOM.method_43048(phase > 20 ? 6 : 5)) {
            case 0 -> savingTicks = 60;
            // Posts a chat line built from the player-left translation key with the player's own
            // name, as if they had left.
            case 1 -> mc.field_1705.method_1743().method_1812(
                    class_2561.method_43469("multiplayer.player.left", p.method_5476())
                            .method_27692(class_124.field_1054));
            case 2 -> stutterTicks = 14;
            case 3 -> {
                // Picks one of the three shaders at random and keeps it active for 30 to 79 ticks.
                shader = (new class_2960[]{DECONVERGE, SCAN, NTSC})[RANDOM.method_43048(3)];
                shaderTicks = 30 + RANDOM.method_43048(50);
            }
            // Sets this inventory field to a random value from 0 to 8.
            case 4 -> p.method_31548().field_7545 = RANDOM.method_43048(9);
            default -> mc.method_1507(new FakeCrashScreen());
        }
    }

    /**
     * A client-only copy of the player that reappears in front of them at the start of
     * every cycle, nearer as the phase value grows, and stares at them while visible.
     */
    private static void twin(class_638 w, class_746 p, int phase) {
        // The twin exists only while the phase is positive and is removed as soon as it drops to
        // zero or below.
        if (phase <= 0) {
            removeTwin();
            return;
        }
        if (twin == null) {
            // The copy gets a random UUID but the local player's name; both overrides return the
            // local player's own values for these methods whenever a local player exists.
            twin = new class_745(w, new GameProfile(UUID.randomUUID(),
                    p.method_7334().getName())) {
                @Override
                public class_2960 method_3117() {
                    class_746 self = class_310.method_1551().field_1724;
                    return self != null ? self.method_3117() : super.method_3117();
                }

                @Override
                public String method_3121() {
                    class_746 self = class_310.method_1551().field_1724;
                    return self != null ? self.method_3121() : super.method_3121();
                }
            };
            // A fixed negative id is used both to add the twin to the client world and to remove
            // it in removeTwin.
            twin.method_5838(-2_000_000); // id far from any real entity's
            w.method_2942(twin.method_5628(), twin);
        }

        int local = tick % CYCLE;
        if (local == 0) {
            // somewhere within 60 degrees of where the player faces, nearer as the phase grows
            double dist = class_3532.method_16436(phase / (double) Glitch.CAUGHT, 40, 2);
            // Adds a random offset of up to 60 degrees either side of the player's yaw.
            double a = Math.toRadians(p.method_36454() + RANDOM.method_43058() * 120 - 60);
            double x = p.method_23317() - Math.sin(a) * dist;
            double z = p.method_23321() + Math.cos(a) * dist;
            int y = w.method_8624(class_2902.class_2903.field_13203,
                    class_3532.method_15357(x), class_3532.method_15357(z));
            // Stands the twin on the height the method_8624 lookup returns for that column, but
            // never below Glitch.FLOOR_Y.
            twin.method_5808(x, Math.max(y, Glitch.FLOOR_Y), z, 0f, 0f);
            twin.method_22862();
            w.method_8486(x, y, z, class_3417.field_26979, class_3419.field_15251, 0.6f, 0.5f, false);
        }
        // Visible for the first 25 ticks of each 60-tick cycle and hidden for the remaining 35.
        twin.method_5648(local >= SHOWN);

        class_243 toYou = p.method_33571().method_1020(twin.method_33571());
        // Converts the horizontal direction toward the player into a yaw, and on about 1 tick in
        // 12 adds up to 20 degrees of jitter either way.
        float yaw = (float) Math.toDegrees(Math.atan2(toYou.field_1350, toYou.field_1352)) - 90
                + (RANDOM.method_43048(12) == 0 ? RANDOM.method_43057() * 40 - 20 : 0);
        // Pitch is the negative elevation angle, using the horizontal length of the offset.
        float pitch = (float) -Math.toDegrees(Math.atan2(toYou.field_1351, toYou.method_37267()));
        twin.method_36456(yaw);
        twin.method_5636(yaw);
        twin.method_5847(yaw);
        twin.method_36457(pitch);
    }

    /**
     * Now and then spawns a distant winged eye that watches the player and vanishes
     * after a while or once the player has looked straight at it long enough.
     */
    private static void watcher(class_638 w, class_746 p) {
        if (watcher == null) {
            // A spawn is only attempted on ticks where tick mod 500 is 250, and only on a coin
            // flip, so at most one attempt comes every 500 ticks.
            if (tick % 500 != 250 || !RANDOM.method_43056()) return;
            double yaw = RANDOM.method_43058() * Math.PI * 2;
            // Placed 35 to 50 blocks away on a random bearing, at an absolute height from 11 to
            // 17.
            double dist = 35 + RANDOM.method_43058() * 15;
            watcher = ClientMonsters.spawn(w, MonsterKind.WINGED_EYE);
            watcher.method_5808(p.method_23317() + Math.cos(yaw) * dist,
                    11 + RANDOM.method_43048(7),
                    p.method_23321() + Math.sin(yaw) * dist, 0f, 0f);
            watcherTicks = 400;
            watcherSeen = 0;
            return;
        }
        ClientMonsters.lookAt(watcher, p.method_23317(), p.method_23320(), p.method_23321());
        // count the ticks the player looks within 20 degrees of it
        class_243 toIt = watcher.method_19538().method_1031(0, 1, 0)
                .method_1020(p.method_33571()).method_1029();
        // A dot product above cos(20°), about 0.94, means the player's view is within 20 degrees
        // of a point one block above the watcher.
        if (p.method_5828(1).method_1026(toIt) > Math.cos(Math.toRadians(20))) watcherSeen++;
        // The watcher leaves after 400 ticks, or once the looking ticks, which need not be
        // consecutive, pass 15.
        if (--watcherTicks <= 0 || watcherSeen > 15) {
            w.method_8486(watcher.method_23317(), watcher.method_23318(), watcher.method_23321(),
                    class_3417.field_26979, class_3419.field_15251, 1, 0.4f, false);
            ClientMonsters.remove(watcher);
            watcher = null;
        }
    }

    private static void renderHud(class_332 ctx, float tickDelta) {
        if (savingTicks <= 0) return;
        class_310 mc = class_310.method_1551();
        class_2561 text = class_2561.method_43471("menu.savingLevel");
        // Right-aligns the saving text 6 pixels from the screen edge, also 6 pixels from the top.
        int x = ctx.method_51421() - mc.field_1772.method_27525(text) - 6;
        ctx.method_27535(mc.field_1772, text, x, 6, 0xFFFFFF);
    }

    private static void removeTwin() {
        if (twin == null) return;
        // The twin is removed both as an entity and from the client world under its id, then
        // forgotten so the next positive phase builds a new one.
        twin.method_5650(class_1297.class_5529.field_26999);
        if (twin.method_37908() instanceof class_638 w)
            w.method_2945(twin.method_5628(), class_1297.class_5529.field_26999);
        twin = null;
    }

    private static void reset() {
        removeTwin();
        if (watcher != null) {
            ClientMonsters.remove(watcher);
            watcher = null;
        }
        shaderTicks = 0;
        stutterTicks = 0;
        savingTicks = 0;
        // tick itself is not reset, so the first event after re-entering comes at least 400 ticks
        // later.
        nextEvent = tick + 400;
    }

    /**
     * A fake crash screen that Escape can't close and that closes itself after 40 ticks.
     */
    @Environment(EnvType.CLIENT)
    private static final class FakeCrashScreen extends class_437 {
        private int ticks;

        FakeCrashScreen() {
            super(class_2561.method_43471("dream.dont-try-to-sleep.glitch.crash"));
        }

        @Override
        public void method_25393() {
            // Counts the screen's own ticks, which keep running while GlitchClient's timers are
            // frozen, and closes it after 40.
            if (++ticks >= 40 && field_22787 != null) field_22787.method_1507(null);
        }

        /**
         * Together with the override below, this returns false unconditionally; the class comment
         * ties this to Escape not closing the screen.
         */
        @Override
        public boolean method_25422() {
            return false;
        }

        @Override
        public boolean method_25421() {
            return false;
        }

        @Override
        public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
            ctx.method_25294(0, 0, field_22789, field_22790, 0xFF1A1A1A);
            ctx.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 4, 0xFFFFFF);
            ctx.method_27534(field_22793, class_2561.method_43471("dream.dont-try-to-sleep.glitch.crash_detail"),
                    field_22789 / 2, field_22790 / 4 + 20, 0xFF5555);
            String[] trace = {
                    "at net.minecraft.client.MinecraftClient.run(MinecraftClient.java:812)",
                    "at net.minecraft.server.world.ServerWorld.tick(ServerWorld.java:-1)",
                    "at dream.wake(Unknown Source)",
                    "at dream.wake(Unknown Source)",
                    "at dream.wake(Unknown Source)",
            };
            // The fixed trace lines start 150 pixels left of centre and are spaced 11 pixels
            // apart.
            for (int i = 0; i < trace.length; i++)
                ctx.method_25303(field_22793, trace[i], field_22789 / 2 - 150,
                        field_22790 / 4 + 44 + i * 11, 0xA0A0A0);
        }
    }
}
