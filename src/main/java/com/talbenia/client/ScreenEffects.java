/*
 * On each client tick, picks one post-processing shader from the active effects and switches the
 * renderer only when the pick differs from the last one applied. The order of checks in wanted
 * sets the precedence: panic desaturation first, then the two dream shaders, then phosphor at
 * hallucination level 3 or above. With no world loaded the pick is null and any shader is dropped.
 */
package com.talbenia.client;

import com.talbenia.client.dream.GlitchClient;
import com.talbenia.client.dream.HallucinationDreamClient;
import com.talbenia.client.insomnia.HallucinationClient;
import com.talbenia.client.mixin.GameRendererAccessor;
import com.talbenia.client.paralysis.ParalysisClient;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/** Picks one post-processing shader per tick from the active effects, in priority order, and
 *  switches the game renderer only when the choice changes. */
@Environment(EnvType.CLIENT)
public final class ScreenEffects {

    public static final class_2960 DESATURATE = new class_2960("shaders/post/desaturate.json");
    public static final class_2960 PHOSPHOR = new class_2960("shaders/post/phosphor.json");

    private static @Nullable class_2960 current;

    private ScreenEffects() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ScreenEffects::tick);
    }

    private static @Nullable class_2960 wanted() {
        // Desaturation is used only at panic level 2 while its strength is still above zero.
        if (ParalysisClient.panicLevel() == 2 && ParalysisClient.panicStrength() > 0.0F) {
            return DESATURATE;
        }
        class_2960 rainbow = HallucinationDreamClient.shader();
        if (rainbow != null) return rainbow;
        class_2960 glitched = GlitchClient.shader();
        if (glitched != null) return glitched;
        if (HallucinationClient.level() >= 3) return PHOSPHOR;
        return null;
    }

    private static void tick(class_310 client) {
        class_2960 wanted = client.field_1687 == null ? null : wanted();
        // Objects.equals also matches two nulls, so a steady state does no renderer work.
        if (Objects.equals(wanted, current)) return;
        if (wanted == null) {
            // A null pick calls method_3207 instead of loading a shader.
            client.field_1773.method_3207();
        } else {
            ((GameRendererAccessor) client.field_1773).talbeNia$loadPostProcessor(wanted);
        }
        // current is recorded only after the switch, and it is what the next tick compares
        // against.
        current = wanted;
    }
}
