package com.talbenia.network;

import com.talbenia.TalbeNia;

import net.minecraft.class_2960;

/** Packet id constants shared by both sides. */
public final class ModPackets {
    /** s2c: data = scenario ordinal, bed pos, facing ordinal, seed. */
    public static final class_2960 PARALYSIS_START =
            TalbeNia.id("paralysis_start");
    /** s2c: data = 2 if strangled, otherwise 1. */
    public static final class_2960 PARALYSIS_END = TalbeNia.id("paralysis_end");
    /**
     * Sender and receiver find packets by these ids alone, and the payload of each is fixed by its
     * writer. Any layout change must be made on both sides together.
     */
    public static final class_2960 SLEEPWALK = TalbeNia.id("sleepwalk");
    public static final class_2960 DREAM_STATE = TalbeNia.id("dream_state");
    public static final class_2960 DREAM_FADE = TalbeNia.id("dream_fade");
    public static final class_2960 CORRIDOR = TalbeNia.id("corridor");
    public static final class_2960 REVEAL = TalbeNia.id("reveal");
    public static final class_2960 SAFE_ZONE = TalbeNia.id("safe_zone");
    /** s2c: data = int[] notes read, int[] fragments recovered. */
    public static final class_2960 PROGRESS = TalbeNia.id("progress");
    public static final class_2960 REALM = TalbeNia.id("realm");
    public static final class_2960 BELL = TalbeNia.id("bell");
    public static final class_2960 INSOMNIA = TalbeNia.id("insomnia");

    private ModPackets() {
    }
}
