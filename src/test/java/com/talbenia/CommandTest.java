/*
 * Types /sleep subcommands into a Game and checks the chat answers together with the state each
 * one changes: spawned monsters, paralysis packets, advancements and progress. Each test runs in
 * its own Game, opened and closed with try-with-resources.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import org.junit.jupiter.api.Test;

/** The /sleep command as a player types it. */
class CommandTest {
	@Test
	void spawnPlacesMonstersAheadFacingThePlayer() {
		try (Game game = new Game()) {
			// Monster 3 is placed at (0.5, -60.0, 4.5) with yaw 180, ahead of the player and
			// facing back.
			assertTrue(game.run("/sleep spawn 3").contains("[Chat] Spawned monster 3: Spider Tower"));
			assertTrue(game.run("entities").contains("dont-try-to-sleep:spider_tower 0.5 -60.0 4.5 yaw 180"));
			assertTrue(game.run("/sleep spawn all").contains("Spawned 11 monsters"));
			// 12 entities besides the player: one from "spawn 3" and eleven from "spawn all". A
			// number above 11 is refused by the argument's range.
			assertEquals(12, game.player().method_37908().entities().size() - 1);
			assertTrue(game.run("/sleep spawn 12").contains("Integer must not be more than 11, found 12"));
		}
	}

	@Test
	void paralysisStartsNowWhenAsleepAndRefusesAnUnknownScenario() {
		try (Game game = new Game()) {
			assertTrue(game.run("/sleep paralysis nosuch").contains("[Chat] Unknown paralysis scenario"));
			game.placeBed();
			// The player's random is seeded from SleepTest.rollSeed before sleeping, then the
			// crawler scenario must start at once: the answer has no "next" and the first
			// PARALYSIS_START carries 0.
			game.player().method_6051().method_43052(SleepTest.rollSeed(0.0f, 0.7f));
			game.sleep();
			String now = game.run("/sleep paralysis crawler");
			assertFalse(now.contains("next"), now);
			assertEquals(0, game.sent(ModPackets.PARALYSIS_START).get(0).data().method_10816(), "crawler");
		}
	}

	@Test
	void sleepwalkInsomniaAndResetAnswerThePlayer() {
		try (Game game = new Game()) {
			assertTrue(game.run("/sleep sleepwalk").contains("[Chat] Sleepwalking will happen next night"));
			assertTrue(game.run("/sleep insomnia 2").contains("[Chat] Insomnia level set to 2"));
			// Using one memory fragment gives a count of 1; sleeping grants the sleepwalker
			// advancement, and /sleep reset clears both the fragments and the advancement.
			game.run("give dont-try-to-sleep:memory_fragment", "use");
			assertEquals(1, Progress.fragmentCount(game.player()));
			var sleepwalker = game.server().method_3851().method_12896(TalbeNia.id("sleepwalker"));
			game.placeBed();
			game.sleep();
			assertTrue(game.player().method_14236().method_12882(sleepwalker).method_740());
			assertTrue(game.run("/sleep reset").contains("[Chat] Progress reset"));
			assertEquals(0, Progress.fragmentCount(game.player()));
			assertFalse(game.player().method_14236().method_12882(sleepwalker).method_740());
		}
	}
}
