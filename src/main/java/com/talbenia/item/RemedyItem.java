/*
 * A consumable whose behaviour comes entirely from constructor arguments: the use action and
 * duration set how it is used. When use finishes, the server strips the listed effects, applies
 * freshly supplied ones and runs the optional player action. Unless the user is a creative player,
 * one item is then consumed and any remainder item is handed back, either replacing the emptied
 * stack or going into the inventory, or to the ground if insertion fails.
 */
package com.talbenia.item;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5328;

import org.jetbrains.annotations.Nullable;

/**
 * A remedy that is drunk or eaten.
 *
 * <p>On the server it clears some effects, grants others and runs an optional
 * action for the player; outside creative mode it is used up and may leave a
 * container behind.
 */
public class RemedyItem extends class_1792 {
    private final class_1839 action;
    private final int useTicks;
    @Nullable private final class_1935 remainder;
    private final List<class_1291> clears;
    /**
     * Suppliers are called on every use, so the lambdas passed in build a new effect instance each
     * time instead of sharing one.
     */
    private final List<Supplier<class_1293>> gives;
    @Nullable private final Consumer<class_3222> special;

    public RemedyItem(class_1792.class_1793 settings, class_1839 action, int useTicks,
                      @Nullable class_1935 remainder,
                      List<class_1291> clears,
                      List<Supplier<class_1293>> gives,
                      @Nullable Consumer<class_3222> special) {
        super(settings);
        this.action = action;
        this.useTicks = useTicks;
        this.remainder = remainder;
        this.clears = clears;
        this.gives = gives;
        this.special = special;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_5328.method_29282(world, user, hand);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return action;
    }

    @Override
    public int method_7881(class_1799 stack) {
        return useTicks;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Effects and the special action run only on the server and apply to creative players too,
        // while the count change below runs on both sides.
        if (!world.field_9236) {
            for (class_1291 clear : clears) user.method_6016(clear);
            for (var give : gives) user.method_6092(give.get());
            if (special != null && user instanceof class_3222 player) special.accept(player);
        }

        // A user that is not a player never counts as creative, so it always spends one item.
        boolean creative = user instanceof class_1657 player && player.method_31549().field_7477;
        if (!creative) stack.method_7934(1);

        if (remainder != null && !creative) {
            class_1799 left = new class_1799(remainder);
            // When the last item was used, the remainder takes its place in the hand. Otherwise it
            // goes into the inventory and is dropped by the player if insertion fails.
            if (stack.method_7960()) return left;

            if (user instanceof class_1657 player && !player.method_31548().method_7394(left))
                player.method_7328(left, false);
            return stack;
        }
        return stack;
    }
}
