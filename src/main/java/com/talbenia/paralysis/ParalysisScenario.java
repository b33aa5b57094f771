package com.talbenia.paralysis;

import net.minecraft.class_5819;

/**
 * The ways a sleep paralysis can play out. They differ in how long the
 * paralysis lasts, when and how often the player is hit, how hard, and how
 * likely each one is to be picked.
 */
public enum ParalysisScenario {
    /**
     * Scenarios are weighted in declaration order, and their weights sum to 18, so CRAWLER is
     * picked 3 times in 18 and OBSERVERS once.
     */
    CRAWLER(600, 525, 25, 1.0f, false, 3),
    LEANER(520, 380, 30, 2.0f, true, 3),
    WATCHERS(500, 480, 0, 3.0f, false, 2),
    SPIDER(560, 420, 40, 1.0f, false, 3),
    SHAGGY(520, 400, 30, 2.0f, true, 3),
    OBSERVERS(560, -1, 0, 0.0f, false, 1),
    PRESENCE(520, -1, 0, 0.0f, false, 1),
    STATUE(600, 592, 0, 3.0f, false, 2);

    /** Full paralysis duration in ticks. */
    public final int durationTicks;

    /** Tick of the first hit; {@code -1} means there is none. */
    public final int attackStartTick;

    /** Ticks between further hits once it starts; {@code 0} means a single hit. */
    public final int attackInterval;

    /** Damage dealt per hit. */
    public final float damage;

    /** Whether the hits strangle the player. */
    public final boolean strangles;

    /** Relative odds of being picked. */
    public final int weight;

    ParalysisScenario(int durationTicks, int attackStartTick, int attackInterval,
                      float damage, boolean strangles, int weight) {
        this.durationTicks = durationTicks;
        this.attackStartTick = attackStartTick;
        this.attackInterval = attackInterval;
        this.damage = damage;
        this.strangles = strangles;
        this.weight = weight;
    }

    /** Whether this scenario is getting a hit in at the given tick of its runtime. */
    public boolean isAttackTick(int tick) {
        // A start of -1 means no hit at any tick, and no tick before the start hits either.
        if (attackStartTick < 0 || tick < attackStartTick) {
            return false;
        }
        // With CRAWLER (start 525, interval 25), hits land on ticks 525, 550, 575 and so on; with
        // an interval of 0, only tick 525 would hit.
        return attackInterval == 0
                ? tick == attackStartTick
                : (tick - attackStartTick) % attackInterval == 0;
    }

    /** Lower-case id of this scenario. */
    public String id() {
        // The id follows the constant name, so renaming a constant changes its id.
        return name().toLowerCase();
    }

    /** Rolls a weighted-random scenario. */
    public static ParalysisScenario pick(class_5819 random) {
        int total = 0;
        for (ParalysisScenario scenario : values()) {
            total += scenario.weight;
        }
        int roll = random.method_43048(total);
        // Each scenario takes a band of the roll as wide as its weight, in declaration order:
        // CRAWLER gets 0-2, LEANER 3-5, and so on.
        for (ParalysisScenario scenario : values()) {
            roll -= scenario.weight;
            if (roll < 0) {
                return scenario;
            }
        }
        return OBSERVERS;
    }
}
