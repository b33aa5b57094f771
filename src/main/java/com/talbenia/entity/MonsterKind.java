package com.talbenia.entity;

import net.minecraft.class_1299;

/** The kinds of sleep monster; each one is registered as its own entity type. */
public enum MonsterKind {
    /**
     * number() and byNumber follow the order of these constants, so reordering or inserting a kind
     * renumbers every kind after it.
     */
    KEYHOLE("keyhole", 0.9f, 2.0f, false),
    LONG_ARMS("long_arms", 0.8f, 3.8f, false),
    SPIDER_TOWER("spider_tower", 1.4f, 3.5f, false),
    STILTS("stilts", 0.9f, 2.6f, false),
    LEANER("leaner", 0.8f, 3.3f, false),
    WISHBONE("wishbone", 0.9f, 3.5f, false),
    DRIPPER("dripper", 1.0f, 3.4f, false),
    SHAGGY("shaggy", 0.9f, 2.4f, false),
    CRAWLING_EYE("crawling_eye", 1.2f, 2.2f, false),
    WINGED_EYE("winged_eye", 1.6f, 2.0f, true),
    FLOATING_EYE("floating_eye", 0.5f, 0.5f, true);

    /** Registry path, such as {@code winged_eye}. */
    public final String id;
    /** Entity dimensions: width × height. */
    public final float width;
    public final float height;
    /** Flying kinds have no gravity and don't wander. */
    public final boolean flying;

    /** Filled by {@link ModEntities#register()}. */
    class_1299<SleepMonsterEntity> type;

    MonsterKind(String id, float width, float height, boolean flying) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.flying = flying;
    }

    /** 1-based number; the inverse of {@link #byNumber(int)}. */
    public int number() {
        return ordinal() + 1;
    }

    public class_1299<SleepMonsterEntity> type() {
        return type;
    }

    public static MonsterKind byNumber(int number) {
        // Number 1 is KEYHOLE and 11 is FLOATING_EYE. Zero, negatives and anything above 11 throw
        // ArrayIndexOutOfBoundsException.
        return values()[number - 1];
    }

    public static MonsterKind byType(class_1299<?> type) {
        for (MonsterKind kind : values()) {
            // Types are compared by identity, so only the exact object stored by ModEntities
            // matches.
            if (kind.type == type) {
                return kind;
            }
        }
        // This is reached for any type that ModEntities did not register.
        throw new IllegalArgumentException("Not a sleep monster: " + type);
    }
}
