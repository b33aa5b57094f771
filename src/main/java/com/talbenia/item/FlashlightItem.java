package com.talbenia.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_5321;
import net.minecraft.class_3965;
import net.minecraft.class_6089;
import net.minecraft.server.MinecraftServer;

/**
 * A flashlight. While a lit one is held, light blocks are placed along the player's view:
 * level 15 where the beam ends, 12 halfway back and 8 at the eye. They are placed only into
 * air and removed again when the beam moves, the flashlight goes off or the player
 * disconnects.
 */
public class FlashlightItem extends class_1792 {
    private static final String ON = "On";
    /** Ticks between durability drains while lit. */
    private static final int DRAIN_TICKS = 20;
    /** How far the beam reaches, in blocks. */
    private static final double RANGE = 16.0;

    /** One player's live beam: which world, and the light blocks placed for it. */
    private record Beam(class_5321<class_1937> world, Map<class_2338, Integer> lights) {}

    /** Beams currently lit, per player, tracked so their light blocks can be removed again. */
    private static final Map<UUID, Beam> BEAMS = new HashMap<>();

    public FlashlightItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static boolean isOn(class_1799 stack) {
        return stack.method_7969() != null && stack.method_7969().method_10577(ON);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            // The toggle happens on the server only. The second isOn reads the new state, so the
            // pitch is 1.4 when switched on and 1.0 when switched off.
            stack.method_7948().method_10556(ON, !isOn(stack));
            world.method_8396(null, user.method_24515(), class_3417.field_14962,
                    class_3419.field_15248, 0.6f, isOn(stack) ? 1.4f : 1.0f);
        }
        return class_1271.method_29237(stack, world.field_9236);
    }

    /** Never shows the enchantment glint. */
    @Override
    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FlashlightItem::tick);
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> clear(handler.field_14140.method_5667(), server));
    }

    private static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            class_1799 held = lit(player);
            // Holding no lit flashlight in either hand clears any trail left from earlier ticks.
            if (held == null) {
                clear(player.method_5667(), server);
                continue;
            }
            // The drain is keyed to the server tick count, so every lit flashlight loses
            // durability on the same tick.
            if (server.method_3780() % DRAIN_TICKS == 0 && !player.method_31549().field_7477) {
                // One durability point per second while lit, except in creative.
                held.method_7956(1, player, p -> p.method_20236(held == player.method_6047() ? class_1268.field_5808 : class_1268.field_5810));
            }

            class_3218 world = player.method_51469();
            Map<class_2338, Integer> wanted = beam(player, world);
            Beam old = BEAMS.get(player.method_5667());
            // The stored map holds only positions that were air. If any wanted position wasn't
            // air, this never matches, and the trail is cleared and placed again every tick.
            if (old != null && old.world.equals(world.method_27983())
                    && old.lights.equals(wanted)) {
                continue;
            }
            // Move: clear the stale trail, then place the new one over air only.
            clear(player.method_5667(), server);
            Map<class_2338, Integer> placed = new LinkedHashMap<>();
            wanted.forEach((pos, level) -> {
                if (world.method_8320(pos).method_26215()) {
                    world.method_8501(pos, class_2246.field_31037.method_9564()
                            .method_11657(class_6089.field_31187, level));
                    placed.put(pos, level);
                }
            });
            // The entry is stored even when nothing was placed. It stays until the flashlight goes
            // off or the player disconnects.
            BEAMS.put(player.method_5667(), new Beam(world.method_27983(), placed));
        }
    }

    /** The beam trail for one player: brightness descends from the landing point back
     *  toward the eye, and never overwrites an earlier (brighter) claim. */
    private static Map<class_2338, Integer> beam(class_3222 player, class_3218 world) {
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0f);
        class_3965 hit = world.method_17742(new class_3959(eye, eye.method_1019(look.method_1021(RANGE)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // With no hit, the light goes at full RANGE, 16 blocks along the look vector.
        class_243 landing = hit.method_17783() == class_239.class_240.field_1333
                ? eye.method_1019(look.method_1021(RANGE))
                // Step back off the surface so the light sits in the open air, not in the wall.
                : hit.method_17784().method_1020(look.method_1021(0.6));
        Map<class_2338, Integer> lights = new LinkedHashMap<>();
        // If two points share a block, the first level stays. For a wall 1 block ahead, the
        // landing and midpoint can share a block, which stays at 15.
        lights.put(class_2338.method_49638(landing), 15);
        lights.putIfAbsent(class_2338.method_49638(eye.method_35590(landing, 0.5)), 12);
        lights.putIfAbsent(class_2338.method_49638(eye), 8);
        return lights;
    }

    private static class_1799 lit(class_3222 player) {
        // The main hand is checked first. When both hands hold a lit flashlight, only the
        // main-hand one lights and drains.
        for (class_1799 stack : new class_1799[]{player.method_6047(), player.method_6079()}) {
            if (stack.method_7909() instanceof FlashlightItem && isOn(stack)) {
                return stack;
            }
        }
        return null;
    }

    /** Removes a player's placed light trail, only where a light block is still present. */
    private static void clear(UUID player, MinecraftServer server) {
        // The entry is removed before the world lookup, so it goes even if that world can no
        // longer be found.
        Beam beam = BEAMS.remove(player);
        if (beam == null) {
            return;
        }
        class_3218 world = server.method_3847(beam.world);
        if (world == null) {
            return;
        }
        for (class_2338 pos : beam.lights.keySet()) {
            // Only light blocks are removed. A position that has since been filled with anything
            // else is left as it is.
            if (world.method_8320(pos).method_27852(class_2246.field_31037)) {
                world.method_8650(pos, false);
            }
        }
    }
}
