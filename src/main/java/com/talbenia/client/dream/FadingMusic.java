package com.talbenia.client.dream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * A looping music track that eases its volume toward a target instead of snapping.
 * Calling {@link #fadeOut()} fades it down and stops it once silent.
 */
@Environment(EnvType.CLIENT)
public class FadingMusic extends class_1101 {

    /** Fade lengths in ticks. */
    private static final int FADE_IN_TICKS = 80, FADE_OUT_TICKS = 40;
    /** Lowest volume the sound is ever set to while playing. */
    private static final float SILENT = 0.001f;

    /**
     * Current eased volume; it starts at 0 and moves a fixed step per tick toward target.
     */
    private float target;
    private float level;
    private boolean fading;

    public FadingMusic(class_3414 sound, float targetVolume) {
        super(sound, class_3419.field_15250, class_1113.method_43221());
        this.target = targetVolume;

        this.field_18936 = true;
        this.field_5446 = true; // repeat
        this.field_5451 = 0;
        this.field_5440 = class_1113.class_1114.field_5478;
        this.field_5442 = SILENT;
    }

    @Override
    public void method_16896() {
        if (fading) {
            // Steps down by target / FADE_OUT_TICKS, so a fade starting at target lasts 40 ticks;
            // with target 0.4 that is 0.01 a tick. fadeOut raises target to a higher level first.
            level -= target / FADE_OUT_TICKS;
            if (level <= 0) {
                // The return skips the volume write, so the last volume set stays in place.
                this.method_24876(); // fully faded out
                return;
            }
        } else if (level < target) {
            // A fixed step of 0.00875 reaches 0.7 in 80 ticks; a target of 0.4 takes 46 ticks.
            level = Math.min(target, level + 0.00875f);
        } else {
            // settle back down when the target was lowered
            level = Math.max(target, level - 0.0175f);
        }
        this.field_5442 = Math.max(SILENT, level);
    }

    public void fadeOut() {
        fading = true;
        target = Math.max(target, level);
    }

    public void setTarget(float volume) {
        this.target = volume;
    }
}
