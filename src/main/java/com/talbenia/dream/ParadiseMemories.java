/*
 * Builds and runs the per-player memory layout of the paradise dream. build places four structures
 * and an NPC position around a spawn point and stores them in two maps keyed by player UUID. tick
 * streams the NPC position to the client, draws a particle column over it and shows each spot's
 * message once when the player comes close. answer, reached through the TALK packet, acts on the
 * NPC's three choices, and stop drops both map entries.
 */
package com.talbenia.dream;

import com.talbenia.TalbeNia;
import com.talbenia.item.DreamItems;
import com.talbenia.item.ModItems;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1534;
import net.minecraft.class_1535;
import net.minecraft.class_161;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2508;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7408;
import net.minecraft.class_7718;
import net.minecraft.class_7923;
import net.minecraft.class_8242;

/**
 * Memory spots and the Dream NPC built in the paradise dream. Walking near a spot shows its
 * memory once; talking to the NPC helps, finishes or stays.
 */
public final class ParadiseMemories {
	/**
	 * Channel the client sends the chosen NPC action on; the payload is one int compared against
	 * HELP, FINISH and STAY.
	 */
	public static final class_2960 TALK = TalbeNia.id("npc_talk");

	public static final int HELP = 1;
	public static final int FINISH = 2;
	public static final int STAY = 3;

	/**
	 * shown becomes true the first time the player comes within range and is never reset, so each
	 * message appears once per build.
	 */
	private static final class Spot {
		final class_2338 pos;
		final String key;
		boolean shown;

		Spot(class_2338 pos, String key) {
			this.pos = pos;
			this.key = key;
		}
	}

	/**
	 * Both maps are filled by build; a missing entry makes tick, sendNpc and answer skip their
	 * work for that player.
	 */
	private static final Map<UUID, List<Spot>> SPOTS = new HashMap<>();
	private static final Map<UUID, class_2338> NPCS = new HashMap<>();

	private ParadiseMemories() {
	}

	public static void register() {
		// The handler reads the action and queues answer with server.execute, so the world and
		// inventory changes run on the server thread rather than the network thread.
		ServerPlayNetworking.registerGlobalReceiver(TALK, (server, player, handler, buf, sender) -> {
			int action = buf.method_10816();
			server.execute(() -> answer(player, action));
		});
	}

	/**
	 * Builds four memory spots and the NPC around the spawn.
	 */
	static void build(class_3222 player, class_3218 world, class_2338 spawn, double angle) {
		List<Spot> spots = new ArrayList<>();
		String[] keys = {"hut", "lobby", "gallery", "creeper"};
		for (int i = 0; i < keys.length; i++) {
			// Spreads the four spots over 240 degrees starting 60 degrees past angle: pi/3 plus i
			// times 4pi/9 gives offsets of 60, 140, 220 and 300 degrees for i = 0 to 3.
			double spotAngle = angle + 2 * Math.PI / 6 + i * (Math.PI * 4 / 3) / (keys.length - 1);
			// The distance argument alternates 34 and 52, because i % 2 adds 18 on odd i, so
			// neighbouring spots are staggered.
			class_2338 at = DreamDoors.around(spawn, spotAngle, 34 + (i % 2) * 18, Paradise.FLOOR_Y);
			// Clears a 13 by 13 area 14 blocks high first, so each structure is built into open
			// space over a fresh floor layer.
			clear(world, at, 6, 14);
			switch (keys[i]) {
				case "hut" -> hut(world, at);
				case "lobby" -> lobby(world, at);
				case "gallery" -> gallery(world, at);
				default -> creeper(world, at);
			}
			spots.add(new Spot(at, keys[i]));
		}
		// Replaces any spots from an earlier build for this player, with all shown flags false
		// again.
		SPOTS.put(player.method_5667(), spots);

		// The NPC sits at distance 45 along the base angle itself, which the spot offsets avoid,
		// with only a 3 by 3 clearing three blocks high.
		class_2338 npc = DreamDoors.around(spawn, angle, 45, Paradise.FLOOR_Y);
		clear(world, npc, 1, 3);
		NPCS.put(player.method_5667(), npc);
		sendNpc(player);
	}

	static void stop(class_3222 player) {
		SPOTS.remove(player.method_5667());
		NPCS.remove(player.method_5667());
	}

	static void tick(class_3222 player) {
		// Re-sends the NPC position whenever field_6012 is a multiple of 100, in addition to the
		// send at build.
		if (player.field_6012 % 100 == 0) {
			sendNpc(player);
		}

		class_2338 npc = NPCS.get(player.method_5667());
		if (npc != null && player.field_6012 % 8 == 0) {
			// Thirteen emissions at heights 3, 6 and so on up to 39 above the NPC, on every eighth
			// count, form a marker column.
			for (int y = 3; y < 40; y += 3) {
				player.method_51469().method_14166(player, class_2398.field_11207, true,
						npc.method_10263() + 0.5, npc.method_10264() + y, npc.method_10260() + 0.5,
						1, 0.1, 0.5, 0.1, 0.0);
			}
		}

		if (player.field_6012 % 10 != 0) {
			return;
		}

		List<Spot> spots = SPOTS.get(player.method_5667());
		if (spots == null) {
			return;
		}

		for (Spot spot : spots) {
			// method_10262 is compared against 7*7, a squared distance, so a spot triggers within
			// 7 blocks; spots already shown are skipped.
			if (spot.shown || spot.pos.method_10262(player.method_24515()) >= 7 * 7) {
				continue;
			}

			spot.shown = true;
			// Joins the title key and the spot's key with a space, e.g.
			// dream.dont-try-to-sleep.memory.hut for the hut spot.
			player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.memory.title")
				.method_27695(class_124.field_1065, class_124.field_1067)
				.method_10852(class_2561.method_43470(" "))
				.method_10852(class_2561.method_43471("dream.dont-try-to-sleep.memory." + spot.key)
					.method_27695(class_124.field_1068, class_124.field_1056)), false);
			player.method_51469().method_8396(null, player.method_24515(),
				class_3417.field_26980, class_3419.field_15248, 1.5F, 0.6F);
		}
	}

	/**
	 * Sends the NPC block position on ModPackets.BELL; nothing is sent once stop has removed the
	 * entry.
	 */
	private static void sendNpc(class_3222 player) {
		class_2338 npc = NPCS.get(player.method_5667());
		if (npc != null) {
			class_2540 buf = PacketByteBufs.create();
			buf.method_10807(npc);
			ServerPlayNetworking.send(player, ModPackets.BELL, buf);
		}
	}

	private static void answer(class_3222 player, int action) {
		// Requests are ignored outside the paradise world or for a player without a built NPC, so
		// packets arriving after stop do nothing.
		if (!DreamWorld.isParadise(player.method_37908()) || !NPCS.containsKey(player.method_5667())) {
			return;
		}

		int all = DreamItems.MemoryFragment.FRAGMENTS;

		if (action == STAY) {
			stay(player);
			return;
		}

		// FINISH needs the full fragment count recorded by Progress; short of it, control falls
		// past the HELP test and the request has no effect.
		if (action == FINISH && Progress.fragmentCount(player) >= all) {
			Ending.finish(player);
			player.method_43496(class_2561.method_43471("dream.dont-try-to-sleep.npc.part2")
				.method_27695(class_124.field_1076, class_124.field_1056));
			return;
		}

		if (action == HELP) {
			// give as many fragments as are missing from the full set
			int have = player.method_31548().method_18861(ModItems.MEMORY_FRAGMENT);
			// Hands out fragments numbered from 1 for as many as the inventory count falls short:
			// with 2 held out of a set of 5, n runs 1 to 3 while have rises to 5. A stack the
			// inventory rejects goes to method_7328 instead.
			for (int n = 1; n <= all && have < all; n++, have++) {
				class_1799 fragment = DreamItems.MemoryFragment.of(n);
				if (!player.method_31548().method_7394(fragment)) {
					player.method_7328(fragment, false);
				}
				Progress.addFragment(player, n);
			}
			// record every memory
			for (int i = 1; i <= all; i++) {
				Progress.addFragment(player, i);
			}

			class_1799 sheet = new class_1799(ModItems.NIGHTLIGHT_RECIPE);
			if (!player.method_31548().method_7394(sheet)) {
				player.method_7328(sheet, false);
			}
			Progress.helped(player);

			player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.npc.gave")
				.method_27692(class_124.field_1065), false);
			player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.npc.gave.2")
				.method_27695(class_124.field_1080, class_124.field_1056), false);

			// Waking comes last, after the items and messages, with the white fade.
			DreamManager.wake(player, DreamManager.FADE_WHITE);
		}
	}

	private static void stay(class_3222 player) {
		Progress.stay(player);

		// The lookup may return null, in which case only the criterion grant is skipped.
		class_161 advancement = player.method_5682().method_3851()
			.method_12896(TalbeNia.id("stayed"));
		if (advancement != null) {
			player.method_14236().method_12878(advancement, "done");
		}

		player.field_13987.method_14364(new class_5905(20, 140, 40));
		player.field_13987.method_14364(new class_5903(class_2561.method_43471("dream.dont-try-to-sleep.stay.subtitle")
			.method_27692(class_124.field_1080)));
		player.field_13987.method_14364(new class_5904(class_2561.method_43471("dream.dont-try-to-sleep.stay.title")
			.method_27692(class_124.field_1076)));

		// Three chat lines from keys stay.1 to stay.3, followed by the same part2 line the FINISH
		// path shows.
		for (int i = 1; i <= 3; i++) {
			player.method_43496(class_2561.method_43471("dream.dont-try-to-sleep.stay." + i)
				.method_27695(class_124.field_1080, class_124.field_1056));
		}
		player.method_43496(class_2561.method_43471("dream.dont-try-to-sleep.npc.part2")
			.method_27695(class_124.field_1076, class_124.field_1056));

		player.method_51469().method_8396(null, player.method_24515(),
			class_3417.field_26980, class_3419.field_15248, 1.0F, 0.5F);
	}

	/**
	 * Returns null before build or after stop.
	 */
	static class_2338 npc(class_3222 player) {
		return NPCS.get(player.method_5667());
	}

	/**
	 * Sets layers 0 to height-1 of a (2*radius+1)-wide square to one state and the layer just
	 * below to field_10219; radius 6 and height 14 touch 13*13*15 = 2535 blocks.
	 */
	private static void clear(class_3218 world, class_2338 at, int radius, int height) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				for (int y = 0; y < height; y++) {
					world.method_8501(at.method_10069(dx, y, dz), class_2246.field_10124.method_9564());
				}
				world.method_8501(at.method_10069(dx, -1, dz), class_2246.field_10219.method_9564());
			}
		}
	}

	/**
	 * A 5 by 5 shell four high: the outer ring makes the walls, the whole y = 3 layer the roof,
	 * and a two-high gap at dx 0 on the +z side is left open; two blocks then go inside at the
	 * back.
	 */
	private static void hut(class_3218 world, class_2338 at) {
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				for (int y = 0; y < 4; y++) {
					boolean wall = Math.abs(dx) == 2 || Math.abs(dz) == 2;
					boolean door = dz == 2 && dx == 0 && y < 2;
					if (y == 3 || (wall && !door)) {
						world.method_8501(at.method_10069(dx, y, dz), class_2246.field_10566.method_9564());
					}
				}
			}
		}
		world.method_8501(at.method_10069(-1, 0, -1), class_2246.field_9980.method_9564());
		world.method_8501(at.method_10069(1, 0, -1), class_2246.field_10336.method_9564());
	}

	/**
	 * Overwrites the cleared floor with a 7 by 7 layer, puts signs lobby.1 to lobby.3 at dx -2, 0
	 * and 2 along the dz = -3 edge, and sets a centre block with a different block beneath it.
	 */
	private static void lobby(class_3218 world, class_2338 at) {
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				world.method_8501(at.method_10069(dx, -1, dz), class_2246.field_10153.method_9564());
			}
		}
		for (int i = 0; i < 3; i++) {
			sign(world, at.method_10069(-2 + i * 2, 0, -3), "dream.dont-try-to-sleep.lobby." + (i + 1));
		}
		world.method_8501(at.method_10069(0, 0, 0), class_2246.field_10327.method_9564());
		world.method_8501(at.method_10069(0, -1, 0), class_2246.field_10085.method_9564());
	}

	private static void sign(class_3218 world, class_2338 pos, String key) {
		world.method_8501(pos, class_2246.field_10121.method_9564()
			.method_11657(class_2508.field_11559, class_7718.method_45481(class_2350.field_11035)));
		if (world.method_8321(pos) instanceof class_2625 sign) {
			sign.method_49840(new class_8242()
				.method_49857(1, class_2561.method_43471(key + ".a"))
				.method_49857(2, class_2561.method_43471(key + ".b")), true);
		}
	}

	/**
	 * A 7-wide, 4-high wall on the dz = 0 row, with paintings hung on its dz = 1 side at dx -3,
	 * -1, 1 and 3, two per column.
	 */
	private static void gallery(class_3218 world, class_2338 at) {
		for (int dx = -3; dx <= 3; dx++) {
			for (int y = 0; y < 4; y++) {
				world.method_8501(at.method_10069(dx, y, 0), class_2246.field_10161.method_9564());
			}
		}

		List<class_5321<class_1535>> variants = List.of(
			class_7408.field_38947, class_7408.field_38948, class_7408.field_38949,
			class_7408.field_38951, class_7408.field_38952, class_7408.field_38953);
		int k = 0;
		for (int dx = -3; dx <= 3; dx += 2, k++) {
			for (int y = 1; y <= 2; y++) {
				// (k*2 + y) % 6 cycles the six variants: columns k = 0 to 3 get 1 and 2, 3 and 4,
				// 5 and 0, then 1 and 2 again.
				var variant = variants.get((k * 2 + y) % variants.size());
				class_2338 hang = at.method_10069(dx, y, 1);
				// A variant key missing from the registry leaves that slot empty.
				class_7923.field_41182.method_40264(variant).ifPresent(entry ->
					world.method_8649(new class_1534(world, hang, class_2350.field_11035, entry)));
			}
		}
	}

	private static void creeper(class_3218 world, class_2338 at) {
		String[] face = {
			"GGGGGGGG",
			"GGGGGGGG",
			"GKKGGKKG",
			"GKKGGKKG",
			"GGGKKGGG",
			"GGKKKKGG",
			"GGKKKKGG",
			"GGKGGKGG",
		};
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				char c = face[row].charAt(col);
				// Cells marked K take one state; the others take field_10170 where (row*3 + col*7)
				// % 5 == 0 and field_10028 elsewhere, e.g. row 0 col 0 gives 0 and row 0 col 1
				// gives 7 % 5 = 2.
				class_2680 state = c == 'K' ? class_2246.field_10146.method_9564()
					: ((row * 3 + col * 7) % 5 == 0 ? class_2246.field_10170 : class_2246.field_10028).method_9564();
				// col - 4 spans x -4 to 3, and 7 - row puts string row 0 at the top, y = 7.
				world.method_8501(at.method_10069(col - 4, 7 - row, 0), state);
			}
		}
	}
}
