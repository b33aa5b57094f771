/*
 * Provides a placeable alarm clock whose minutes setting cycles each time it is used, plus a
 * static ringing scheduler shared by all worlds. Ringing entries are queued by ringNear when a
 * sleeper wakes during the day, or by ringAndBreak, and tick counts them down on every server tick
 * until they expire. Entries marked as breaking remove the clock when they finish. findSet lets
 * other code locate the nearest clock with a nonzero setting around a bed, and register hooks up
 * both the tick and the wake handlers.
 */
package com.talbenia.block;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.server.MinecraftServer;

public class AlarmClockBlock extends class_2383 {

	/**
	 * Setting 0 means off; 1 is a legal state but using the clock never produces it (see the cycle
	 * in the use handler).
	 */
	public static final class_2758 MINUTES = class_2758.method_11867("minutes", 0, 5);
	public static final int REACH = 5;

	/**
	 * Length of one ringing in server ticks; at 20 ticks per second this is three seconds.
	 */
	private static final int RING_TICKS = 60;
	private static final class_265 SHAPE = class_2248.method_9541(4, 0, 4, 12, 8, 12);
	/**
	 * Shared across all worlds, so entries are matched on both position and world identity.
	 */
	private static final List<Ringing> RINGING = new ArrayList<>();

	/**
	 * ticks is a one-element array so the countdown can be decremented in place inside an
	 * otherwise immutable record.
	 */
	private record Ringing(class_3218 world, class_2338 pos, int[] ticks, boolean breaks) {
	}

	public AlarmClockBlock(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(MINUTES, 0));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11177, MINUTES);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		// Faces the clock opposite the player's horizontal facing, so it points toward the placer.
		return method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		int current = state.method_11654(MINUTES);
		// The cycle is 0→2→3→4→5→0: off jumps straight to 2 and 5 wraps to off, so a clock at 4
		// becomes 5 and then 0.
		int next = current == 0 ? 2 : current == 5 ? 0 : current + 1;
		// Only the server changes the state and sends feedback; the returned result depends on the
		// side.
		if (!world.field_9236) {
			world.method_8501(pos, state.method_11657(MINUTES, next));
			// Lower pitch when switching off, higher pitch when setting a time.
			world.method_8396(null, pos, class_3417.field_15204.comp_349(), class_3419.field_15245, 0.8f,
					next == 0 ? 0.6f : 1.4f);
			player.method_7353(next == 0
					? class_2561.method_43471("block.dont-try-to-sleep.alarm_clock.off")
					: class_2561.method_43469("block.dont-try-to-sleep.alarm_clock.set", next), true);
		}
		return class_1269.method_29236(world.field_9236);
	}

	public static Optional<class_2338> findSet(class_1937 world, class_2338 bed) {
		// Searches 5 blocks horizontally and 2 vertically for the closest clock with a nonzero
		// setting; the match is copied to an immutable position because the search reuses a
		// mutable one.
		return class_2338.method_25997(bed, REACH, 2, pos -> {
			class_2680 state = world.method_8320(pos);
			return state.method_26204() instanceof AlarmClockBlock && state.method_11654(MINUTES) > 0;
		}).map(class_2338::method_10062);
	}

	public static void ringAndBreak(class_3218 world, class_2338 pos) {
		if (world.method_8320(pos).method_26204() instanceof AlarmClockBlock) {
			// Any existing entry for this clock is dropped first, so calling again restarts the
			// full countdown and turns a plain ring into a breaking one.
			RINGING.removeIf(r -> r.pos.equals(pos) && r.world == world);
			RINGING.add(new Ringing(world, pos, new int[] {RING_TICKS}, true));
		}
	}

	public static void ringNear(class_3218 world, class_2338 bed) {
		// Same box as findSet, but every set clock in range rings, not just the nearest.
		for (class_2338 pos : class_2338.method_25996(bed, REACH, 2, REACH)) {
			class_2680 state = world.method_8320(pos);
			if (state.method_26204() instanceof AlarmClockBlock && state.method_11654(MINUTES) > 0) {
				// Copied before storing because the iterated position object is reused from one
				// step to the next.
				class_2338 immutable = pos.method_10062();
				// A clock already ringing keeps its entry, so this never resets a countdown or
				// cancels a pending break.
				if (RINGING.stream().noneMatch(r -> r.pos.equals(immutable) && r.world == world)) {
					RINGING.add(new Ringing(world, immutable, new int[] {RING_TICKS}, false));
				}
			}
		}
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(AlarmClockBlock::tick);
		EntitySleepEvents.STOP_SLEEPING.register((entity, bed) -> {
			// Only wakes in a server world during daytime start ringing.
			if (entity.method_37908() instanceof class_3218 world && world.method_8530()) {
				ringNear(world, bed);
			}
		});
	}

	private static void tick(MinecraftServer server) {
		Iterator<Ringing> it = RINGING.iterator();
		while (it.hasNext()) {
			Ringing r = it.next();
			// Decrements first, so from 60 the values run 59 down to 0; sound and particle fire at
			// 55, 50, … 0, twelve times in all.
			int left = --r.ticks[0];
			if (left % 5 == 0) {
				r.world.method_8396(null, r.pos, class_3417.field_17265, class_3419.field_15245, 0.8f, 1.8f);
				r.world.method_14199(class_2398.field_11224, r.pos.method_10263() + 0.5, r.pos.method_10264() + 0.7, r.pos.method_10260() + 0.5,
						1, 0.2, 0.1, 0.2, 1.0);
			}
			if (left <= 0) {
				// Removed through the iterator so the list can shrink safely while it is being
				// looped over.
				it.remove();
				// The clock may have been removed during the countdown, so the block is rechecked
				// before it is broken without drops.
				if (r.breaks && r.world.method_8320(r.pos).method_26204() instanceof AlarmClockBlock) {
					r.world.method_22352(r.pos, false);
				}
			}
		}
	}
}
