package com.talbenia.dream;

import com.talbenia.block.ModBlocks;
import com.talbenia.item.LorePageItem;
import com.talbenia.sound.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2381;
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
 * The hallucination dream: a flower-strewn floor painted with rainbow stripes, pillars, orbs,
 * giant flowers and mushrooms. The rainbow fountain far from spawn is the way out and awards
 * a fragment; the white and black doors stand as well.
 */
public final class Hallucination {
	/**
	 * Every feature, the fountain, the doors and the teleport use this height. Rings and stripes
	 * are laid one block lower, at FLOOR_Y - 1, and the block at FLOOR_Y above them is cleared to
	 * air.
	 */
	public static final int FLOOR_Y = 5;
	public static final int NOTE = 26;

	/** Info fragment awarded for drinking from the far fountain. */
	private static final int FRAGMENT = 7;
	/** After this many ticks the realm starts fading to grey. */
	private static final int FADE_FROM = 20 * 30;
	/** Tick at which the realm is fully grey. */
	private static final int GREY = 20 * 240;
	/** After this many ticks the player is pulled into another dream. */
	private static final int CAUGHT = 20 * 300;

	/**
	 * Per-player dream state. sent starts at -1 so the first grey level (0) always differs and is
	 * sent. pill counts ticks down, and 0 means no pill is running.
	 */
	private static final class State {
		class_2338 fountain;
		int tick;
		int sent = -1;
		int pill;
	}

	/**
	 * start adds the entry and stop removes it. tick treats a missing entry as a signal to build
	 * the dream.
	 */
	private static final Map<UUID, State> STATES = new HashMap<>();

	private Hallucination() {
	}

	/** Flowers scattered over the floor. */
	private static final class_2248[] FLOWERS = {
			class_2246.field_10449, class_2246.field_10182, class_2246.field_10226, class_2246.field_9995,
			class_2246.field_10573, class_2246.field_10048, class_2246.field_10315, class_2246.field_10554,
			class_2246.field_10086, class_2246.field_10548
	};
	private static final class_2248[] RAINBOW = {
			class_2246.field_10058, class_2246.field_10210, class_2246.field_10542, class_2246.field_10421,
			class_2246.field_10242, class_2246.field_10011, class_2246.field_10206, class_2246.field_10585
	};
	private static final class_2248[] WOOL = {class_2246.field_10459, class_2246.field_10215, class_2246.field_10294,
			class_2246.field_10028, class_2246.field_10490, class_2246.field_10095, class_2246.field_10619};

	/**
	 * Decorates a generated chunk: scattered flowers, rings of hallucination stone, a rainbow
	 * stripe, stone pillars, floating rainbow orbs, giant flowers, wool-crowned pillars and
	 * giant mushrooms. Seeded from the world seed and the chunk position.
	 */
	static void decorate(class_5281 world, class_1923 chunk) {
		// Mixes the world seed with chunk x and z and a per-dream salt (9 here, 10 in Paradise).
		// The same chunk redecorates identically but looks different in each dream. Reordering or
		// adding random calls shifts every later feature in the chunk.
		Random random = new Random(world.method_8412() ^ chunk.field_9181 * 341873128712L ^ chunk.field_9180 * 132897987541L ^ 9);
		int x0 = chunk.method_8326();
		int z0 = chunk.method_8328();

		// flower meadow
		for (int i = 0; i < 28; i++) {
			set(world, new class_2338(x0 + random.nextInt(16), FLOOR_Y, z0 + random.nextInt(16)),
					FLOWERS[random.nextInt(FLOWERS.length)].method_9564());
		}

		// ring of hallucination stone set into the floor
		if (random.nextFloat() < 0.6f) {
			// The centre sits 3..12 blocks into the chunk. With a radius of at most 3 the ring
			// stays in 0..15, inside the chunk.
			int cx = x0 + 3 + random.nextInt(10);
			int cz = z0 + 3 + random.nextInt(10);
			int radius = 2 + random.nextInt(2);
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					int d = dx * dx + dz * dz;
					// Keeps a band one block thick. For radius 3, only squared distances 4..9
					// survive.
					if (d > radius * radius || d < (radius - 1) * (radius - 1)) continue;
					set(world, new class_2338(cx + dx, FLOOR_Y - 1, cz + dz),
							ModBlocks.HALLUCINATION_BLOCK.method_9564());
					set(world, new class_2338(cx + dx, FLOOR_Y, cz + dz), class_2246.field_10124.method_9564());
				}
			}
		}

		// rainbow stripe across the chunk
		if (random.nextFloat() < 0.35f) {
			int z = z0 + random.nextInt(16);
			// Runs inclusively across all 16 columns. floorMod of the world x keeps negative x in
			// 0..7, so the colour cycle continues seamlessly into neighbouring chunks.
			for (int x = x0; x <= chunk.method_8327(); x++) {
				set(world, new class_2338(x, FLOOR_Y - 1, z), RAINBOW[Math.floorMod(x, RAINBOW.length)].method_9564());
				set(world, new class_2338(x, FLOOR_Y, z), class_2246.field_10124.method_9564());
			}
		}

		// hallucination-stone pillars, some of them floating
		int spires = random.nextInt(3);
		for (int i = 0; i < spires; i++) {
			// About 40% of pillars float 3..8 blocks above the floor.
			class_2338 base = new class_2338(x0 + random.nextInt(16),
					FLOOR_Y + (random.nextFloat() < 0.4f ? 3 + random.nextInt(6) : 0), z0 + random.nextInt(16));
			int height = 2 + random.nextInt(5);
			for (int dy = 0; dy < height; dy++) {
				set(world, base.method_10086(dy), ModBlocks.HALLUCINATION_BLOCK.method_9564());
			}
		}

		// floating rainbow orb
		if (random.nextFloat() < 0.25f) {
			// The centre sits 4..11 blocks into the chunk, so the radius-1 orb never crosses a
			// chunk edge.
			class_2338 centre = new class_2338(x0 + 4 + random.nextInt(8), FLOOR_Y + 8 + random.nextInt(10),
					z0 + 4 + random.nextInt(8));
			class_2248 colour = RAINBOW[random.nextInt(RAINBOW.length)];
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						// Dropping the 8 cube corners (sum 3) leaves 19 blocks.
						if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) <= 2) {
							set(world, centre.method_10069(dx, dy, dz), colour.method_9564());
						}
					}
				}
			}
		}

		// giant flower: a stalk topped with a rainbow petal crown
		if (random.nextFloat() < 0.2f) {
			class_2338 base = new class_2338(x0 + 3 + random.nextInt(10), FLOOR_Y, z0 + 3 + random.nextInt(10));
			int height = 4 + random.nextInt(4);
			for (int dy = 0; dy < height; dy++) set(world, base.method_10086(dy), class_2246.field_10367.method_9564());
			class_2680 patch = RAINBOW[random.nextInt(RAINBOW.length)].method_9564();
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					int d = Math.abs(dx) + Math.abs(dz);
					// Cuts the four corners at distance 4, leaving 21 cells. The centre cell gets
					// its own block.
					if (d > 3) continue;
					set(world, base.method_10069(dx, height, dz), d == 0 ? class_2246.field_10542.method_9564() : patch);
				}
			}
		}

		// a pillar with a round wool crown
		if (random.nextFloat() < 0.16f) {
			class_2338 base = new class_2338(x0 + 3 + random.nextInt(10), FLOOR_Y, z0 + 3 + random.nextInt(10));
			int height = 3 + random.nextInt(3);
			for (int dy = 0; dy < height; dy++) set(world, base.method_10086(dy), class_2246.field_10107.method_9564());
			class_2680 cap = WOOL[random.nextInt(WOOL.length)].method_9564();
			for (int dx = -2; dx <= 2; dx++) {
				for (int dy = 0; dy <= 3; dy++) {
					for (int dz = -2; dz <= 2; dz++) {
						// (dy - 1.5)² is 0.25 for the middle layers and 2.25 for the outer ones.
						// The middle layers therefore reach 2 blocks along each axis, while the
						// top and bottom layers shrink to a 3x3 square.
						if (dx * dx + (dy - 1.5) * (dy - 1.5) + dz * dz > 5.0) continue;
						set(world, base.method_10069(dx, height + dy, dz), cap);
					}
				}
			}
		}

		// giant mushroom
		if (random.nextFloat() < 0.22f) {
			// Base 4..11 plus a cap radius of 3 keeps the cap within 1..14.
			mushroom(world, new class_2338(x0 + 4 + random.nextInt(8), FLOOR_Y, z0 + 4 + random.nextInt(8)), random);
		}
	}

	private static void mushroom(class_5281 world, class_2338 base, Random random) {
		int height = 5 + random.nextInt(4);
		class_2680 cap = (random.nextBoolean() ? class_2246.field_10240 : class_2246.field_10580)
				.method_9564().method_11657(class_2381.field_11169, false);
		for (int dy = 0; dy < height; dy++) set(world, base.method_10086(dy), class_2246.field_10556.method_9564());
		int r = 3;
		for (int dx = -r; dx <= r; dx++) {
			for (int dz = -r; dz <= r; dz++) {
				// Skips the four corners of the 7x7 cap, leaving 45 blocks.
				if (Math.abs(dx) == r && Math.abs(dz) == r) continue;
				set(world, base.method_10069(dx, height, dz), cap);
			}
		}
	}

	private static void set(class_5281 world, class_2338 pos, class_2680 state) {
		world.method_8652(pos, state, 2);
	}

	/**
	 * Spawn falls within ±3000 on both axes. The fountain lies 75..104 blocks away in a random
	 * direction.
	 */
	static void start(class_3222 player, class_3218 world) {
		State state = new State();
		STATES.put(player.method_5667(), state);

		class_5819 random = player.method_6051();
		class_2338 spawn = new class_2338(random.method_39332(-3000, 3000), FLOOR_Y, random.method_39332(-3000, 3000));
		double angle = random.method_43058() * Math.PI * 2;
		state.fountain = DreamDoors.around(spawn, angle, 75 + random.method_43048(30), FLOOR_Y);
		// Clears a 5x5x4 space and lays a pad beneath it so chunk decoration cannot bury or float
		// the fountain.
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -2; dz <= 2; dz++) {
				for (int y = 0; y < 4; y++) world.method_8501(state.fountain.method_10069(dx, y, dz), class_2246.field_10124.method_9564());
				// a hallucination-stone pad under the fountain
				world.method_8501(state.fountain.method_10069(dx, -1, dz), ModBlocks.HALLUCINATION_BLOCK.method_9564());
			}
		// Must come after the clearing loop, which sets air at this exact position.
		world.method_8501(state.fountain, ModBlocks.RAINBOW_FOUNTAIN.method_9564());

		// the white and black doors
		class_2680 whiteFrame = class_2246.field_10434.method_9564();
		class_2680 base = class_2246.field_10219.method_9564();
		// The doors sit about ±2.2 radians from the fountain's bearing, at 110..139 and 100..124
		// blocks.
		DreamDoors.standing(world, DreamDoors.around(spawn, angle + 2.2, 110 + random.method_43048(30), FLOOR_Y),
				DreamDoors.white(), whiteFrame, class_2350.field_11035, base);
		DreamDoors.standing(world, DreamDoors.around(spawn, angle - 2.2, 100 + random.method_43048(25), FLOOR_Y),
				DreamDoors.black(), class_2246.field_10206.method_9564(), class_2350.field_11035, base);

		// the chest behind the player: a lore note and an item
		class_2338 chestPos = DreamDoors.around(spawn, angle + Math.PI, 35 + random.method_43048(15), FLOOR_Y);
		world.method_8501(chestPos, class_2246.field_10034.method_9564()
				.method_11657(class_2281.field_10768, class_2350.field_11035));
		// If the block entity is absent, the chest stays empty rather than failing.
		if (world.method_8321(chestPos) instanceof class_2595 chest) {
			chest.method_5447(11, LorePageItem.note(NOTE));
			chest.method_5447(15, new class_1799(class_1802.field_17534));
		}

		// clear spawn column
		world.method_8501(spawn, class_2246.field_10124.method_9564());
		world.method_8501(spawn.method_10084(), class_2246.field_10124.method_9564());

		Wayfinder.begin(player, spawn, state.fountain);
		player.method_14251(world, spawn.method_10263() + 0.5, FLOOR_Y, spawn.method_10260() + 0.5, random.method_43057() * 360, 0);
	}

	static void stop(class_3222 player) {
		STATES.remove(player.method_5667());
	}

	/**
	 * Returns true only when this dream ended itself. The first call only builds the dream and
	 * returns false, and counting starts on the next tick.
	 */
	static boolean tick(class_3222 player) {
		State state = STATES.get(player.method_5667());
		if (state == null) {
			// no state yet: build the dream for this player
			start(player, player.method_51469());
			return false;
		}
		state.tick++;
		// wayfinder update every 40 ticks
		if (state.tick % 40 == 0) {
			Wayfinder.tick(player, FLOOR_Y,
					class_2246.field_10434.method_9564(),
					class_2246.field_10206.method_9564(),
					class_2246.field_10219.method_9564(),
					pos -> pos);
		}
		// particle column above the fountain
		if (state.tick % 8 == 0) {
			// Heights 2, 5, … 44 give 15 particles every 8 ticks.
			for (int y = 2; y < 46; y += 3) {
				player.method_51469().method_14166(player, class_2398.field_11207, true,
						state.fountain.method_10263() + 0.5, state.fountain.method_10264() + y, state.fountain.method_10260() + 0.5,
						1, 0.15, 0.6, 0.15, 0.0);
			}
		}
		// anti-softlock: a taken pill ends this dream half a minute later
		if (state.pill > 0 && --state.pill == 0) {
			DreamManager.wake(player, DreamManager.FADE_WHITE);
			return true;
		}
		// stayed too long: a laugh, and another dream takes over
		if (state.tick >= CAUGHT) {
			// CAUGHT is 6000 ticks, about 5 minutes.
			player.method_51469().method_8396(null, player.method_24515(), ModSounds.VOICE_LAUGH,
					class_3419.field_15251, 1.2f, 0.5f);
			DreamManager.otherDream(player);
			return true;
		}
		// fade the realm to grey over time
		int grey = state.tick < FADE_FROM ? 0 : Math.min(100, (state.tick - FADE_FROM) * 100 / (GREY - FADE_FROM));
		// Sends only on change, so at most 101 updates over the fade.
		if (grey != state.sent) {
			state.sent = grey;
			DreamManager.sendRealm(player, grey, 0);
		}
		return false;
	}

	/** The fountain is the way out. */
	@Nullable
	static class_243 nearestExit(class_3222 player) {
		State state = STATES.get(player.method_5667());
		// Null before the first tick has built the dream.
		return state == null ? null : class_243.method_24953(state.fountain);
	}

	/**
	 * Anti-softlock: taking a pill here wakes the player after 600 ticks. Returns whether the
	 * player is in this dream.
	 */
	public static boolean pill(class_3222 player) {
		State state = STATES.get(player.method_5667());
		// Needs both the hallucination world and a built state. Otherwise it reports that the
		// player is not in this dream.
		if (!DreamWorld.isHallucination(player.method_37908()) || state == null) return false;
		// A second pill does not restart a running countdown.
		if (state.pill == 0) {
			state.pill = 20 * 30;
			player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.hallucination.pill").method_27692(class_124.field_1075), true);
		}
		return true;
	}

	public static class_1269 drink(class_2680 state, class_3218 world, class_2338 pos, class_3222 player,
			class_1268 hand) {
		// Outside the hallucination world the block does nothing.
		if (!DreamWorld.isHallucination(world)) return class_1269.field_5812;
		world.method_14199(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
				40, 0.5, 0.8, 0.5, 0.05);
		world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 2f, 1.2f);
		// The fragment is granted before waking.
		DreamManager.giveFragment(player, FRAGMENT);
		DreamManager.wake(player, DreamManager.FADE_WHITE);
		return class_1269.field_5812;
	}
}
