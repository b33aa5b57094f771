package com.talbenia.client;

import com.talbenia.TalbeNia;
import com.talbenia.dream.DreamWorld;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/** Switches Iris shaders off in a dream and back on afterwards, through the Iris API reached by
 *  reflection. A marker file records that this mod switched them off, so they are switched back
 *  on even after a restart. If the API cannot be reached or a call fails, the switching stops;
 *  the rest of the mod is unaffected. */
@Environment(EnvType.CLIENT)
public final class ShaderGuard {

    /** Written while this mod is holding shaders off — its absence means nothing is pending. */
    private static final Path MARKER = FabricLoader.getInstance().getConfigDir()
            .resolve("dont-try-to-sleep-shaders-off");

    /**
     * Set only when register reaches the end of its try block; ready guards every later use.
     */
    private static Object config;
    private static Method enabled;
    private static Method apply;
    private static boolean ready;

    private ShaderGuard() {}

    public static void register() {
        // Without Iris, no tick listener is registered at all.
        if (!FabricLoader.getInstance().isModLoaded("iris")) return;
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            config = api.getMethod("getConfig").invoke(instance);
            Class<?> configClass = Class.forName("net.irisshaders.iris.api.v0.IrisApiConfig");
            enabled = configClass.getMethod("areShadersEnabled");
            apply = configClass.getMethod("setShadersEnabledAndApply", boolean.class);
            ready = true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            TalbeNia.LOGGER.warn("Iris found, but its API could not be reached;"
                    + " shaders stay as they are in dreams", e);
            return;
        }
        ClientTickEvents.END_CLIENT_TICK.register(ShaderGuard::tick);
    }

    /** With no screen open: shaders off on entering a dream, on again once out of it. */
    private static void tick(class_310 client) {
        // Nothing switches while a screen is open, only during play.
        if (!ready || client.field_1687 == null || client.field_1755 != null) return;
        boolean dreaming = DreamWorld.isDream(client.field_1687);
        // The marker is the only record that this mod turned shaders off. It lasts across
        // restarts.
        boolean ours = Files.exists(MARKER);
        try {
            // Only acts when shaders are on. Someone who already had them off gets no marker, and
            // they stay off after the dream.
            if (dreaming && !ours && (Boolean) enabled.invoke(config)) {
                // Written before switching off, so if the game stops right after, the record still
                // exists to switch them back on later.
                Files.writeString(MARKER, "shaders were switched off by Don't Try to Sleep in a dream");
                apply.invoke(config, false);
            } else if (!dreaming && ours) {
                // Removed first. The apply call below runs only if the delete did not throw.
                Files.deleteIfExists(MARKER);
                apply.invoke(config, true);
            }
        } catch (Exception e) {
            TalbeNia.LOGGER.warn("Could not switch shaders for the dream", e);
            // Any failure stops switching for the rest of the session, since nothing sets ready
            // back to true.
            ready = false;
        }
    }
}
