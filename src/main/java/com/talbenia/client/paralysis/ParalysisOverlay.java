package com.talbenia.client.paralysis;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Full-screen overlays for the paralysis scene and the panic afterwards.
 */
@Environment(EnvType.CLIENT)
public final class ParalysisOverlay {

    private ParalysisOverlay() {
    }

    /** The scene itself: dark bands closing in from top and bottom, pulsing red while strangled. */
    public static void renderParalysis(class_332 context, float tickDelta) {
        ParalysisScene scene = ParalysisClient.scene();
        if (scene == null) return;

        int w = context.method_51421(), h = context.method_51443();
        // Adding the partial tick keeps the pulse smooth between ticks.
        float time = scene.tick() + tickDelta;

        // Base haze over the whole screen.
        context.method_25294(0, 0, w, h, argb(scene.haze, 0, 0, 0));

        // Top and bottom bands, growing with the strangle.
        int band = Math.round(h * (0.12F + 0.32F * scene.strangle));
        // At strangle 0 each band is 12% of the height. At 1 it is 44%, for example 211 px on a
        // 480 px screen.
        context.method_25296(0, 0, w, band, argb(1.0F, 0, 0, 0), argb(0.0F, 0, 0, 0));
        context.method_25296(0, h - band, w, h, argb(0.0F, 0, 0, 0), argb(1.0F, 0, 0, 0));

        // Red pulse while strangled.
        if (scene.strangle > 0.0F) {
            float pulse = 0.12F + 0.12F * class_3532.method_15374(time * 0.5F);
            context.method_25294(0, 0, w, h, argb(scene.strangle * pulse, 120, 0, 0));
        }

        // The blink lays a lid over the whole thing.
        if (scene.blink > 0.0F) {
            context.method_25294(0, 0, w, h, argb(scene.blink, 0, 0, 0));
        }
    }

    /**
     * The sleepwalk fade, then the panic after a scene: a red heartbeat pulse at the top and
     * bottom edges that fades out with the panic, stronger when strangled.
     */
    public static void renderPanic(class_332 context, float tickDelta) {
        float dark = ParalysisClient.sleepwalkDarkness(tickDelta);
        // The fade is drawn before the panic, so the panic pulse sits on top of it.
        if (dark > 0.0F) {
            context.method_25294(0, 0, context.method_51421(), context.method_51443(),
                    argb(dark, 0, 0, 0));
        }

        float panic = ParalysisClient.panic();
        if (panic <= 0.0F) return;

        int w = context.method_51421(), h = context.method_51443();
        class_310 client = class_310.method_1551();
        // Without a world, only tickDelta drives the beat.
        float time = (client.field_1687 != null ? client.field_1687.method_8510() : 0L) + tickDelta;
        boolean strangled = ParalysisClient.panicLevel() == 2;

        // Heartbeat: red leaking in from the edges, faster while the panic is strong.
        float beat = (class_3532.method_15374(time * (0.3F + 0.4F * panic)) + 1.0F) / 2.0F;
        int red = strangled ? 110 : 30;
        // Example: at full panic and full beat the alpha is 0.5 when strangled and 0.3 otherwise.
        // The edges use double that.
        float alpha = panic * (0.25F + 0.25F * beat) * (strangled ? 1.0F : 0.6F);
        // Edge bands shrink with the panic.
        int band = Math.round(h * 0.25F * panic);
        context.method_25296(0, 0, w, band,
                argb(alpha * 2, red, 0, 0), argb(0.0F, red, 0, 0));
        context.method_25296(0, h - band, w, h,
                argb(0.0F, red, 0, 0), argb(alpha * 2, red, 0, 0));
        context.method_25294(0, 0, w, h, argb(alpha * 0.4F, red, 0, 0));
    }

    private static int argb(float alpha, int r, int g, int b) {
        // The alpha is clamped, so doubled values saturate at 255. r, g and b are shifted in
        // unmasked and must each stay within 0 to 255.
        int a = Math.round(class_3532.method_15363(alpha, 0.0F, 1.0F) * 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
