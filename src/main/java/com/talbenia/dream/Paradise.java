/*
 * Builds and runs the paradise dream for one player. decorate fills each generated chunk from a
 * seeded Random, while start places the healing altar, the note chest, the two doors, the rainbow
 * arc and the memory scenes around a random spawn, then teleports the player there. ALTARS, keyed
 * by player UUID, also serves as the flag that the dream is built: tick calls start while the
 * entry is absent, and stop removes it. useAltar makes the cure once all fragments are found, and
 * drinkCure ends the game only inside paradise.
 */
package com.talbenia.dream;

import com.talbenia.block.ModBlocks;
import com.talbenia.item.DreamItems;
import com.talbenia.item.LorePageItem;
import com.talbenia.item.ModItems;
import com.talbenia.lore.Progress;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5281;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Paradise: a meadow with trees, a rainbow arc, the memory scenes and the healing altar. Once
 * every fragment is found the altar makes the cure; drinking it here leads to the ending.
 */
public final class Paradise {
	public static final int FLOOR_Y = 5;
	/**
	 * Note ids put into chest slots 12 and 14 by start.
	 */
	public static final int[] NOTES = {27, 28};
	public static final float CHANCE = 0.35f;

	/**
	 * Holds each player's altar position; an entry means start has already run for that player.
	 */
	private static final Map<UUID, class_2338> ALTARS = new HashMap<>();

	private Paradise() {
	}

	static void decorate(class_5281 world, class_1923 chunk) {
		// The world seed, the chunk coordinates times large constants, and a final XOR with 10
		// give each chunk the same decoration on every generation.
		Random random = new Random(world.method_8412() ^ chunk.field_9181 * 341873128712L ^ chunk.field_9180 * 132897987541L ^ 10);
		int x0 = chunk.method_8326();
		int z0 = chunk.method_8328();

		// the meadow
		class_2248[] flowers = {class_2246.field_10449, class_2246.field_10182, class_2246.field_10554,
				class_2246.field_9995, class_2246.field_10573, class_2246.field_10548};
		// Positions may repeat, so a later flower can replace an earlier one.
		for (int i = 0; i < 14; i++) {
			set(world, new class_2338(x0 + random.nextInt(16), FLOOR_Y, z0 + random.nextInt(16)),
					flowers[random.nextInt(flowers.length)].method_9564());
		}
		for (int i = 0; i < 10; i++) {
			set(world, new class_2338(x0 + random.nextInt(16), FLOOR_Y, z0 + random.nextInt(16)),
					class_2246.field_42750.method_9564());
		}

		// small patch of hallucination stone set into the floor
		if (random.nextFloat() < 0.12f) {
			// px ranges from x0+2 to x0+12, so the 3x3 patch reaches x0+14 at most and stays
			// inside the chunk.
			int px = x0 + 2 + random.nextInt(11);
			int pz = z0 + 2 + random.nextInt(11);
			for (int dx = 0; dx < 3; dx++)
				for (int dz = 0; dz < 3; dz++) {
					set(world, new class_2338(px + dx, FLOOR_Y - 1, pz + dz),
							ModBlocks.HALLUCINATION_BLOCK.method_9564());
					set(world, new class_2338(px + dx, FLOOR_Y, pz + dz), class_2246.field_10124.method_9564());
				}
		}

		// a tree over the meadow
		if (random.nextFloat() < 0.35f) {
			class_2338 base = new class_2338(x0 + 4 + random.nextInt(8), FLOOR_Y, z0 + 4 + random.nextInt(8));
			int height = 5 + random.nextInt(2);
			class_2680 leaves = class_2246.field_42731.method_9564().method_11657(class_2397.field_11200, true);
			// Four leaf layers from height-2 to height+1.
			for (int dy = height - 2; dy <= height + 1; dy++) {
				// The radius is 2, 3, 2, then 1 going up; with height 5 the layers sit at dy 3, 4,
				// 5 and 6.
				int radius = dy > height ? 1 : 2 + (dy == height - 1 ? 1 : 0);
				for (int dx = -radius; dx <= radius; dx++)
					for (int dz = -radius; dz <= radius; dz++) {
						// The +1 keeps near-corner cells: with radius 2, (2,1) passes since 5 <=
						// 5, but (2,2) fails since 8 > 5.
						if (dx * dx + dz * dz <= radius * radius + 1) {
							set(world, base.method_10069(dx, dy, dz), leaves);
						}
					}
			}
			// The trunk is laid after the leaves, so it replaces the leaves in its own column at
			// the two lower layers.
			for (int dy = 0; dy < height; dy++) set(world, base.method_10086(dy), class_2246.field_42729.method_9564());
		}
	}

	private static void set(class_5281 world, class_2338 pos, class_2680 state) {
		// Flag 2 sends the change to clients without neighbour updates.
		world.method_8652(pos, state, 2);
	}

	static void start(class_3222 player, class_3218 world) {
		class_5819 random = player.method_6051();
		class_2338 spawn = new class_2338(random.method_39332(-3000, 3000), FLOOR_Y, random.method_39332(-3000, 3000));
		double angle = random.method_43058() * Math.PI * 2;
		// Altar 30 blocks out along angle; the chest sits 24 blocks out, turned 0.3 radians from
		// it.
		class_2338 altarPos = DreamDoors.around(spawn, angle, 30, FLOOR_Y);
		ALTARS.put(player.method_5667(), altarPos);
		world.method_8501(altarPos, ModBlocks.HEALING_ALTAR.method_9564());

		// chest with the two lore notes
		class_2338 chestPos = DreamDoors.around(spawn, angle + 0.3, 24, FLOOR_Y);
		world.method_8501(chestPos, class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, class_2350.field_11043));
		if (world.method_8321(chestPos) instanceof class_2595 chest) {
			chest.method_5447(12, LorePageItem.note(NOTES[0]));
			chest.method_5447(14, LorePageItem.note(NOTES[1]));
		}

		// the white and black doors
		class_2680 base = class_2246.field_10219.method_9564();
		// The doors stand 2.3 radians to either side of the altar direction, farther out than
		// altar and chest.
		DreamDoors.standing(world, DreamDoors.around(spawn, angle + 2.3, 110 + random.method_43048(30), FLOOR_Y),
				DreamDoors.white(), class_2246.field_9978.method_9564(), class_2350.field_11035, base);
		DreamDoors.standing(world, DreamDoors.around(spawn, angle - 2.3, 100 + random.method_43048(25), FLOOR_Y),
				DreamDoors.black(), class_2246.field_23873.method_9564(), class_2350.field_11035, base);

		// a rainbow arc ahead
		rainbow(world, spawn, angle);

		// the memory scenes
		ParadiseMemories.build(player, world, spawn, angle);

		// clear spawn column
		world.method_8501(spawn, class_2246.field_10124.method_9564());
		// Cleared after all structures so nothing placed above blocks the arrival spot.
		world.method_8501(spawn.method_10084(), class_2246.field_10124.method_9564());

		Wayfinder.begin(player, spawn, altarPos);
		// The +0.5 puts the player in the centre of the spawn block.
		player.method_14251(world, spawn.method_10263() + 0.5, FLOOR_Y, spawn.method_10260() + 0.5, random.method_43057() * 360, 0);
	}

	/** A seven-band rainbow arc standing 45 blocks from spawn in the given direction. */
	private static void rainbow(class_3218 world, class_2338 spawn, double angle) {
		class_2248[] bands = {class_2246.field_10206, class_2246.field_10011, class_2246.field_10242,
				class_2246.field_10421, class_2246.field_10542, class_2246.field_10210, class_2246.field_10058};
		// The arc is centred 45 blocks from spawn along angle.
		double cx = spawn.method_10263() + Math.cos(angle) * 45;
		double cz = spawn.method_10260() + Math.sin(angle) * 45;
		// (px, pz) is the unit vector at right angles to angle, so the arc spans across the
		// player's view.
		double px = -Math.sin(angle), pz = Math.cos(angle);
		for (int band = 0; band < bands.length; band++) {
			double radius = 24 + band;
			// steps equals the full circumference, but t covers only 0 to π, so each block of the
			// half arc gets about two samples; for radius 24, steps is 150 and t grows by π/150.
			int steps = (int) (radius * Math.PI * 2);
			for (int i = 0; i <= steps; i++) {
				double t = Math.PI * i / steps;
				class_2338 pos = class_2338.method_49637(
						cx + px * Math.cos(t) * radius, FLOOR_Y + Math.sin(t) * radius, cz + pz * Math.cos(t) * radius);
				world.method_8652(pos, bands[band].method_9564(), 2);
			}
		}
	}

	static void stop(class_3222 player) {
		ALTARS.remove(player.method_5667());
		ParadiseMemories.stop(player);
	}

	static boolean tick(class_3222 player) {
		if (!ALTARS.containsKey(player.method_5667())) {
			start(player, player.method_51469());
		} else {
			ParadiseMemories.tick(player);
			// The wayfinder refreshes when the counter read from the player is a multiple of 40.
			if (player.field_6012 % 40 == 0) {
				Wayfinder.tick(player, FLOOR_Y, class_2246.field_9978.method_9564(),
						class_2246.field_23873.method_9564(),
						class_2246.field_10219.method_9564(),
						pos -> pos);
			}
		}
		// Always false: this dream never ends itself from tick.
		return false;
	}

	/** Points at the memory NPC. */
	@Nullable
	static class_243 nearestExit(class_3222 player) {
		// Null when no memory NPC position is known for the player.
		class_2338 npc = ParadiseMemories.npc(player);
		return npc == null ? null : class_243.method_24953(npc);
	}

	public static class_1269 useAltar(class_2680 state, class_3218 world, class_2338 pos,
			class_3222 player, class_1268 hand) {
		// The altar refuses until the fragment count reaches the total, showing found and all to
		// the player.
		int found = Progress.fragmentCount(player);
		int all = DreamItems.MemoryFragment.FRAGMENTS;
		if (found < all) {
			player.method_7353(class_2561.method_43469("block.dont-try-to-sleep.healing_altar.missing", found, all)
					.method_27692(class_124.field_1065), true);
			return class_1269.field_5812;
		}
		// A cure already in the inventory blocks making a second one.
		if (player.method_31548().method_18861(ModItems.CURE) > 0) {
			player.method_7353(class_2561.method_43471("block.dont-try-to-sleep.healing_altar.drink")
					.method_27692(class_124.field_1065), true);
			return class_1269.field_5812;
		}
		world.method_14199(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
				60, 0.4, 1.0, 0.4, 0.05);
		world.method_8396(null, pos, class_3417.field_14891,
				class_3419.field_15245, 2f, 1.0f);
		class_1799 cure = new class_1799(ModItems.CURE);
		// When the inventory cannot take the cure, it is dropped for the player.
		if (!player.method_31548().method_7394(cure)) player.method_7328(cure, false);
		player.method_7353(class_2561.method_43471("block.dont-try-to-sleep.healing_altar.made")
				.method_27692(class_124.field_1065), true);
		return class_1269.field_5812;
	}

	public static boolean drinkCure(class_3222 player) {
		// Outside paradise the player is told so, and false is returned.
		if (!DreamWorld.isParadise(player.method_37908())) {
			player.method_7353(class_2561.method_43471("item.dont-try-to-sleep.cure.not_here")
					.method_27692(class_124.field_1065), true);
			return false;
		}
		Ending.finish(player);
		return true;
	}
}
