package com.talbenia.dream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Opens doors ahead of a player who has wandered far from the start of their trail and from
 * every door already on it.
 */
public final class Wayfinder {
	private static final int AWAY = 60; // horizontal distance from the start before doors open

	private static final int NEAR = 80; // no new door within this distance of an earlier one

	private static final int AHEAD = 34; // blocks in front of the player a door opens

	private static final float WHITE_CHANCE = 0.35F;

	private record Trail(class_2338 start, List<class_2338> exits) {
	}

	private static final Map<UUID, Trail> TRAILS = new HashMap<>();

	private Wayfinder() {
	}

	/**
	 * Starts a trail at the given position with the given existing doors.
	 */
	public static void begin(class_3222 player, class_2338 start, class_2338... exits) {
		// The doors are copied into a growable list because tick appends to it.
		TRAILS.put(player.method_5667(), new Trail(start, new ArrayList<>(List.of(exits))));
	}

	/**
	 * Once the player is far from the start and from every door, opens a new door ahead of them.
	 */
	public static void tick(class_3222 player, int floorY, class_2680 whiteFrame, class_2680 blackFrame,
							class_2680 floor, UnaryOperator<class_2338> snap) {
		Trail trail = TRAILS.get(player.method_5667());
		if (trail == null) {
			// The first call only anchors the trail at the current position. No door opens that
			// tick.
			begin(player, player.method_24515());
			return;
		}

		class_2338 here = player.method_24515();
		// This compares squared horizontal distances: 3600 for AWAY, 6400 for NEAR.
		if (horizontal(here, trail.start) < AWAY * AWAY) {
			return;
		}
		for (class_2338 exit : trail.exits) {
			if (horizontal(here, exit) < NEAR * NEAR) {
				return;
			}
		}

		class_5819 random = player.method_6051();
		// Vertical look is dropped and the rest normalised, so the door is AHEAD blocks out
		// horizontally.
		class_243 look = player.method_5828(1).method_18805(1, 0, 1).method_1029();
		class_2338 at = snap.apply(new class_2338(
			(int) Math.round(player.method_23317() + look.field_1352 * AHEAD),
			floorY,
			(int) Math.round(player.method_23321() + look.field_1350 * AHEAD)));

		// About 35% of doors are white.
		boolean white = random.method_43057() < WHITE_CHANCE;
		class_3218 world = player.method_51469();
		DreamDoors.standing(world, at, white ? DreamDoors.white() : DreamDoors.black(),
			white ? whiteFrame : blackFrame,
			look.field_1350 > 0 ? class_2350.field_11043 : class_2350.field_11035, floor);
		// Recording the new door means the next one needs another 80 blocks from it.
		trail.exits.add(at);
	}

	public static void forget(class_3222 player) {
		TRAILS.remove(player.method_5667());
	}

	private static double horizontal(class_2338 from, class_2338 to) {
		double dx = from.method_10263() - to.method_10263();
		double dz = from.method_10260() - to.method_10260();
		return dx * dx + dz * dz;
	}
}
