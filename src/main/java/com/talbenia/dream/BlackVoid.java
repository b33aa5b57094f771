package com.talbenia.dream;

import com.talbenia.block.ModBlocks;
import com.talbenia.item.ModItems;
import com.talbenia.network.ModPackets;
import com.talbenia.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_6089;

import org.jetbrains.annotations.Nullable;

/**
 * True Dream, part 1 — the black void.
 *
 * The player is dropped onto a floor a long way from a Bell Pedestal. Fear builds while
 * they stay in the dark; when it peaks a voice laughs and they are hurt. Reaching the
 * pedestal wakes them; stepping into the rift sends them into another dream, and a
 * Dream Shard dropped into the rift wakes them.
 */
public final class BlackVoid {

    private BlackVoid() {}

    /** Floor height. */
    public static final int FLOOR_Y = 6;

    /** Fear at which the dark strikes. */
    public static final int MAX_FEAR = 200;

    /** Fragments given for reaching the pedestal. */
    private static final int FRAGMENT = 3;

    public static final int NOTE = 20;

    private static final class State {
        class_2338 pedestal;
        class_2338 rift;
        double fear;
        int touches;
        class_243 last = class_243.field_1353;
        int tick;
        @Nullable class_3218 world;
        @Nullable class_2338 glow;
    }

    private static final Map<UUID, State> STATES = new HashMap<>();

    private static final class_2680 GLOW = class_2246.field_31037.method_9564()
            .method_11657(class_6089.field_31187, 6);

    // ----------------------------------------------------------- begin ---------

    static void start(class_3222 player, class_3218 world) {
        State st = new State();
        STATES.put(player.method_5667(), st);

        class_5819 rnd = player.method_6051();
        // Far away on the floor.
        class_2338 center = new class_2338(
                rnd.method_39332(-3000, 3000),
                FLOOR_Y,
                rnd.method_39332(-3000, 3000));

        double angle = rnd.method_43058() * Math.PI * 2;
        int far = 90 + rnd.method_43048(30);
        // The pedestal lies 90 to 119 blocks from the center. The casts truncate toward zero.
        st.pedestal = center.method_10069((int) (Math.cos(angle) * far), 0,
                (int) (Math.sin(angle) * far));
        world.method_8501(st.pedestal, ModBlocks.BELL_PEDESTAL.method_9564());

        // The rift sits off to one side, somewhat nearer the center than the pedestal.
        double rAngle = angle + Math.PI * (0.6 + rnd.method_43058() * 0.8);
        // The rift lies 65 to 89 blocks out, at 0.6π to 1.4π from the pedestal's angle.
        int near = 65 + rnd.method_43048(25);
        st.rift = center.method_10069((int) (Math.cos(rAngle) * near), 0,
                (int) (Math.sin(rAngle) * near));
        world.method_8501(st.rift, ModBlocks.RIFT.method_9564());

        // Two doorways on opposite sides of the center.
        double dAngle = angle + Math.PI * (0.25 + rnd.method_43058() * 0.3);
        class_2680 floor = class_2246.field_37568.method_9564();
        // The doorways lie 110 to 139 and 100 to 124 blocks out, half a turn apart.
        DreamDoors.standing(world, DreamDoors.around(center, dAngle, 110 + rnd.method_43048(30), FLOOR_Y),
                DreamDoors.white(), class_2246.field_9978.method_9564(),
                class_2350.field_11035, floor);
        DreamDoors.standing(world, DreamDoors.around(center, dAngle + Math.PI, 100 + rnd.method_43048(25), FLOOR_Y),
                DreamDoors.black(), class_2246.field_23873.method_9564(),
                class_2350.field_11035, floor);

        Wayfinder.begin(player, center, st.pedestal, st.rift);
        player.method_14251(world, center.method_10263() + 0.5, FLOOR_Y, center.method_10260() + 0.5,
                rnd.method_43057() * 360f, 0f);
        // This is taken after the teleport, so the jump to the center does not count as movement
        // on the first tick.
        st.last = player.method_19538();
        sendTarget(player, st.pedestal);
    }

    static void stop(class_3222 player) {
        State st = STATES.remove(player.method_5667());
        // Before the first tick, world is still null and no glow has been placed, so there is
        // nothing to clear.
        if (st != null && st.world != null) clearGlow(st);
    }

    // ----------------------------------------------------------- tick ----------

    /** @return true if the player has left the black void. */
    static boolean tick(class_3222 player) {
        State st = STATES.get(player.method_5667());
        // The first tick only builds the void. Fear and the exits start on the next one.
        if (st == null) {
            // No state yet: set the dream up first.
            start(player, player.method_51469());
            return false;
        }
        class_3218 world = player.method_51469();
        // This must run before follow(), which reads st.world. start() leaves it null.
        st.world = world;
        st.tick++;

        // Keep a light at the player's feet.
        follow(st, player);
        if (st.tick % 40 == 0) {
            Wayfinder.tick(player, FLOOR_Y,
                    class_2246.field_9978.method_9564(), class_2246.field_23873.method_9564(),
                    class_2246.field_37568.method_9564(), s -> s);
        }
        if (st.tick == 1) sendTarget(player, st.pedestal);

        // ---- the dread -------------------------------------------------------

        class_243 pos = player.method_19538();
        // A step of more than 0.05 since the previous tick counts as moving.
        boolean moving = pos.method_1020(st.last).method_37267() > 0.05;
        st.last = pos;
        // GLOW is level 6, the same threshold. The glow sits at the feet, but light is read at the
        // eye block.
        boolean lit = world.method_22339(class_2338.method_49638(player.method_33571())) >= 6;

        // Fear stays between 0 and MAX_FEAR. Light lowers it by 2 a tick, and in the dark it rises
        // 0.8 a tick standing still or 0.1 moving. Standing in the dark from 0 takes 250 ticks to
        // strike. Moving takes 2000.
        st.fear = Math.max(0, Math.min(MAX_FEAR, st.fear
                + (lit ? -2.0 : (moving ? 0.1 : 0.8))));

        if (st.fear >= MAX_FEAR) {
            st.touches++;
            // Dropping back to 70 instead of 0 makes the next strike come sooner: 130 / 0.8 gives
            // 163 ticks standing still. Staying at MAX_FEAR would strike on every tick.
            st.fear = 70;
            player.method_5643(player.method_48923().method_48830(), 2.0f);
            player.method_6092(new class_1293(class_1294.field_5919, 40));
            world.method_8396(null, player.method_24515(), ModSounds.VOICE_LAUGH,
                    class_3419.field_15251, 0.8f, 1.2f);
            // The third strike ends the void before either exit is checked on this tick.
            if (st.touches >= 3) {
                // Caught three times: no wake-up, straight into another dream.
                DreamManager.otherDream(player);
                return true;
            }
        }
        // Fear is sent every other tick, truncated to an int.
        if (st.tick % 2 == 0) {
            DreamManager.sendRealm(player, (int) st.fear, st.touches);
        }

        // ---- the two exits ---------------------------------------------------

        // Pedestal first, so it wins if the player is right on it.
        if (pos.method_1025(class_243.method_24955(st.pedestal)) < 4.0) {
            return reached(player);
        }

        // The feet must be in the rift block and within 0.45 of its center on both axes. Brushing
        // the edge does not count.
        if (player.method_24515().equals(st.rift)
                && Math.abs(pos.field_1352 - (st.rift.method_10263() + 0.5)) < 0.45
                && Math.abs(pos.field_1350 - (st.rift.method_10260() + 0.5)) < 0.45) {
            // Standing in the rift: into another dream.
            world.method_8396(null, player.method_24515(), class_3417.field_14716,
                    class_3419.field_15245, 0.4f, 1.4f);
            player.method_6092(new class_1293(class_1294.field_5919, 30));
            DreamManager.otherDream(player);
            return true;
        }

        // A Dream Shard dropped into the rift.
        for (class_1542 item : world.method_8390(class_1542.class,
                new class_238(st.rift).method_1014(1.5),
                e -> e.method_6983().method_31574(ModItems.DREAM_SHARD))) {
            item.method_6983().method_7934(1);
            if (item.method_6983().method_7960()) item.method_31472();
            intoRift(world, player);
            return true;
        }

        return false;
    }

    // ----------------------------------------------------------- the exits -----

    /** The pedestal: gives fragments and wakes the player. */
    private static boolean reached(class_3222 player) {
        DreamManager.giveFragment(player, FRAGMENT);
        DreamManager.wake(player, DreamManager.FADE_WHITE);
        return true;
    }

    /** The rift took a Shard: wakes the player. */
    private static void intoRift(class_3218 world, class_3222 player) {
        world.method_8396(null, player.method_24515(), class_3417.field_14981,
                class_3419.field_15245, 0.6f, 1.6f);
        DreamManager.wake(player, DreamManager.FADE_WHITE);
    }

    // ----------------------------------------------------------- following light ----

    private static void follow(State st, class_3222 player) {
        class_2338 feet = player.method_24515();
        // Staying on the same block keeps the existing light. While glow is null this never
        // matches, so the first call always goes on.
        if (feet.equals(st.glow)) return;
        clearGlow(st);
        // Only place the light in air, so no existing block is replaced.
        if (st.world.method_8320(feet).method_26215()) {
            st.world.method_8501(feet, GLOW);
            st.glow = feet;
        }
    }

    private static void clearGlow(State st) {
        // The block is reset only if it still holds GLOW. A block put there since then is left
        // alone.
        if (st.glow != null && st.world.method_8320(st.glow).equals(GLOW)) {
            st.world.method_8501(st.glow, class_2246.field_10124.method_9564());
        }
        st.glow = null;
    }

    /** Tells this player's client where the pedestal is. */
    private static void sendTarget(class_3222 player, class_2338 pedestal) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(pedestal);
        ServerPlayNetworking.send(player, ModPackets.BELL, buf);
    }

    // ----------------------------------------------------------- block hooks ---

    static @Nullable class_243 nearestExit(class_3222 player) {
        State st = STATES.get(player.method_5667());
        return st == null ? null : class_243.method_24953(st.pedestal);
    }

    public static class_1269 reachPedestal(class_2680 state, class_3218 world, class_2338 pos,
                                           class_3222 player, class_1268 hand) {
        if (DreamWorld.isBlackVoid(world)) {
            // Use outside the black void does nothing, but the same result is still returned.
            reached(player);
        }
        return class_1269.field_5812;
    }

    public static class_1269 useRift(class_2680 state, class_3218 world, class_2338 pos,
                                     class_3222 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (DreamWorld.isBlackVoid(world) && stack.method_31574(ModItems.DREAM_SHARD)) {
            // The held shard is used up unless that ability flag is set.
            if (!player.method_31549().field_7477) stack.method_7934(1);
            intoRift(world, player);
        }
        return class_1269.field_5812;
    }
}
