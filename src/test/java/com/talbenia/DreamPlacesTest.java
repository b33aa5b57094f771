/*
 * Enters each of the ten dream places with "/sleep world tp N" and checks the server side: what
 * the place builds, its timers, the blocks that wake or move the dreamer, and the fragments they
 * give. Helpers read the packets the Game records (REALM, BELL and others), whether the player's
 * world is the waking one, and chest screens opened by a right-click. Most tests locate blocks
 * with game.find and teleport beside them before using them; several remove a block after use so
 * the next find returns another one.
 */
package com.talbenia;

import static com.talbenia.DreamTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.block.DreamProps;
import com.talbenia.block.ModBlocks;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2767;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** What happens inside each of the ten dream places. */
class DreamPlacesTest {
	/** The first number of the last REALM packet. */
	static int realm(Game game) {
		// Needs at least one REALM packet already sent; reads its first var-int.
		var sent = game.sent(ModPackets.REALM);
		return sent.get(sent.size() - 1).data().method_10816();
	}

	static boolean awake(Game game) {
		// Awake means the player's world key from DreamTest.world equals class_1937.field_25179.
		return world(game).equals(class_1937.field_25179);
	}

	/** Opens the chest with a right-click and returns its screen's widget lines. */
	static List<String> openChest(Game game, class_2338 chest) {
		game.use(chest);
		// game.run("screen") prints a header line first, which is skipped so each entry is one
		// slot line.
		return game.run("screen").lines().skip(1).toList();
	}

	// ---- the Village ----

	@Test
	void theVillageGrowsHousesAltarsAndFlowers() {
		var flowers = Set.of(class_2246.field_10182, class_2246.field_10449, class_2246.field_10554, class_2246.field_10573,
				class_2246.field_10479);
		try (Game game = new Game()) {
			game.run("/sleep world tp 1");
			// The altar is the block at the floored position of DreamManager.nearestExit.
			class_2338 altar = class_2338.method_49638(DreamManager.nearestExit(game.player()));
			assertTrue(game.player().method_37908().method_8320(altar).method_27852(ModBlocks.DREAM_ALTAR));
			game.tp(altar.method_10084());
			int doors = 0, blooms = 0;
			// Scans an 81-by-81 square centred on the altar, at the altar's height, counting door
			// blocks and the five flower blocks.
			for (int dx = -40; dx <= 40; dx++)
				for (int dz = -40; dz <= 40; dz++) {
					var state = game.player().method_37908().method_8320(altar.method_10069(dx, 0, dz));
					if (state.method_26204() instanceof class_2323) doors++;
					if (flowers.contains(state.method_26204())) blooms++;
				}
			assertTrue(doors > 0 && blooms > 0, doors + " doors, " + blooms + " flowers");
		}
	}

	@Test
	void villageTensionRisesAndAfterEightMinutesTheDreamerIsCaught() {
		try (Game game = new Game()) {
			// At dream 59 the second byte of the last DREAM_STATE is 1; at 479 the player is still
			// in the village after 15 ticks and awake, with "caught" granted and a PARALYSIS_END
			// of 2, 10 ticks later.
			game.run("/sleep dream 59", "tick 20");
			var state = game.sent(ModPackets.DREAM_STATE);
			assertEquals(1, state.get(state.size() - 1).data().getByte(1));
			game.run("/sleep dream 479", "tick 15");
			assertTrue(DreamWorld.isVillage(game.player().method_37908()));
			game.run("tick 10");
			assertTrue(awake(game) && DreamTest.granted(game, "caught"));
			assertEquals(2, game.sent(ModPackets.PARALYSIS_END).get(0).data().method_10816(), "a strangled panic");
		}
	}

	@Test
	void aDreamHouseChestOpensOnOneToThreeUsefulItemsOfItsLootTable() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 1");
			class_2338 chest = game.find(class_2246.field_10034, 5, 120);
			List<String> slots = openChest(game, chest);
			// One to three slots, each holding a single item of the seven named ones.
			assertTrue(slots.size() >= 1 && slots.size() <= 3, slots.toString());
			for (String slot : slots)
				assertTrue(slot.matches("\\[Screen] \\d: 1 dont-try-to-sleep:(pill|valerian_tea|dream_shard|smelling_salts|chalk|coffee|sedative_syrup)"), slot);
			// Clicking slot 0 takes that item into the hand: the screen then lists one slot fewer,
			// and the first slot's text ends with the stack in inventory slot 0.
			game.run("click 0");
			assertEquals(slots.size() - 1, game.run("screen").lines().count() - 1);
			assertTrue(slots.get(0).endsWith(game.player().method_31548().method_5438(0).toString()), "taken into the hand");
		}
	}

	@Test
	void aDreamShardUsedOnOrThrownOntoAnAltarWakesAfterTheRitual() {
		// Runs once using the shard on the altar and once dropping it from two blocks south while
		// facing north with "look 180 0".
		for (boolean thrown : new boolean[] {false, true}) {
			try (Game game = new Game()) {
				game.run("/sleep world tp 1", "give dont-try-to-sleep:dream_shard 2");
				class_2338 altar = class_2338.method_49638(DreamManager.nearestExit(game.player()));
				game.tp(altar.method_10069(0, 0, 2));
				if (thrown) game.run("look 180 0", "drop", "tick 7");
				else game.use(altar);
				// 69 ticks after the use or drop the player still dreams, 5 more wake them, and
				// one of the two shards is left.
				game.run("tick 69");
				assertFalse(awake(game));
				game.run("tick 5");
				assertTrue(awake(game));
				assertEquals(1, game.player().method_6047().method_7947());
			}
		}
	}

	// ---- the Flesh Corridor ----

	@Test
	void theHunterAdvancesStopsToEatFleshAndTakesTheRunnerOnTheSecondCatch() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 2");
			// "RUN!" shows within 60 ticks, and the hunter's position is sampled before and after
			// dropping flesh.
			assertTrue(game.run("tick 60").contains("RUN!"));
			double start = DreamTest.hunter(game);
			game.run("give dont-try-to-sleep:flesh", "look 90 0", "drop", "tick 70");
			double eating = DreamTest.hunter(game);
			// At 0.27 blocks a tick, 70 ticks would move the hunter by 18.9; stopping to eat keeps
			// it short of that, and it does not move over the next 20 ticks.
			assertTrue(eating < start + 70 * 0.27, "stopped short of 70 ticks' run");
			game.run("tick 20");
			assertEquals(eating, DreamTest.hunter(game));
			while (game.player().method_6032() == 20) game.run("tick");
			// The first catch takes health from 20 to 17; the second, within 200 ticks, moves the
			// runner to another dream place.
			assertEquals(17, game.player().method_6032());
			for (int i = 0; i < 200 && DreamWorld.isCorridor(game.player().method_37908()); i++) game.run("tick");
			assertTrue(DreamWorld.isDream(game.player().method_37908()) && !DreamWorld.isCorridor(game.player().method_37908()));
		}
	}

	// ---- the Backrooms ----

	@Test
	void backroomLampsFlickerThenBlackOutAndEightDarkSecondsLeadOn() {
		try (Game game = new Game()) {
			// After 1400 ticks, a sound packet of class_3417.field_14787 has been received.
			game.run("/sleep world tp 3", "tick 1400");
			assertTrue(game.received.stream().anyMatch(p -> p instanceof class_2767 s && s.sound() == class_3417.field_14787));
			// Removes every floor lamp game.find still returns, then 2300 ticks pass in the dark
			// while the player stays in the backrooms.
			for (class_2338 lamp; (lamp = game.find(ModBlocks.FLOOR_LAMP, 11, 16)) != null; )
				game.player().method_37908().method_8501(lamp, class_2246.field_10124.method_9564());
			game.run("tick 2300");
			assertTrue(DreamWorld.isBackrooms(game.player().method_37908()));
			// Up to 400 more ticks move the player to another dream, and at least one REALM packet
			// has a first byte above 100.
			for (int i = 0; i < 400 && DreamWorld.isBackrooms(game.player().method_37908()); i++) game.run("tick");
			assertTrue(DreamWorld.isDream(game.player().method_37908()) && !DreamWorld.isBackrooms(game.player().method_37908()));
			assertTrue(game.sent(ModPackets.REALM).stream().anyMatch(p -> p.data().getByte(0) > 100), "the dark counter");
		}
	}

	@Test
	void theTelephoneIsSilentUntilItRingsThenWakesFiftyTicksAfterAnswering() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 3");
			class_2338 phone = game.find(ModBlocks.TELEPHONE, 11, 150);
			game.tp(phone.method_10069(1, 0, 0));
			// Before 2400 ticks the phone only answers "The line is silent."; after answering it,
			// the player is still asleep at 49 ticks and awake at 50.
			assertTrue(game.use(phone).contains("The line is silent."));
			game.run("tick 2400");
			game.use(phone);
			game.run("tick 49");
			assertFalse(awake(game));
			game.run("tick");
			assertTrue(awake(game));
		}
	}

	@Test
	void threeFusesPowerTheFuseBoxForFragmentOne() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 3");
			class_2338 box = game.find(ModBlocks.FUSE_BOX, 12, 150);
			game.tp(box.method_10069(1, 0, 0).method_10074());
			// Each use with fuses in hand fits one: 1/3 after the first, still dreaming after the
			// second, and the third wakes with one fragment.
			assertTrue(game.use(box).contains("Fuses: 0/3"));
			game.run("give dont-try-to-sleep:fuse 3");
			assertTrue(game.use(box).contains("Fuses: 1/3"));
			game.use(box);
			assertFalse(awake(game));
			game.use(box);
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	@Test
	void aGlitchFloorTileDropsIntoTheGlitch() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 3");
			class_2338 tile = game.find(ModBlocks.GLITCH_BLOCK, 10, 200);
			// Standing on the glitch tile for one tick moves the player into DreamWorld.GLITCH.
			game.tp(tile.method_10084());
			game.run("tick");
			assertEquals(DreamWorld.GLITCH, world(game));
		}
	}

	// ---- the White Void ----

	@Test
	void theOwnBedWakesButAnotherBedOfTheGridParalyses() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 4");
			class_2338 own = class_2338.method_49638(DreamManager.nearestExit(game.player()));
			game.tp(own.method_10067());
			// Using the bed at the exit wakes the player within 140 ticks.
			game.use(own);
			game.run("tick 140");
			assertTrue(awake(game));
			game.run("/sleep world tp 4");
			// Using a grid bed (class_2246.field_10120) keeps the player in the white void for 160
			// ticks and sends exactly one PARALYSIS_START.
			class_2338 grid = game.find(class_2246.field_10120, 6, 10);
			game.tp(grid.method_10069(1, 0, 0));
			game.use(grid);
			game.run("tick 160");
			assertTrue(DreamWorld.isWhiteVoid(game.player().method_37908()));
			assertEquals(1, game.sent(ModPackets.PARALYSIS_START).size());
		}
	}

	@Test
	void notesTakenFromAFrameAndTheChestsThenReadCountAtTheMemoryAltarAndTheMirrorWakes() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 4");
			class_2338 altar = game.find(ModBlocks.MEMORY_ALTAR, 6, 130);
			game.tp(altar.method_10069(1, 0, 0));
			assertTrue(game.use(altar).contains("Notes read: 0/5"));
			// A frame on a bookshelf: knocked out, the note drops on the shelf and is picked up from the aisle beside it.
			String frame = game.run("entities").lines().filter(l -> l.contains("item_frame") && l.contains("holding")).findFirst().orElseThrow();
			String[] at = frame.split(" ");
			game.tp(class_2338.method_49637(Double.parseDouble(at[3]), Double.parseDouble(at[4]) - 1, Double.parseDouble(at[5])).method_10069(0, 0, -1));
			// Knocks the frame, waits 11 ticks for the pick-up, then reads the note from hotbar
			// slot 0.
			game.run("attack " + at[1], "tick 11", "slot 0", "use", "esc");
			// Notes are keyed by the text from "lore_page" on, so the same note found again in a
			// chest is not counted twice.
			Set<String> read = new java.util.HashSet<>(Set.of(frame.substring(frame.indexOf("lore_page"))));
			assertTrue(game.use(altar).contains("Notes read: 1/5"));
			// Then the chests, each note not read yet taken and read, until all five are.
			while (read.size() < 5) {
				class_2338 chest = game.find(class_2246.field_10034, 6, 130);
				game.tp(chest.method_10072());
				for (String slot : openChest(game, chest))
					if (slot.contains("lore_page") && read.add(slot.substring(slot.indexOf("lore_page")))) {
						game.run("click " + slot.split(" ")[1].replace(":", ""), "esc", "slot " + (read.size() - 1), "use", "esc");
						if (read.size() == 2) assertTrue(game.use(altar).contains("Notes read: 2/5"));
					}
				game.run("esc");
				game.player().method_37908().method_8501(chest, class_2246.field_10124.method_9564());
			}
			// With five notes read, the altar wakes the player with one fragment; a second visit
			// wakes through the mirror.
			game.use(altar);
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
			game.run("/sleep world tp 4");
			class_2338 mirror = game.find(ModBlocks.MIRROR, 6, 130);
			game.tp(mirror.method_10069(1, 0, 0));
			game.use(mirror);
			assertTrue(awake(game));
		}
	}

	@Test
	void theWhiteVoidDarkensThenSinksIntoTheBlackVoid() {
		try (Game game = new Game()) {
			// At dream 270 the first REALM number is 50; 599 ticks later the player is in the
			// black void.
			game.run("/sleep world tp 4", "/sleep dream 270", "tick");
			assertEquals(50, realm(game));
			game.run("tick 599");
			assertEquals(DreamWorld.BLACK_VOID, world(game));
		}
	}

	// ---- the Black Void ----

	@Test
	void fearInTheDarkStrikesThriceThenLeadsOnAndThePedestalGivesFragmentThree() {
		try (Game game = new Game()) {
			// After 251 ticks health is 18; 326 more move the player to another dream.
			game.run("/sleep world tp 5", "tick 251");
			assertEquals(18, game.player().method_6032());
			game.run("tick 326");
			assertTrue(DreamWorld.isDream(game.player().method_37908()) && !DreamWorld.isBlackVoid(game.player().method_37908()));
			game.run("/sleep world tp 5");
			// Standing one block east of the exit for one tick wakes with one fragment.
			game.tp(class_2338.method_49638(DreamManager.nearestExit(game.player())).method_10069(1, 0, 0));
			game.run("tick");
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	@Test
	void theRiftLeadsOnUnlessADreamShardIsUsedOnItOrDroppedIn() {
		// Way 0 stands in the rift and must not wake, only leave the black void; way 1 uses the
		// shard on the rift and way 2 drops it in from three blocks south facing north, and both
		// must wake.
		for (int way = 0; way < 3; way++) {
			try (Game game = new Game()) {
				game.run("/sleep world tp 5", "give dont-try-to-sleep:dream_shard");
				class_2338 rift = game.find(ModBlocks.RIFT, 6, 140);
				game.tp(way == 0 ? rift : rift.method_10069(0, 0, 3));
				if (way == 1) game.use(rift);
				if (way == 2) game.run("look 180 0", "drop", "tick 10");
				game.run("tick");
				assertEquals(way > 0, awake(game));
				assertTrue(awake(game) || !DreamWorld.isBlackVoid(game.player().method_37908()));
			}
		}
	}

	// ---- the Glitch ----

	@Test
	void aTvSwitchedOffOrThreeCoresFixedWithMonsterEyesWake() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 6", "tick");
			// The generous house's TV is off; one house in seven leaves its TV on, as this one now is.
			class_2338 tv = game.find(ModBlocks.TV, 5, 80);
			var world = game.player().method_37908();
			// Sets the TV's ON property to true before using it; 30 ticks later the player wakes,
			// not at 29.
			world.method_8501(tv, world.method_8320(tv).method_11657(DreamProps.Switch.ON, true));
			game.tp(tv.method_10072());
			game.use(tv);
			game.run("tick 29");
			assertFalse(awake(game));
			game.run("tick");
			assertTrue(awake(game));
			game.run("/sleep world tp 6", "tick");
			class_2338 spawn = game.player().method_24515();
			// Each round starts from spawn, finds a core, fixes it with a monster eye, then turns
			// it into MISSING_BLOCK so the next find picks another; the first round checks the
			// refusal without an eye.
			for (int i = 0; i < 3; i++) {
				game.tp(spawn);
				class_2338 core = game.find(ModBlocks.GLITCH_CORE, 5, 70);
				game.tp(core.method_10072());
				if (i == 0) assertTrue(game.use(core).contains("You need a monster eye."));
				game.run("give dont-try-to-sleep:monster_eye");
				assertTrue(game.use(core).contains("Cores fixed: " + (i + 1) + "/3"));
				game.player().method_37908().method_8501(core, ModBlocks.MISSING_BLOCK.method_9564());
			}
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	@Test
	void theExitGrassWakes() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 6", "tick");
			// Stepping onto the exit block and ticking once wakes.
			game.tp(class_2338.method_49638(DreamManager.nearestExit(game.player())));
			game.run("tick");
			assertTrue(awake(game));
		}
	}

	@Test
	void somethingCloserSwapsTheHotbarThenTakesTheDreamerElsewhere() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 6");
			// Hotbar slot i holds i + 1 pills, so the counts read 1 to 9 until two slots swap.
			for (int i = 0; i < 9; i++) game.run("slot " + i, "give dont-try-to-sleep:pill " + (i + 1));
			long seed = 0;
			// Finds the smallest seed whose java.util.Random gives two different first nextInt(9)
			// values, then seeds the player's random with it.
			for (java.util.Random r = new java.util.Random(seed); r.nextInt(9) == r.nextInt(9); r = new java.util.Random(++seed)) ;
			game.player().method_6051().method_43052(seed);
			// After 2700 ticks the counts differ from 1 to 9; 5600 more put the player in the
			// glitch, and 100 after that somewhere else.
			game.run("tick 2700");
			assertNotEquals(java.util.stream.IntStream.range(1, 10).boxed().toList(), java.util.stream.IntStream.range(0, 9)
					.mapToObj(i -> game.player().method_31548().method_5438(i).method_7947()).toList(), "two slots swapped");
			game.run("tick 5600");
			assertTrue(DreamWorld.isGlitch(game.player().method_37908()));
			game.run("tick 100");
			assertTrue(DreamWorld.isDream(game.player().method_37908()) && !DreamWorld.isGlitch(game.player().method_37908()));
		}
	}

	// ---- the Watching Flesh ----

	@Test
	void theEyesNoticeMovementAndTheTeethWallBites() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 7", "tick 400");
			// After 400 ticks, shifts the player 0.1 blocks east for 20 ticks, then west for 20,
			// and so on, for at most 300 ticks until health drops; the last REALM second byte must
			// be above 0.
			for (int i = 0; i < 300 && game.player().method_6032() == 20; i++)
				game.run("/tp @s ~" + ((i / 20) % 2 == 0 ? 0.1 : -0.1) + " ~ ~", "tick");
			var realm = game.sent(ModPackets.REALM);
			assertTrue(realm.get(realm.size() - 1).data().getByte(1) > 0, "noticed");
			assertTrue(game.player().method_6032() < 20, "bitten");
		}
	}

	@Test
	void threeFedShrinesUnguardTheHeartsAndThreeStabsGiveFragmentFive() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 7", "tick");
			// The heart refuses use while guarded; three flesh items feed three shrines, each
			// replaced by stone after use so find moves on.
			class_2338 heart = game.find(ModBlocks.HEART, 7, 80);
			game.tp(heart.method_10069(0, 0, -1).method_10074());
			assertTrue(game.use(heart).contains("guarded"));
			game.run("give dont-try-to-sleep:flesh 3");
			for (int i = 0; i < 3; i++) {
				class_2338 shrine = game.find(ModBlocks.EYE_SHRINE, 6, 80);
				game.tp(shrine.method_10069(0, 0, -1));
				game.use(shrine);
				game.player().method_37908().method_8501(shrine, class_2246.field_10340.method_9564());
			}
			game.tp(heart.method_10069(0, 0, -1).method_10074());
			// Three uses of the heart, 10 ticks apart, wake with one fragment.
			for (int i = 0; i < 3; i++) {
				game.run("tick 10");
				game.use(heart);
			}
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	// ---- the Chess Hall ----

	static List<class_243> pieces(Game game) {
		// Positions of every SleepMonsterEntity in the player's server world, in the world's
		// order.
		return game.player().method_37908().entities().stream().filter(e -> e instanceof SleepMonsterEntity).map(e -> e.method_19538()).toList();
	}

	@Test
	void chessPiecesHopTowardThePlayerAndBite() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 8");
			List<class_243> before = pieces(game);
			// Ticks until the first damage, at most 2000 times; the lost health must be a multiple
			// of 3 and the pieces must have moved.
			for (int i = 0; i < 2000 && game.player().method_6032() == 20; i++) game.run("tick");
			float health = game.player().method_6032();
			assertTrue(health < 20 && (20 - health) % 3 == 0, "bitten for 3 by each piece: " + health);
			assertNotEquals(before, pieces(game));
		}
	}

	@Test
	void aPillOrValerianTeaHoldsThePiecesStill() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 8", "tick 300", "give dont-try-to-sleep:pill");
			// A pill after 300 ticks answers "The pieces slow down." and the pieces keep the same
			// positions for 180 ticks.
			assertTrue(game.run("use", "tick 10").contains("The pieces slow down."));
			List<class_243> still = pieces(game);
			game.run("tick 180");
			assertEquals(still, pieces(game));
		}
	}

	@Test
	void fallingThroughARiftLeavesTheHallAndTheThroneGivesFragmentSix() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 8");
			// Dropping from four blocks above a rift leaves the chess hall within 30 ticks.
			game.tp(game.find(ModBlocks.RIFT, 2, 150).method_10086(4));
			game.run("tick 30");
			assertFalse(DreamWorld.isChessHall(game.player().method_37908()));
			game.run("/sleep world tp 8");
			class_2338 throne = class_2338.method_49638(DreamManager.nearestExit(game.player()));
			game.tp(throne.method_10072());
			game.use(throne);
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	// ---- the Hallucination ----

	@Test
	void theHallucinationGreysAndAPillWakesHalfAMinuteLaterOrTheFountainAtOnce() {
		try (Game game = new Game()) {
			// At 599 ticks the REALM number is 0, and at 700 it is 2; after the pill the player
			// sleeps through 598 ticks and wakes on the 599th.
			game.run("/sleep world tp 9", "tick 599");
			assertEquals(0, realm(game));
			game.run("tick 101", "give dont-try-to-sleep:pill");
			assertEquals(2, realm(game));
			game.run("use", "tick 598");
			assertFalse(awake(game));
			game.run("tick");
			assertTrue(awake(game));
			game.run("/sleep world tp 9");
			// Using the fountain at the exit wakes at once with one fragment.
			class_2338 fountain = class_2338.method_49638(DreamManager.nearestExit(game.player()));
			game.tp(fountain.method_10072());
			game.use(fountain);
			assertTrue(awake(game) && Progress.fragmentCount(game.player()) == 1);
		}
	}

	// ---- Paradise ----

	@Test
	void theHealingAltarMakesTheCureFromSevenFragmentsAndDrinkingItEndsTheStory() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 10");
			class_2338 altar = game.find(ModBlocks.HEALING_ALTAR, 5, 40);
			game.tp(altar.method_10072());
			// The altar reports 0/7 fragments; with all seven added it makes the cure, refuses a
			// second one, and using the cure sends "The End", wakes and marks the player cured.
			assertTrue(game.use(altar).contains("Memory fragments: 0/7"));
			for (int n = 1; n <= 7; n++) Progress.addFragment(game.player(), n);
			assertTrue(game.use(altar).contains("The cure is ready."));
			assertTrue(game.use(altar).contains("You already have the cure."));
			String end = game.run("use");
			assertTrue(end.contains("[Title] The End"), end);
			assertTrue(awake(game) && Progress.isCured(game.player()));
		}
	}

	@Test
	void paradiseSendsTheNpcAndShowsEachMemoryOnce() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 10", "tick");
			var bell = game.sent(ModPackets.BELL);
			// The last BELL packet's position is the NPC's block, and its centre must equal the
			// nearest exit.
			class_2338 npc = bell.get(bell.size() - 1).data().method_10811();
			assertEquals(class_243.method_24953(npc), DreamManager.nearestExit(game.player()));
			class_2338 spawn = game.player().method_24515();
			StringBuilder said = new StringBuilder();
			// Walks two laps on circles of radius 34 and 52 around spawn, in 5-degree steps with
			// 10 ticks at each stop, keeping every output.
			for (int lap = 0; lap < 2; lap++)
				for (int r : new int[] {34, 52})
					for (int deg = 0; deg < 360; deg += 5) {
						double a = Math.toRadians(deg);
						said.append(game.run("/tp @s " + (spawn.method_10263() + Math.cos(a) * r) + " 5 "
								+ (spawn.method_10260() + Math.sin(a) * r), "tick 10"));
					}
			for (String memory : new String[] {"The first hut.", "The server lobby.", "The gallery.", "The first creeper."})
				assertEquals(1, said.toString().split(memory, -1).length - 1, memory);
		}
	}
}
