/*
 * Registers the mod's sound events as static constants and groups six voice lines into a whisper
 * array. Each constant's initializer calls the private register, which builds an id from the name
 * through TalbeNia.id and adds a new sound event under it in a registry. The empty public register
 * only triggers class initialization, which runs every initializer in declaration order.
 */
package com.talbenia.sound;

import com.talbenia.TalbeNia;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class ModSounds {

    // Music
    public static final class_3414 RUN_MUSIC = register("music.run");
    public static final class_3414 CHESS_MUSIC = register("music.chess");
    public static final class_3414 PARADISE_MUSIC = register("music.paradise");

    // Voices
    public static final class_3414 VOICE_I_SEE_YOU = register("voice.i_see_you");
    public static final class_3414 VOICE_DONT_SLEEP = register("voice.dont_sleep");
    public static final class_3414 VOICE_WAKE_UP = register("voice.wake_up");
    public static final class_3414 VOICE_LOOK_BEHIND_YOU = register("voice.look_behind_you");
    public static final class_3414 VOICE_STAY_WITH_US = register("voice.stay_with_us");
    public static final class_3414 VOICE_CANNOT_WAKE = register("voice.cannot_wake");
    public static final class_3414 VOICE_RUN = register("voice.run");
    public static final class_3414 VOICE_STILL_HERE = register("voice.still_here");
    public static final class_3414 VOICE_HELLO = register("voice.hello");
    public static final class_3414 VOICE_LAUGH = register("voice.laugh");
    public static final class_3414 VOICE_SCREAM = register("voice.scream");

    /** Voice lines used as whispers. */
    public static final class_3414[] WHISPERS = {
            VOICE_LOOK_BEHIND_YOU, VOICE_STILL_HERE, VOICE_HELLO, VOICE_LAUGH,
            VOICE_STAY_WITH_US, VOICE_CANNOT_WAKE
    };

    /**
     * Private so the class stays a holder of static constants.
     */
    private ModSounds() {
    }

    /**
     * Each name passed here should differ from the others, because every call adds a new registry
     * entry under the id derived from it.
     */
    private static class_3414 register(String name) {
        class_2960 id = TalbeNia.id(name);
        // The same id is both the registry key and the sound event's own id, so the two always
        // match.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Forces class loading so all sounds are registered before use. */
    public static void register() {
    }
}
