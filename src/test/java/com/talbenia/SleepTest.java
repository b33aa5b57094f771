/*
 * Checks what lying down leads to: rollSeed and sleepWithRoll seed the player's random so the roll
 * picks a dream or a doze, /sleep commands force a sleepwalk or a paralysis, and each test then
 * advances ticks and asserts on the sleep state, the dream world and the packets sent.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.network.ModPackets;
import com.talbenia.paralysis.ParalysisManager;

import com.talbenia.dream.DreamWorld;

import net.minecraft.class_1294;
import net.minecraft.class_243;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class SleepTest {
	/**
	 * A seed for the player's random that makes the sleep roll (the second float drawn on lying
	 * down, after the sleepwalk check's) fall in [from, to).
	 */
	static long rollSeed(float from, float to) {
		// Tries seeds upward from 0, drawing two floats as the game does; an empty range (from >=
		// to) never ends.
		for (long seed = 0; ; seed++) {
			java.util.Random r = new java.util.Random(seed);
			r.nextFloat();
			float roll = r.nextFloat();
			if (roll >= from && roll < to) return seed;
		}
	}

	/** Places the bed, seeds the roll, lies down. */
	static void sleepWithRoll(Game game, float from, float to) {
		game.placeBed();
		// Seeding right before sleep makes the two draws on lying down the first ones from this
		// seed.
		game.player().method_6051().method_43052(rollSeed(from, to));
		game.sleep();
	}

	@Test
	void aDreamIsScheduledOnMostNights() {
		try (Game game = new Game()) {
			sleepWithRoll(game, 0.0f, 0.7f);
			// 139 ticks in, the player still sleeps; 2 more, 141 in all, must have moved the
			// player into the dream.
			game.run("tick 139");
			assertTrue(game.player().method_6113());
			game.run("tick 2");
			assertTrue(DreamWorld.isDream(game.player().method_37908()));
			assertTrue(game.sent(ModPackets.DREAM_STATE).size() > 0);
		}
	}

	@Test
	void aDozeTurnsIntoAParalysisUnlessADreamCatcherHangsNearby() {
		try (Game game = new Game()) {
			sleepWithRoll(game, 0.7f, 0.82f);
			// The doze holds for 99 ticks without a paralysis; 61 more, 160 in all, bring exactly
			// one.
			game.run("tick 99");
			assertTrue(game.player().method_6113(), "the doze holds the night");
			assertTrue(game.sent(ModPackets.PARALYSIS_START).isEmpty());
			game.run("tick 61");
			assertEquals(1, game.sent(ModPackets.PARALYSIS_START).size());
		}
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:dream_catcher", "use 1 -61 2");
			sleepWithRoll(game, 0.7f, 0.82f);
			game.run("tick 200");
			assertTrue(game.sent(ModPackets.PARALYSIS_START).isEmpty());
			// Placed by clicking 1 -61 2, the catcher stands at 1 -60 2 and must show frayed=1
			// after sparing the night.
			assertTrue(game.run("block 1 -60 2").contains("frayed=1"));
		}
	}

	@Test
	void aSleepwalkWakesAndMovesThePlayer() {
		try (Game game = new Game()) {
			game.run("/sleep sleepwalk");
			game.placeBed();
			game.sleep();
			game.run("tick 59");
			assertTrue(game.player().method_6113(), "the night is not skipped before the walk");
			game.run("tick 1");
			assertFalse(game.player().method_6113());
			double d = Math.sqrt(game.player().method_5707(new class_243(0.5, -60, 3.5)));
			assertTrue(d >= 19 && d <= 41, "walked " + d);
			assertEquals(1, game.sent(ModPackets.SLEEPWALK).size());
		}
	}

	@Test
	void theThirdOrFourthNightmareOfANightBringsTheMorning() {
		try (Game game = new Game()) {
			game.placeBed();
			game.server().setTimeOfDay(20 * 24000L + 13000L);
			long night = game.player().method_37908().method_8532();
			int nightmares = 0;
			// Each round forces a paralysis and waits 561 ticks, up to four rounds or 5000 ticks;
			// the first two must end within 2000 ticks of the start.
			while (game.player().method_37908().method_8532() < night + 5000 && nightmares < 4) {
				game.run("/sleep paralysis observers");
				game.sleep();
				game.run("tick 561");
				nightmares++;
				if (nightmares < 3) assertTrue(game.player().method_37908().method_8532() < night + 2000);
			}
			assertTrue(nightmares >= 3);
			// floorMod keeps the time of day in 0..23999; below 1000 counts as morning.
			assertTrue(Math.floorMod(game.player().method_37908().method_8532(), 24000L) < 1000, "morning came");
		}
	}

	@Test
	void forcedParalysisRunsToItsEndWithPanicAndTheEndPacket() {
		try (Game game = new Game()) {
			game.placeBed();
			assertTrue(game.run("/sleep paralysis observers").contains("[Chat]"));
			game.sleep();
			assertTrue(ParalysisManager.isParalyzed(game.player()));
			assertEquals(1, game.sent(ModPackets.PARALYSIS_START).size());
			assertTrue(game.player().method_14236().method_12882(game.server().method_3851()
					.method_12896(TalbeNia.id("first_paralysis"))).method_740());
			game.run("tick 100");
			assertTrue(game.player().method_6113(), "the night is not skipped during a paralysis");
			// 100 then 470 ticks, 570 in all, must bring the end: awake, not paralysed, with the
			// effect and an end packet whose first value is 1.
			game.run("tick 470");
			assertFalse(game.player().method_6113());
			assertFalse(ParalysisManager.isParalyzed(game.player()));
			assertTrue(game.player().method_6059(class_1294.field_5916));
			assertEquals(1, game.sent(ModPackets.PARALYSIS_END).get(0).data().method_10816());
		}
	}
}
