/*
 * Holds the small dream items as nested item classes that share one helper. Most act only for a
 * class_3222 user and hand work off to DreamManager, SafeZones, Paradise, Progress or a packet.
 * The recipe sheet and the black book instead run static client hooks that stay no-ops until
 * something assigns them. Costs differ by item: the monster eye is consumed through consume, the
 * compass and chalk lose durability, the cure shrinks only on a successful drink, and the memory
 * fragment is never used up.
 */
package com.talbenia.item;

import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.Paradise;
import com.talbenia.dream.SafeZones;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5328;

import org.jetbrains.annotations.Nullable;

/** The small dream items and tools, grouped. */
public final class DreamItems {
    private DreamItems() {}

    /**
     * Removes one item unless field_7477 is set in the player's abilities, so those players keep
     * the stack.
     */
    private static void consume(class_1657 player, class_1799 stack) {
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
    }

    /** An item that shows a translated hint in its tooltip. */
    public static class Hint extends class_1792 {
        /**
         * A translation key rather than text, so one class can serve several items, each with its
         * own hint.
         */
        private final String hint;

        public Hint(class_1792.class_1793 settings, String hint) {
            super(settings);
            this.hint = hint;
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
                class_1836 context) {
            // Appends exactly one line, the stored key, styled with two formattings; nothing else
            // is shown.
            tooltip.add(class_2561.method_43471(hint).method_27695(class_124.field_1080, class_124.field_1056));
        }
    }

    /**
     * Sends a reveal lasting {@link #REVEAL_TICKS} to the player's client and goes on cooldown
     * for as long.
     */
    public static class MonsterEye extends class_1792 {
        /**
         * Used both as the packet payload and as the cooldown length.
         */
        private static final int REVEAL_TICKS = 600;

        public MonsterEye(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            if (user instanceof class_3222 player) {
                class_2540 buf = PacketByteBufs.create();
                buf.method_10804(REVEAL_TICKS);
                ServerPlayNetworking.send(player, ModPackets.REVEAL, buf);
                world.method_8396(null, player.method_24515(), class_3417.field_28081,
                        class_3419.field_15248, 1.0f, 0.6f);
                player.method_7357().method_7906(this, REVEAL_TICKS);
                // The item is used up only after the packet, sound and cooldown have been issued.
                consume(player, stack);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }
    }

    /**
     * While dreaming, points toward the nearest exit with a particle trail and reports the
     * distance.
     */
    public static class DreamCompass extends class_1792 {
        public DreamCompass(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            if (user instanceof class_3222 player) {
                // The cooldown is set before the exit check, so a use that only spins still costs
                // 60 ticks.
                player.method_7357().method_7906(this, 60);
                // nearestExit is asked only while dreaming; a null from it and the not-dreaming
                // case both lead to the spinning message.
                class_243 exit = DreamManager.isDreaming(player) ? DreamManager.nearestExit(player) : null;
                if (exit == null) {
                    player.method_7353(
                            class_2561.method_43471("item.dont-try-to-sleep.dream_compass.spins")
                                    .method_27692(class_124.field_1080), true);
                    // The failed branch returns early, so no particles, sound or durability cost
                    // follow.
                    return class_1271.method_29237(stack, false);
                }
                class_243 from = player.method_33571();
                // Unit vector from the eye toward the exit, so each step below moves a fixed
                // distance whatever the exit's range.
                class_243 dir = exit.method_1020(from).method_1029();
                class_3218 serverWorld = player.method_51469();
                // Sixteen particles at half-block steps: i = 1 sits 0.5 blocks from the eye and i
                // = 16 sits 8 blocks out, each lowered by 0.3 on the vertical axis.
                for (int i = 1; i <= 16; i++) {
                    class_243 at = from.method_1019(dir.method_1021(i * 0.5));
                    serverWorld.method_14166(player, class_2398.field_11207, true, at.field_1352,
                            at.field_1351 - 0.3, at.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
                }
                world.method_8396(null, player.method_24515(), class_3417.field_23199,
                        class_3419.field_15248, 1.0f, 1.0f);
                // Durability is charged only on a successful point, and the break callback is
                // given the hand that used the item.
                stack.method_7956(1, player, p -> p.method_20236(hand));
                // The distance is taken from method_19538 rather than the eye point used for the
                // trail, and the int cast truncates, so 12.9 blocks reads as 12.
                player.method_7353(
                        class_2561.method_43469("item.dont-try-to-sleep.dream_compass.distance",
                                (int) exit.method_1022(player.method_19538()))
                                .method_27692(class_124.field_1076), true);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }
    }

    /** Used on the top of a block while dreaming, draws a safe zone above it for a while. */
    public static class Chalk extends class_1792 {
        /** How long a drawn circle lasts (30 s). */
        private static final int CIRCLE_TICKS = 600;

        public Chalk(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1269 method_7884(class_1838 context) {
            // Any face other than field_11036 returns field_5811 with no effect, so clicks on
            // block sides are ignored.
            if (context.method_8038() != class_2350.field_11036) {
                return class_1269.field_5811;
            }
            // Both checks must pass for anything to happen; otherwise the method falls through to
            // the final return with no zone drawn.
            if (context.method_8045() instanceof class_3218 world
                    && context.method_8036() instanceof class_3222 player) {
                // When awake, the chalk shows a hint and costs no durability.
                if (!DreamManager.isDreaming(player)) {
                    player.method_7353(
                            class_2561.method_43471("item.dont-try-to-sleep.chalk.awake")
                                    .method_27692(class_124.field_1080), true);
                    return class_1269.field_5814;
                }
                // The zone is anchored at the block above the clicked one and expires after
                // CIRCLE_TICKS.
                SafeZones.add(world, class_243.method_24955(context.method_8037().method_10084()), CIRCLE_TICKS);
                world.method_8396(null, context.method_8037(), class_3417.field_26950,
                        class_3419.field_15248, 1.0f, 1.2f);
                // One durability point per circle; the break callback gets the hand taken from the
                // context.
                context.method_8041().method_7956(1, player, p -> p.method_20236(context.method_20287()));
            }
            return class_1269.method_29236(context.method_8045().field_9236);
        }
    }

    /** The cure: drunk in paradise; anywhere else using it tries the cure at once. */
    public static class Cure extends class_1792 {
        public Cure(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            // In paradise a normal timed use starts and the drink is resolved in method_7861.
            // Anywhere else, drinkCure runs at once on use, its result is ignored and the stack is
            // not shrunk.
            if (DreamWorld.isParadise(world)) {
                return class_5328.method_29282(world, user, hand);
            }
            if (user instanceof class_3222 player) {
                Paradise.drinkCure(player);
            }
            return class_1271.method_22431(user.method_5998(hand));
        }

        @Override
        public class_1839 method_7853(class_1799 stack) {
            return class_1839.field_8946;
        }

        @Override
        public int method_7881(class_1799 stack) {
            // A drink in paradise lasts 60 ticks before method_7861 runs.
            return 60;
        }

        @Override
        public boolean method_7886(class_1799 stack) {
            // The glint is shown on every stack, unlike FlashlightItem, which never shows it.
            return true;
        }

        @Override
        public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
            // The stack shrinks only when drinkCure reports success. Unlike consume, this also
            // applies when the player has field_7477 set.
            if (user instanceof class_3222 player && Paradise.drinkCure(player)) {
                stack.method_7934(1);
            }
            return stack;
        }
    }

    /** Opens the recipe viewer on the client. */
    public static class RecipeSheet extends class_1792 {
        /** Client-side action run on use; does nothing until set. */
        public static Runnable viewer = () -> {};

        public RecipeSheet(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            // The viewer runs only when field_9236 is set, the client-side world according to the
            // hook's comment, so on the other side a use does nothing but return.
            if (world.field_9236) {
                viewer.run();
            }
            return class_1271.method_29237(user.method_5998(hand), world.field_9236);
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip,
                class_1836 context) {
            tooltip.add(class_2561.method_43471("item.dont-try-to-sleep.nightlight_recipe.hint")
                    .method_27695(class_124.field_1080, class_124.field_1056));
        }
    }

    /** Opens the book reader on the client. */
    public static class BlackBook extends class_1792 {
        /** Client-side action run on use, as with {@link RecipeSheet}. */
        public static Consumer<class_1799> reader = stack -> {};

        public BlackBook(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            if (world.field_9236) {
                // The held stack is passed through so the reader can show that particular book.
                reader.accept(stack);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }
    }

    /**
     * A numbered memory fragment. Using it records its number in the player's progress and
     * tells whether it was new. The stack is kept.
     */
    public static class MemoryFragment extends class_1792 {
        public static final int FRAGMENTS = 7;
        private static final String KEY = "Fragment";

        public MemoryFragment(class_1792.class_1793 settings) {
            super(settings);
        }

        /** A fragment stack carrying a specific number. */
        public static class_1799 of(int number) {
            class_1799 stack = new class_1799(ModItems.MEMORY_FRAGMENT);
            // method_7948 creates the stack's tag if needed, then the number is stored under KEY
            // for number() to read back.
            stack.method_7948().method_10569(KEY, number);
            return stack;
        }

        public static int number(class_1799 stack) {
            // A stack without a tag or without KEY counts as fragment 1, so a plain
            // MEMORY_FRAGMENT stack behaves like of(1).
            return stack.method_7969() != null && stack.method_7969().method_10545(KEY)
                    ? stack.method_7969().method_10550(KEY) : 1;
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);
            if (user instanceof class_3222 player) {
                // addFragment's return value picks between the remembered message and the
                // already-known one. Using the same fragment twice gives the known message the
                // second time, provided Progress keeps the record.
                boolean added = Progress.addFragment(player, number(stack));
                player.method_7353(class_2561.method_43471(added ? "item.dont-try-to-sleep.memory_fragment.remembered"
                        : "item.dont-try-to-sleep.memory_fragment.known")
                        .method_27695(class_124.field_1076, class_124.field_1056), true);
                world.method_8396(null, player.method_24515(), class_3417.field_26980,
                        class_3419.field_15248, 1.0f, 0.7f);
            }
            // The stack is returned unchanged, so a fragment can be reused.
            return class_1271.method_29237(stack, world.field_9236);
        }

        @Override
        public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
            tooltip.add(class_2561.method_43471("item.dont-try-to-sleep.memory_fragment.hint")
                    .method_27692(class_124.field_1080));
        }

        @Override
        public boolean method_7886(class_1799 stack) {
            return true;
        }
    }
}
