/*
 * Grants and revokes the mod's story advancements for one player. grant looks an advancement up by
 * its mod-namespaced id and awards its single "done" criterion. revokeAll walks every loaded
 * advancement, keeps those whose id namespace equals the mod id, and revokes each criterion the
 * player has obtained on it.
 */
package com.talbenia.lore;

import com.talbenia.TalbeNia;

import net.minecraft.class_161;
import net.minecraft.class_3222;

/**
 * The mod's own advancements. They only mark the story milestones;
 * each is granted through its "done" criterion.
 */
public final class Achievements {
    /**
     * Each constant is an advancement path passed to grant, which turns it into a full id through
     * TalbeNia.id.
     */
    public static final String FIRST_DREAM = "first_dream";
    public static final String FIRST_PARALYSIS = "first_paralysis";
    public static final String SLEEPWALKER = "sleepwalker";
    public static final String CAUGHT = "caught";
    public static final String FIRST_FRAGMENT = "first_fragment";
    public static final String ALL_FRAGMENTS = "all_fragments";
    public static final String DREAM_WALKER = "dream_walker";
    public static final String PARADISE = "paradise";

    private Achievements() {
    }

    /** Revokes every obtained criterion of the mod's advancements. */
    public static void revokeAll(class_3222 player) {
        for (class_161 advancement : player.method_5682().method_3851()
                .method_12893()) {
            // Advancements from any other namespace are skipped, so only the mod's own progress is
            // cleared.
            if (!advancement.method_688().method_12836().equals(TalbeNia.MOD_ID)) continue;
            for (String criterion : player.method_14236()
                    .method_12882(advancement).method_734()) {
                player.method_14236().method_12883(advancement, criterion);
            }
        }
    }

    public static void grant(class_3222 player, String id) {
        class_161 advancement = player.method_5682().method_3851()
                .method_12896(TalbeNia.id(id));
        // An unknown id yields null, and the grant is then skipped without failing.
        if (advancement != null) {
            player.method_14236().method_12878(advancement, "done");
        }
    }
}
