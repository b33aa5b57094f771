/*
 * A use runs for PINCH_TICKS and ends in method_7861. On the server it plays a sound, deals 1
 * damage, starts a COOLDOWN-tick cooldown and costs one durability, then branches on dream state.
 * An awake player gets a grey hint. A dreaming player rolls against the wake chance: a success
 * wakes them with a black fade, and a failure shows a message and plays a voice line.
 */
package com.talbenia.item;

import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.sound.ModSounds;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5328;

/**
 * Pinching yourself. It hurts a little and, while dreaming, may wake the player; the chance is
 * higher in the glitch dream.
 */
public class ClothespinItem extends class_1792 {
    /**
     * Used everywhere except the glitch dream, where method_7861 compares against 0.5 instead.
     */
    private static final float WAKE_CHANCE = 0.25f;
    private static final int PINCH_TICKS = 30;
    private static final int COOLDOWN = 60;

    public ClothespinItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_5328.method_29282(world, user, hand);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }

    @Override
    public int method_7881(class_1799 stack) {
        return PINCH_TICKS;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Any user that isn't a class_3222 finishes the use with no sound, damage or cooldown, and
        // gets the stack back unchanged.
        if (user instanceof class_3222 player) {
            world.method_8396(null, player.method_24515(), class_3417.field_15115,
                    class_3419.field_15248, 0.8f, 1.3f);
            player.method_5643(player.method_48923().method_48830(), 1.0f);
            player.method_7357().method_7906(this, COOLDOWN);
            stack.method_7956(1, player, p -> p.method_20236(p.method_6058()));

            if (!DreamManager.isDreaming(player)) {
                player.method_7353(class_2561.method_43471("item.dont-try-to-sleep.clothespin.awake")
                        .method_27692(class_124.field_1080), true);
            } else if (player.method_6051().method_43057()
                    < (DreamWorld.isGlitch(player.method_37908()) ? 0.5f : WAKE_CHANCE)) {
                // The roll is compared with 0.5 in the glitch dream and 0.25 elsewhere. For
                // example, a roll of 0.3 wakes the player in the glitch dream (0.3 < 0.5) but not
                // in other dreams (0.3 ≥ 0.25).
                DreamManager.wake(player, DreamManager.FADE_BLACK);
            } else {
                player.method_7353(class_2561.method_43471("item.dont-try-to-sleep.clothespin.real")
                        .method_27695(class_124.field_1064, class_124.field_1056), true);
                player.method_17356(ModSounds.VOICE_CANNOT_WAKE, class_3419.field_15251, 0.8f, 1.0f);
            }
        }
        // The stack is returned as is; the cost of a pinch is the durability point taken above,
        // not a reduction in count.
        return stack;
    }
}
