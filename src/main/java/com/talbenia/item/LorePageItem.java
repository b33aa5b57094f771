package com.talbenia.item;

import com.talbenia.lore.Progress;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * A single lore note page. The note's number is stored on the stack; reading
 * the page opens its text on the client and records it on the server.
 */
public class LorePageItem extends class_1792 {
    public static final int NOTES = 28;
    public static final int VILLAGE_NOTES = 12;
    private static final String KEY = "Note";

    /** Opens the text screen; a no-op unless replaced on the client. */
    public static Consumer<class_1799> reader = stack -> {};

    public LorePageItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** A page carrying the given note number. */
    public static class_1799 note(int number) {
        class_1799 stack = new class_1799(ModItems.LORE_PAGE);
        stack.method_7948().method_10569(KEY, number);
        return stack;
    }

    /** The 1-based number stored on this stack (defaults to note 1). */
    public static int number(class_1799 stack) {
        return stack.method_7969() != null && stack.method_7969().method_10545(KEY)
            ? stack.method_7969().method_10550(KEY) : 1;
    }

    /** The translation key for a page's text. */
    public static String textKey(int number) {
        return "lore.dont-try-to-sleep.note." + number;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) {
            reader.accept(stack);                   // open the text screen
        } else if (user instanceof class_3222 player) {
            Progress.addNote(player, number(stack));
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43469("item.dont-try-to-sleep.lore_page.number", number(stack))
            .method_27692(class_124.field_1080));
    }
}
