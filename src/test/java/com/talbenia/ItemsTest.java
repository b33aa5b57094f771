/*
 * Game-level checks of the mod's items: each test drives a Game with text commands through run,
 * then asserts on the player, the reported blocks and entities, and the packets captured by sent.
 * Each use acts on the stack given just before it, and one test runs two Games over one directory
 * to check what survives a restart.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.item.ModItems;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import net.minecraft.class_1294;
import net.minecraft.class_1802;
import net.minecraft.class_2658;

import org.junit.jupiter.api.Test;

class ItemsTest {
	@Test
	void aRemedyTakesItsUseTimeThenGivesItsEffectsAndLeavesItsContainer() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:coffee");
			long before = game.player().method_37908().method_8510();
			game.run("use");
			// The clock must advance exactly 32, the coffee's use time, before the effect and the
			// container are checked.
			assertEquals(32, game.player().method_37908().method_8510() - before);
			assertTrue(game.player().method_6059(class_1294.field_5904));
			assertTrue(game.player().method_6047().method_31574(class_1802.field_8428));
		}
	}

	@Test
	void aPlayerHurtInAParalysisGrowsHungryAsTheWoundsHealThenEatsFlesh() {
		try (Game game = new Game()) {
			game.placeBed();
			game.run("/sleep paralysis leaner");
			game.sleep();
			game.run("tick 520", "give dont-try-to-sleep:flesh", "use");
			assertTrue(game.player().method_6032() < 20 && game.player().method_6047().method_7947() == 1, "hurt, and too full to eat");
			// At most 100 rounds of 20 ticks and a use (2000 ticks) let the healing make the
			// player hungry; the loop stops once the flesh is gone.
			for (int i = 0; i < 100 && !game.player().method_6047().method_7960(); i++) game.run("tick 20", "use");
			assertTrue(game.player().method_6047().method_7960(), "eaten once the healing made the player hungry");
		}
	}

	@Test
	void theMonsterEyeSendsARevealThenCoolsDown() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:monster_eye 2", "use", "use");
			assertEquals(1, game.sent(ModPackets.REVEAL).size());
			// Two uses give one reveal and leave one item, so the second use is refused while
			// cooling down.
			assertEquals(600, game.sent(ModPackets.REVEAL).get(0).data().method_10816());
			assertEquals(1, game.player().method_6047().method_7947());
		}
	}

	@Test
	void awakeTheChalkClothespinAndCureOnlyGiveTheirMessages() {
		try (Game game = new Game()) {
			assertTrue(game.run("give dont-try-to-sleep:chalk", "use 0 -61 1").contains("Chalk only works in dreams."));
			assertEquals(0, game.player().method_6047().method_7919());
			float health = game.player().method_6032();
			assertTrue(game.run("give dont-try-to-sleep:clothespin", "use").contains("You are already awake."));
			assertTrue(game.player().method_6032() < health);
			assertTrue(game.run("give dont-try-to-sleep:cure", "use").contains("The cure only works in Paradise."));
		}
	}

	@Test
	void theFlashlightsBeamLightsTheBlocksAheadUntilItIsSwitchedOff() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:flashlight", "use", "look 0 60", "tick 2");
			assertTrue(game.run("block 0 -60 1").contains("minecraft:light[level=15]"));
			game.run("look 0 -90", "tick 2");
			// The view turns from 0 60 to 0 -90, so the light at 0 -60 1 must move away with the
			// beam.
			assertFalse(game.run("block 0 -60 1").contains("minecraft:light"), "the light follows the beam");
			game.run("use", "tick 2");
			for (int y = -60; y < -40; y++)
				assertFalse(game.run("block 0 " + y + " 0").contains("minecraft:light"));
		}
	}

	@Test
	void readPagesAndFragmentsAreKeptAcrossQuitAndStartAndSentOnJoin() {
		// Both Games share this directory, so the second loads what the first saved.
		java.nio.file.Path dir = Game.newRunDir();
		try (Game game = new Game(dir)) {
			game.player().method_6122(net.minecraft.class_1268.field_5808, com.talbenia.item.LorePageItem.note(4));
			game.run("use", "give dont-try-to-sleep:memory_fragment", "use");
			assertTrue(game.sent(ModPackets.PROGRESS).size() >= 2);
		}
		try (Game game = new Game(dir)) {
			assertEquals(1, Progress.fragmentCount(game.player()));
			class_2658 join = game.sent(ModPackets.PROGRESS).get(0);
			// Two reads of one join packet expect different lists, so each read takes the next int
			// array: the pages [4], then the fragments [1].
			assertEquals(java.util.List.of(4), java.util.Arrays.stream(join.data().method_10787()).boxed().toList());
			assertEquals(java.util.List.of(1), java.util.Arrays.stream(join.data().method_10787()).boxed().toList());
		}
	}

	@Test
	void aSpawnEggPlacesItsMonster() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:wishbone_spawn_egg", "use 0 -61 5");
			// Clicking block 0 -61 5 spawns the monster at 0.5 -60.0 5.5, the centre of the block
			// above it.
			assertTrue(game.run("entities").contains("dont-try-to-sleep:wishbone 0.5 -60.0 5.5"));
			assertTrue(game.player().method_6047().method_7960());
		}
	}
}
