/*
 * Drives a Game through console lines and direct calls to check how dreams are entered, chosen and
 * left, and how the dream items behave. Each test opens its own Game in try-with-resources, so
 * close sends quit even when an assertion fails. Results are read from the world key, from the
 * last packet recorded on a channel and from the player's advancements. Timing rests on exact tick
 * counts and on seeding the player's random source so rolls land in chosen ranges. The first test
 * instead launches a second JVM and reads its output.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.block.ModBlocks;
import com.talbenia.dream.DreamDoors;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.item.DreamItems;
import com.talbenia.item.ModItems;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

/** Entering, choosing and leaving the dreams, and the dream gear that works in all of them. */
class DreamTest {
	/**
	 * The key the tests compare with DreamWorld constants and class_1937.field_25179 to tell where
	 * the player is.
	 */
	static class_5321<class_1937> world(Game game) {
		return game.player().method_37908().method_27983();
	}

	/** The last DREAM_STATE packet's dreaming flag. */
	static boolean dreaming(Game game) {
		// Throws IndexOutOfBoundsException when no DREAM_STATE packet has been recorded yet.
		var sent = game.sent(ModPackets.DREAM_STATE);
		return sent.get(sent.size() - 1).data().getBoolean(0);
	}

	/**
	 * Looks up the entry named by TalbeNia.id(id) on the server and reads the player's record for
	 * it; the tests pass advancement ids such as paradise and cured.
	 */
	static boolean granted(Game game, String id) {
		return game.player().method_14236().method_12882(game.server().method_3851().method_12896(TalbeNia.id(id))).method_740();
	}

	/** Stands a door of that kind where the player stands, as the places put theirs; returns its foot. */
	static class_2338 door(Game game, class_2248 door) {
		// The foot is the player's own block, so any later use needs the player moved off it
		// first.
		class_2338 at = game.player().method_24515();
		DreamDoors.place(game.player().method_51469(), at, door, class_2350.field_11043);
		return at;
	}

	/**
	 * Night falls on the fifth day, so the nightmares this test wakes from are not counted on the
	 * first night of the next test's world (the count is kept per player, and every test's player is
	 * the same one).
	 */
	static void fifthDay(Game game) {
		// 5 × 24000 = 120000 ticks; the L suffix makes the product a long.
		game.player().method_51469().method_29199(5 * 24000L);
	}

	@Test
	void theSelfTestGeneratesEveryDreamWorldAtStart() throws Exception {
		// The child JVM uses the same java executable and classpath as this test run.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
		// the stand-in loader's agent that applies the mixins, as start.sh passes it
		ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).forEach(command::add);
		// A fresh run folder from Game.newRunDir keeps the child off any test world; it is deleted
		// when this JVM shuts down.
		command.addAll(List.of("-DtalbeNia.selfTest=true", "-DtalbeNia.runDir=" + Game.newRunDir(), "-cp",
				System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher"));
		// Merging stderr into stdout lets one read collect everything the child prints.
		Process java = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing stdin after play and quit lets the child finish, so readAllBytes returns at end
		// of stream.
		java.getOutputStream().write("play\nquit\n".getBytes(StandardCharsets.UTF_8));
		java.getOutputStream().close();
		String out = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Every key in DreamWorld.ALL needs its own line, and the whole output is the failure
		// message.
		for (var key : DreamWorld.ALL) assertTrue(out.contains("Self-test: generated " + key.method_29177()), out);
	}

	@Test
	void sleepDreamSetsTheVillageClockAndWakeGoesBackToSpawn() {
		try (Game game = new Game()) {
			// 479 × 20 + the 10 ticks run here = 9590, the figure in the message below.
			game.run("/sleep dream 479", "tick 10");
			assertEquals(DreamWorld.VILLAGE, world(game));
			var state = game.sent(ModPackets.DREAM_STATE);
			// Byte 1 of the last DREAM_STATE packet; byte 0 is the flag that dreaming() reads.
			assertEquals(DreamManager.TENSION_CAUGHT, state.get(state.size() - 1).data().getByte(1), "9590 ticks in");
			// Asking for dream 0 from inside dream 3 must leave the player in BACKROOMS.
			game.run("/sleep world tp 3", "/sleep dream 0");
			assertEquals(DreamWorld.BACKROOMS, world(game), "a dreamer stays where they are");
			game.run("/sleep wake");
			assertEquals(class_1937.field_25179, world(game));
			// Waking from a command lands on the block centre, not beside a bed.
			assertEquals(new class_243(0.5, -60, 0.5), game.player().method_19538());
			assertFalse(dreaming(game));
		}
	}

	@Test
	void sleepingSevenSecondsEntersTheFirstDreamAndWakingReturnsToTheBed() {
		try (Game game = new Game()) {
			fifthDay(game);
			// Lying down and then leaving within 200 ticks must not start the dream.
			SleepTest.sleepWithRoll(game, 0.0f, 0.7f);
			game.run("leave", "tick 200");
			assertFalse(DreamWorld.isDream(game.player().method_37908()), "leaving the bed cancels the dream");
			// Reseeding with the same roll seed makes the second sleep draw the same roll as the
			// first.
			game.player().method_6051().method_43052(SleepTest.rollSeed(0.0f, 0.7f));
			game.sleep();
			// At 139 ticks the player is still awake; the 140th tick (seven seconds at 20 per
			// second) enters the village.
			game.run("tick 139");
			assertEquals(class_1937.field_25179, world(game));
			game.run("tick 1");
			assertEquals(DreamWorld.VILLAGE, world(game));
			assertTrue(dreaming(game));
			game.run("/sleep wake");
			// Game.placeBed puts the head at 0 -60 3, so waking must land within 2 blocks of it.
			assertTrue(game.player().method_19538().method_1022(new class_243(0.5, -60, 3)) < 2, "beside the bed");
			assertFalse(dreaming(game));
		}
	}

	@Test
	void theNextDreamIsTheFirstUnvisitedThenAnyButTheLastAndParadiseComesWithSevenFragments() {
		try (Game game = new Game()) {
			// Starts in ALL.get(0), since "/sleep world tp n" maps to ALL.get(n - 1).
			game.run("/sleep world tp 1");
			List<class_5321<class_1937>> seen = new ArrayList<>();
			for (int i = 0; i < 9; i++) {
				class_5321<class_1937> before = world(game);
				door(game, ModBlocks.BLACK_DOOR);
				game.run("tick");
				assertNotEquals(before, world(game));
				seen.add(world(game));
			}
			// With no fragments the first eight doors visit ALL indices 1 through 8 in order, and
			// the ninth must not be PARADISE.
			assertEquals(DreamWorld.ALL.subList(1, 9), seen.subList(0, 8));
			assertNotEquals(DreamWorld.PARADISE, seen.get(8));
			for (int n = 1; n <= 7; n++) Progress.addFragment(game.player(), n);
			// The smallest seed whose first java.util.Random nextFloat is below 0.35 is used as
			// the door's roll with seven fragments.
			long seed = 0;
			while (new java.util.Random(seed).nextFloat() >= 0.35f) seed++;
			game.player().method_6051().method_43052(seed);
			door(game, ModBlocks.BLACK_DOOR);
			game.run("tick");
			assertEquals(DreamWorld.PARADISE, world(game));
			assertTrue(granted(game, "dream_walker") && granted(game, "paradise"));
			// A door taken from PARADISE leads somewhere else.
			door(game, ModBlocks.BLACK_DOOR);
			game.run("tick");
			assertNotEquals(DreamWorld.PARADISE, world(game));
		}
	}

	@Test
	void aWhiteDoorWakesAndABlackDoorLeadsOnWhenUsed() {
		try (Game game = new Game()) {
			class_2338 door = door(game, ModBlocks.WHITE_DOOR);
			// Moving three blocks off keeps the player clear of the door's foot before using it
			// awake.
			game.run("/tp @s 3 -60 0");
			game.use(door);
			assertEquals(class_1937.field_25179, world(game), "doors do nothing awake");
			game.run("/sleep world tp 4");
			door = door(game, ModBlocks.BLACK_DOOR);
			game.run("/tp @s ~2 ~ ~");
			game.use(door);
			assertEquals(DreamWorld.VILLAGE, world(game));
			door = door(game, ModBlocks.WHITE_DOOR);
			game.run("/tp @s ~2 ~ ~");
			// Using the block above the foot also works.
			game.use(door.method_10084());
			assertEquals(class_1937.field_25179, world(game));
			var fades = game.sent(ModPackets.DREAM_FADE);
			// The last DREAM_FADE packet must carry FADE_WHITE.
			assertEquals(DreamManager.FADE_WHITE, fades.get(fades.size() - 1).data().method_10816());
		}
	}

	@Test
	void aBedInADreamParalysesLeadsOnOrWakesByTheRoll() {
		// Each roll range pairs by index with the expected world on the next line: 0 to 0.55
		// paralyses and stays in VILLAGE, 0.55 to 0.7 leads on to CORRIDOR, 0.7 to 1 wakes.
		float[][] rolls = {{0.0f, 0.55f}, {0.55f, 0.7f}, {0.7f, 1.0f}};
		List<class_5321<class_1937>> after = List.of(DreamWorld.VILLAGE, DreamWorld.CORRIDOR, class_1937.field_25179);
		for (int i = 0; i < 3; i++) {
			try (Game game = new Game()) {
				game.run("/sleep world tp 1", "look 0 0");
				// Both bed blocks two ahead are set to class_2246.field_10124's default state
				// before the bed is placed on the block below the foot.
				class_2338 foot = game.player().method_24515().method_10069(0, 0, 2);
				for (class_2338 at : new class_2338[] {foot, foot.method_10072()})
					game.player().method_37908().method_8501(at, class_2246.field_10124.method_9564());
				game.run("give minecraft:red_bed");
				game.use(foot.method_10074());
				// The seed is set after placing and before lying down, so the bed's roll is the
				// one drawn.
				game.player().method_6051().method_43052(SleepTest.rollSeed(rolls[i][0], rolls[i][1]));
				game.use(foot);
				game.run("tick 160");
				assertEquals(after.get(i), world(game));
				// Only the first range sends PARALYSIS_START.
				assertEquals(i == 0, !game.sent(ModPackets.PARALYSIS_START).isEmpty());
			}
		}
	}

	@Test
	void anAlarmSetBeforeSleepEndsTheDreamOnTimeAndBreaksUnlessWokenEarlier() {
		// One pass lets the alarm ring; the other wakes early by command.
		for (boolean early : new boolean[] {false, true}) {
			try (Game game = new Game()) {
				fifthDay(game);
				// The clock goes down on 2 -61 3 and is then used at 2 -60 3 before sleeping.
				game.run("give dont-try-to-sleep:alarm_clock", "use 2 -61 3", "use 2 -60 3");
				SleepTest.sleepWithRoll(game, 0.0f, 0.7f);
				game.run("tick 140");
				assertTrue(DreamWorld.isDream(game.player().method_37908()));
				if (early) game.run("/sleep wake");
				// 2399 ticks after entering, a sleeper left alone is still dreaming, while the
				// early waker is already awake.
				game.run("tick 2399");
				assertEquals(early, !DreamWorld.isDream(game.player().method_37908()));
				game.run("tick 70");
				assertFalse(DreamWorld.isDream(game.player().method_37908()), "2 minutes and the ring");
				game.run("tick 60");
				// After ringing, the clock at 2 -60 3 is gone; it stays only when woken early.
				assertEquals(early, game.run("block 2 -60 3").contains("alarm_clock"));
			}
		}
	}

	@Test
	void aFragmentIsGivenAndRecordedAndTheFirstAndSeventhGrantTheirAdvancements() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 3");
			assertEquals(DreamWorld.BACKROOMS, world(game));
			// Fragment 3 must arrive in inventory slot 0 with number 3.
			DreamManager.giveFragment(game.player(), 3);
			assertEquals(3, DreamItems.MemoryFragment.number(game.player().method_31548().method_5438(0)));
			assertTrue(granted(game, "first_fragment") && !granted(game, "all_fragments"));
			int sent = game.sent(ModPackets.PROGRESS).size();
			for (int n = 1; n <= 7; n++) DreamManager.giveFragment(game.player(), n);
			assertEquals(7, Progress.fragmentCount(game.player()));
			// 1 + 7 = 8 items: each call gives one, even for a number already held.
			assertEquals(8, game.player().method_31548().method_18861(ModItems.MEMORY_FRAGMENT), "given again, recorded once");
			assertTrue(granted(game, "all_fragments"));
			// Six new PROGRESS packets, one per new number (1, 2, 4, 5, 6, 7); repeating 3 sends
			// none.
			assertEquals(sent + 6, game.sent(ModPackets.PROGRESS).size());
		}
	}

	@Test
	void theCompassPointsAtEachPlacesExitAndSpinsAwake() {
		// Indexed by dream number minus one; a null entry skips the block check.
		class_2248[] landmark = {ModBlocks.DREAM_ALTAR, null, null, class_2246.field_10069, ModBlocks.BELL_PEDESTAL,
				class_2246.field_10124, ModBlocks.HEART, ModBlocks.THRONE, ModBlocks.RAINBOW_FOUNTAIN, class_2246.field_10124};
		try (Game game = new Game()) {
			// Used awake, the compass only spins.
			assertTrue(game.run("give dont-try-to-sleep:dream_compass", "use").contains("The needle spins."));
			for (int n = 1; n <= 10; n++) {
				game.player().method_7357().method_7906(ModItems.DREAM_COMPASS, 0);
				game.run("/sleep world tp " + n, "tick");
				assertEquals(DreamWorld.ALL.get(n - 1), world(game));
				class_243 exit = DreamManager.nearestExit(game.player());
				String said = game.run("give dont-try-to-sleep:dream_compass", "use");
				// The cast truncates, so 12.9 blocks prints as 12.
				assertTrue(said.contains("Exit: " + (int) exit.method_1022(game.player().method_19538()) + " blocks away"), n + said);
				// The exit position must hold that dream's landmark block.
				if (landmark[n - 1] != null)
					assertTrue(game.player().method_37908().method_8320(class_2338.method_49638(exit)).method_27852(landmark[n - 1]), "" + n);
			}
		}
	}

	@Test
	void aChalkCircleHoldsTheHunterAtItsEdgeUntilItFades() {
		try (Game game = new Game()) {
			// Chalk used on the north face of -3 59 1 draws no circle.
			game.run("/sleep world tp 2", "give dont-try-to-sleep:chalk 2", "use -3 59 1 north");
			assertTrue(game.sent(ModPackets.SAFE_ZONE).isEmpty(), "only the top face draws");
			game.run("use -3 59 1", "tick 300");
			assertEquals(1, game.sent(ModPackets.SAFE_ZONE).size());
			// While the circle holds, the second double of the last CORRIDOR packet stays at -6.0.
			assertEquals(-6.0, hunter(game));
			game.run("tick 310");
			assertNotEquals(-6.0, hunter(game));
			// Once the circle fades, the hunter moves and health drops below 20.
			assertTrue(game.player().method_6032() < 20, "caught once the circle faded");
		}
	}

	static double hunter(Game game) {
		// Throws when no CORRIDOR packet has been recorded.
		var sent = game.sent(ModPackets.CORRIDOR);
		return sent.get(sent.size() - 1).data().getDouble(1);
	}

	@Test
	void theWayfinderOpensADoorAheadOnlyFarFromEveryExit() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 4", "tick 40");
			class_2338 start = game.player().method_24515();
			// 300 blocks out on both axes and facing look 0 0, exactly one door must appear in
			// layer 6 within 40 blocks.
			game.run("/tp @s ~300 ~ ~300", "look 0 0", "tick 80");
			class_2338 black = game.find(ModBlocks.BLACK_DOOR, 6, 40), white = game.find(ModBlocks.WHITE_DOOR, 6, 40);
			assertTrue(black == null ^ white == null, "one door");
			class_2338 door = black != null ? black : white;
			// The door stands 34 blocks ahead on z, give or take 3.
			assertEquals(34, door.method_10260() - game.player().method_24515().method_10260(), 3);
			game.run("/tp @s ~ ~ ~30", "tick 80");
			// After 30 more blocks a search of radius 60 finds the same doors, or null for the
			// absent colour.
			assertEquals(black, game.find(ModBlocks.BLACK_DOOR, 6, 60), "no second door within 80 blocks of the first");
			assertEquals(white, game.find(ModBlocks.WHITE_DOOR, 6, 60));
			// Squared distance above 3600 means more than 60 blocks from the start.
			assertTrue(start.method_10262(door) > 60 * 60);
		}
	}

	@Test
	void theNightlightPlacedAwakeOrUsedInADreamEndsTheStory() {
		try (Game game = new Game()) {
			// Placed awake, the nightlight cures on tick 160, not 159.
			String said = game.run("give dont-try-to-sleep:nightlight", "use 0 -61 2", "tick 159");
			assertFalse(Progress.isCured(game.player()));
			said += game.run("tick");
			assertTrue(Progress.isCured(game.player()) && granted(game, "cured"));
			assertTrue(said.contains("[Title] The End") && said.contains("[Chat] Good night."), said);
		}
		try (Game game = new Game()) {
			game.run("/sleep world tp 9");
			// Inside dream 9 the nightlight is set two blocks east, used, and 160 ticks later the
			// player must be home, cured and not dreaming.
			class_2338 at = game.player().method_24515().method_10069(2, 0, 0);
			game.player().method_37908().method_8501(at, ModBlocks.NIGHTLIGHT.method_9564());
			game.use(at);
			game.run("tick 160");
			assertEquals(class_1937.field_25179, world(game));
			assertTrue(Progress.isCured(game.player()) && !dreaming(game));
		}
	}
}
