package com.talbenia.client.paralysis;

import com.talbenia.network.ModPackets;
import com.talbenia.paralysis.ParalysisScenario;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_408;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side state of sleep paralysis: the running scene, input locking while it runs,
 * the panic phase afterwards and the sleepwalk fade. Drives {@link ParalysisOverlay} and
 * the camera effects.
 *
 * End level 2 means the player was strangled and leaves a longer, stronger panic.
 */
@Environment(EnvType.CLIENT)
public final class ParalysisClient {

    // Panic lengths, in ticks.
    private static final int PANIC_TICKS_SCARED = 200;
    private static final int PANIC_TICKS_STRANGLED = 360;

    private static @Nullable ParalysisScene scene;
    /** Consecutive ticks the player has been out of bed during the scene. */
    private static int awakeTicks;
    /** Camera flinch offsets, clamped to LOOK_YAW / LOOK_PITCH and decaying back to zero. */
    private static final float LOOK_YAW = 10.0F, LOOK_PITCH = 7.0F;
    private static final float LOOK_SENSITIVITY = 0.35F;
    private static final float LOOK_RETURN = 2.5F; // per second; a flinch settles in time, not in an instant
    private static float lookYaw, lookPitch;
    private static long lookTime;

    private static int panicTicks, panicTotal;
    private static int panicLevel;
    private static int panicHeartbeatIn; // down-counter to the next heartbeat thump

    /**
     * Length of the sleepwalk fade to black, in ticks. It counts down independently of the
     * panic.
     */
    private static final int SLEEPWALK_TICKS = 5 * 20;
    private static int sleepwalkTicks;

    private ParalysisClient() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                ModPackets.PARALYSIS_START,
                (client, handler, buf, sender) -> {
                    // The fields are read in a fixed order: scenario ordinal, bed position, facing
                    // ordinal, seed. Both ordinals index values() directly, so an out-of-range
                    // ordinal throws here.
                    ParalysisScenario scenario = ParalysisScenario.values()[buf.method_10816()];
                    class_2338 bed = buf.method_10811();
                    class_2350 facing = class_2350.values()[buf.method_10816()];
                    long seed = buf.readLong();
                    // Only the decoded values go into client.execute, so scene state is changed
                    // only on the client thread.
                    client.execute(() -> start(client, scenario, bed, facing, seed));
                });

        ClientPlayNetworking.registerGlobalReceiver(
                ModPackets.PARALYSIS_END,
                (client, handler, buf, sender) -> {
                    int level = buf.method_10816();
                    client.execute(() -> end(client, level));
                });

        // Sleepwalk: fade to black with a mild panic underneath.
        ClientPlayNetworking.registerGlobalReceiver(
                ModPackets.SLEEPWALK,
                (client, handler, buf, sender) -> client.execute(() -> sleepwalked(client)));

        // While a scene runs, every key binding is released at the start of each tick.
        ClientTickEvents.START_CLIENT_TICK.register(ParalysisClient::lockInput);
        ClientTickEvents.END_CLIENT_TICK.register(ParalysisClient::tick);

        // A dropped connection must not leave the client frozen in a scene.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(ParalysisClient::reset));
    }

    public static boolean isParalyzed() {
        return scene != null;
    }

    /** Package access for the overlay/camera rendering. */
    static @Nullable ParalysisScene scene() {
        return scene;
    }

    /** Panic intensity in {@code [0, 1]}: 1 right after releasing, easing out over the recovery phase. */
    static float panic() {
        // The zero check covers the idle state after reset(). Example: 90 of 360 ticks left gives
        // 0.25.
        return panicTotal == 0 ? 0.0F : (float) panicTicks / panicTotal;
    }

    public static int panicLevel() {
        return panicLevel;
    }

    public static float panicStrength() {
        return panic();
    }

    /** Add a camera flinch. */
    public static void addLook(float yaw, float pitch) {
        // Example: a 20-degree yaw flinch adds 7 degrees. Repeated flinches stack but stay within
        // plus or minus 10.
        lookYaw = class_3532.method_15363(lookYaw + yaw * LOOK_SENSITIVITY, -LOOK_YAW, LOOK_YAW);
        lookPitch = class_3532.method_15363(lookPitch + pitch * LOOK_SENSITIVITY, -LOOK_PITCH, LOOK_PITCH);
    }

    /** Current flinch offsets, decayed up to now. */
    public static float lookYaw() {
        relaxLook();
        return lookYaw;
    }

    public static float lookPitch() {
        relaxLook();
        return lookPitch;
    }

    private static void relaxLook() {
        long now = class_156.method_658();
        // Capped so a long pause (F3, a hitch) does not snap the flinch away.
        float dt = Math.min(0.1F, (now - lookTime) / 1000.0F);
        lookTime = now;
        // At the 0.1 s cap, keep is exp(-0.25), about 0.78. Over one second of frames it is about
        // 0.08.
        float keep = (float) Math.exp(-LOOK_RETURN * dt);
        lookYaw *= keep;
        lookPitch *= keep;
    }

    /** Camera shake strength, 0 = still. */
    public static float cameraShake() {
        if (scene != null) {
            // Faint from the start, growing with the strangle.
            return 0.15F + scene.strangle * 1.6F;
        }
        float panic = panic(); // the jolt of recovery
        // Squaring makes the shake fade faster than the panic. Example: panic 0.5 after a strangle
        // gives 0.25 * 2.2 = 0.55.
        return panic * panic * (panicLevel == 2 ? 2.2F : 1.2F);
    }

    private static void start(class_310 client, ParalysisScenario scenario,
                              class_2338 bed, class_2350 facing, long seed) {
        // Any running scene is finished first, and any panic is cleared. If there is no world,
        // nothing starts, but the old state is still gone.
        reset();
        if (client.field_1687 == null) return;
        scene = new ParalysisScene(client, client.field_1687, scenario, bed, facing, seed);
        // Every scene starts with the camera centred.
        lookPitch = lookYaw = 0.0F;

        // Close an open chat screen so it cannot be used during the scene.
        if (client.field_1755 instanceof class_408) {
            client.method_1507(null);
        }
    }

    private static void end(class_310 client, int level) {
        // reset() zeroes the panic counters, so it has to run before they are set here.
        reset();
        panicLevel = level;
        // Only level 2 gets 360 ticks. Any other level, including 0, gets 200.
        panicTicks = panicTotal = level == 2 ? PANIC_TICKS_STRANGLED : PANIC_TICKS_SCARED;
        // Zero makes the first heartbeat play on the very next tick.
        panicHeartbeatIn = 0;

        // Jolt sound on waking.
        client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15115, 0.6F, 1.0F));
    }

    private static void sleepwalked(class_310 client) {
        reset();
        sleepwalkTicks = SLEEPWALK_TICKS;
        // A mild panic rides under the fade.
        panicLevel = 1;
        // 160 ticks is 8 s, longer than the 100-tick fade.
        panicTicks = panicTotal = 160;
        panicHeartbeatIn = 0;

        client.method_1483()
                .method_4873(class_1109.method_4757(class_3417.field_14564.comp_349(), 0.7F, 1.0F));
    }

    /** Fraction of the screen to blacken for the sleepwalk, in {@code [0, 1]}. */
    static float sleepwalkDarkness(float tickDelta) {
        // Example: at 100 ticks left the value is clamped to 1, at 35 it is 0.5. So the screen
        // stays fully black for the first 30 ticks.
        if (sleepwalkTicks <= 0) return 0.0F;
        // Fully black until the last 70 ticks, then clearing.
        return class_3532.method_15363((sleepwalkTicks - tickDelta) / 70.0F, 0.0F, 1.0F);
    }

    /**
     * The sleepwalk fade, panicLevel and the flinch offsets are left untouched.
     */
    private static void reset() {
        if (scene != null) {
            scene.finish();
            scene = null;
        }
        awakeTicks = 0;
        panicTicks = panicTotal = 0;
    }

    /** Releases all key bindings while a scene is running. */
    private static void lockInput(class_310 client) {
        if (scene != null) {
            // This runs at the start of the tick, so presses are dropped before the tick can act
            // on them.
            class_304.method_1437();
        }
    }

    private static void tick(class_310 client) {
        // While this returns true, nothing counts down: the scene, the fade and the panic all
        // hold.
        if (client.method_1493()) return;
        if (scene != null) {
            if (client.field_1724 == null || client.field_1687 == null) {
                // No player or world any more - drop the scene.
                reset();
                return;
            }
            // End the scene once the player has been out of bed for more than 10 ticks,
            // or once it overruns its duration by 200 ticks.
            awakeTicks = client.field_1724.method_6113() ? 0 : awakeTicks + 1;
            // The check comes before advance(), so an ending scene never takes another step.
            // Example: with durationTicks 600 the scene ends once tick() passes 800.
            if (awakeTicks > 10 || scene.tick() > scene.scenario().durationTicks + 200) {
                reset();
                return;
            }
            scene.advance();
        }

        // The fade counts down even while a scene runs.
        if (sleepwalkTicks > 0) sleepwalkTicks--;

        if (panicTicks > 0) {
            panicTicks--;
            if (--panicHeartbeatIn <= 0) {
                // Heartbeat thump, faster and higher-pitched the stronger the panic.
                float panic = panic();
                // The panic value is read after this tick's decrement. Pitch runs from 0.4 with no
                // panic to 1.0 at full panic.
                panicHeartbeatIn = Math.round(class_3532.method_48781(panic, 22, 7));
                client.method_1483().method_4873(class_1109.method_4757(
                        class_3417.field_38068, 0.4F + 0.6F * panic, 1.0F));
            }
        }
    }
}
