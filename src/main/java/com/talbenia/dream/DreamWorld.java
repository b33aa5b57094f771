/*
 * Defines the registry keys for ten dream worlds under the mod's namespace and gathers them in
 * ALL. The is* checks compare a world's key by equality, either with ALL or with one specific key.
 * register adds three chunk generator codecs to a registry. None of this holds mutable state.
 */
package com.talbenia.dream;

import com.talbenia.TalbeNia;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class DreamWorld {
    /**
     * The path here is "dream", not "village", so data that refers to this world must use "dream".
     */
    public static final class_5321<class_1937> VILLAGE = key("dream");
    public static final class_5321<class_1937> CORRIDOR = key("flesh_corridor");
    public static final class_5321<class_1937> BACKROOMS = key("backrooms");
    public static final class_5321<class_1937> WHITE_VOID = key("white_void");
    public static final class_5321<class_1937> BLACK_VOID = key("black_void");
    public static final class_5321<class_1937> GLITCH = key("glitch");
    public static final class_5321<class_1937> WATCHING_FLESH = key("watching_flesh");
    public static final class_5321<class_1937> CHESS_HALL = key("chess_hall");
    public static final class_5321<class_1937> HALLUCINATION = key("hallucination");
    public static final class_5321<class_1937> PARADISE = key("paradise");

    /**
     * isDream only recognises keys listed here, so a new dream key must also be added to this
     * list. List.of makes the list immutable and rejects nulls.
     */
    public static final List<class_5321<class_1937>> ALL =
            List.of(VILLAGE, CORRIDOR, BACKROOMS, WHITE_VOID, BLACK_VOID, GLITCH, WATCHING_FLESH, CHESS_HALL, HALLUCINATION, PARADISE);

    public static final int SURFACE_Y = 5;

    private DreamWorld() {
    }

    /**
     * Builds every world key above in the same registry from TalbeNia.id, so two keys with the
     * same id string would be equal.
     */
    private static class_5321<class_1937> key(String id) {
        return class_5321.method_29179(class_7924.field_41223, TalbeNia.id(id));
    }

    /**
     * A linear equals-based search over the ten keys in ALL. A world with any other key, vanilla
     * or modded, gives false.
     */
    public static boolean isDream(class_1937 world) {
        return ALL.contains(world.method_27983());
    }

    public static boolean isVillage(class_1937 world) {
        return world.method_27983().equals(VILLAGE);
    }

    public static boolean isCorridor(class_1937 world) {
        return world.method_27983().equals(CORRIDOR);
    }

    public static boolean isBackrooms(class_1937 world) {
        return world.method_27983().equals(BACKROOMS);
    }

    public static boolean isWhiteVoid(class_1937 world) {
        return world.method_27983().equals(WHITE_VOID);
    }

    public static boolean isBlackVoid(class_1937 world) {
        return world.method_27983().equals(BLACK_VOID);
    }

    public static boolean isGlitch(class_1937 world) {
        return world.method_27983().equals(GLITCH);
    }

    public static boolean isWatchingFlesh(class_1937 world) {
        return world.method_27983().equals(WATCHING_FLESH);
    }

    public static boolean isChessHall(class_1937 world) {
        return world.method_27983().equals(CHESS_HALL);
    }

    public static boolean isHallucination(class_1937 world) {
        return world.method_27983().equals(HALLUCINATION);
    }

    public static boolean isParadise(class_1937 world) {
        return world.method_27983().equals(PARADISE);
    }

    /**
     * Each generator's CODEC is registered under its own mod id. These ids differ from the world
     * key ids above: for example, "dream_village" here against "dream" for VILLAGE. Generator data
     * must use these registered names.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41157, TalbeNia.id("dream_village"), DreamChunkGenerator.CODEC);
        class_2378.method_10230(class_7923.field_41157, TalbeNia.id("flesh_corridor"), FleshCorridorChunkGenerator.CODEC);
        class_2378.method_10230(class_7923.field_41157, TalbeNia.id("dream_world"), DreamWorldGenerator.CODEC);
    }
}
