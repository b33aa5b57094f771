/*
 * Shows a paged dialogue with the dream NPC. The remembered flag picks the last two pages and the
 * final answer. Each page's text and every label come from translation keys under KEY, and a
 * single next button advances until the last page. There, three buttons appear: one sends FINISH
 * or HELP on the TALK channel, one sends STAY, and one only closes. Each sending button writes one
 * value into a fresh buffer, sends it once and closes the screen.
 */
package com.talbenia.client.dream;

import com.talbenia.dream.ParadiseMemories;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/** A paged dialogue with the dream NPC; the last page sends the chosen answer to the server. */
@Environment(EnvType.CLIENT)
public class DialogueScreen extends class_437 {
    /**
     * Prefix for every key used here: page bodies are KEY + "page." + page id, and buttons are KEY
     * + a suffix.
     */
    private static final String KEY = "dream.dont-try-to-sleep.npc.";

    private final boolean remembered;
    private final List<String> pages;
    /**
     * Starts at 0. Only the next button raises it, and that button exists only before the last
     * page, so it never passes pages.size() - 1.
     */
    private int page;

    public DialogueScreen(boolean remembered) {
        super(class_2561.method_43471("dream.dont-try-to-sleep.npc.name"));
        this.remembered = remembered;
        // The two lists share the first three pages and differ only in the last two.
        this.pages = remembered
                ? List.of("1", "2", "3", "done.1", "done.2")
                : List.of("1", "2", "3", "help.1", "help.2");
    }

    @Override
    protected void method_25426() {
        // This method runs again on each page turn, so it starts from method_37067 before adding
        // the current page's buttons.
        method_37067();
        // Buttons sit 84 px above the bottom edge; the last-page buttons stack at y, y + 24 and y
        // + 48, each 200 wide and centred.
        int y = field_22790 - 84;
        boolean last = page == pages.size() - 1;
        if (!last) {
            method_37063(class_4185.method_46430(class_2561.method_43471(KEY + "next"), b -> {
                page++;
                // Re-running init swaps in the last-page buttons when the new page is the last.
                method_25426();
            }).method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());
            return;
        }

        class_2561 answer = class_2561.method_43471(KEY + (remembered ? "wake" : "take"));
        method_37063(class_4185.method_46430(answer, b -> {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(remembered ? ParadiseMemories.FINISH : ParadiseMemories.HELP);
            ClientPlayNetworking.send(ParadiseMemories.TALK, buf);
            // The screen closes right after sending, so one click sends one answer.
            method_25419();
        }).method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43471(KEY + "forever"), b -> {
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(ParadiseMemories.STAY);
            ClientPlayNetworking.send(ParadiseMemories.TALK, buf);
            method_25419();
        }).method_46434(field_22789 / 2 - 100, y + 24, 200, 20).method_46431());

        // Unlike "forever", which sends STAY, this button sends nothing and only closes.
        method_37063(class_4185.method_46430(class_2561.method_43471(KEY + "stay"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, y + 48, 200, 20).method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        // The box is at most 360 px wide and shrinks to the screen width minus 40. A 300 px screen
        // gives 260, so x = 20.
        int boxW = Math.min(360, field_22789 - 40);
        int x = (field_22789 - boxW) / 2;
        int y = field_22790 / 2 - 80;
        // The background runs 10 px past the text on both sides and from 26 px above the first
        // line to 120 px below it, with alpha 0xC0.
        context.method_25294(x - 10, y - 26, x + boxW + 10, y + 120, 0xC0101014);
        context.method_27535(field_22793, field_22785, x, y - 18, 0xFFE9C46A);

        // The page text is wrapped to boxW, and each wrapped line is drawn 11 px below the
        // previous one.
        List<class_5481> body = field_22793.method_1728(
                class_2561.method_43471(KEY + "page." + pages.get(page)), boxW);
        for (int i = 0; i < body.size(); i++) {
            context.method_35720(field_22793, body.get(i), x, y + i * 11, 0xFFE6E6E6);
        }
        // Called last, so whatever super draws lands on top of the box and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
