/*
 * Checks the night items and insomnia: an item is used, the player lies down in a placed bed or
 * with SleepTest's seeded roll, and the test reads the sleep state, the dream world and the
 * captured packets. Insomnia is read from the last INSOMNIA packet, and the alarm from the sound
 * packets the client received.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.dream.DreamWorld;
import com.talbenia.network.ModPackets;

import net.minecraft.class_2658;
import net.minecraft.class_2767;
import net.minecraft.class_3417;
import net.minecraft.class_3468;

import org.junit.jupiter.api.Test;

/** The night charms, insomnia and the alarm clock. */
class NightTest {
	@Test
	void coffeeRefusesTheBedForItsTime() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:coffee", "use");
			game.placeBed();
			assertTrue(game.sleep().contains("[Action bar] You drank coffee."));
			assertFalse(game.player().method_6113());
			// 6000 ticks pass and night is set again, so the second lying down falls after the
			// coffee's time and succeeds.
			game.run("tick 6000");
			game.run("/time set night");
			game.sleep();
			assertTrue(game.player().method_6113());
		}
	}

	@Test
	void sedativeSyrupCalmsTheNextNight() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:sedative_syrup", "use");
			// This roll range brings a dream on a plain night (see SleepTest), so only the syrup
			// explains there being none by tick 101.
			SleepTest.sleepWithRoll(game, 0.0f, 0.7f);
			game.run("tick 101");
			assertFalse(DreamWorld.isDream(game.player().method_37908()));
			assertFalse(game.player().method_6113(), "a calm night skips to the morning");
		}
	}

	@Test
	void valerianTeaAndThePillSpareTheNextNightsParalysis() {
		try (Game game = new Game()) {
			game.run("give dont-try-to-sleep:valerian_tea", "use");
			SleepTest.sleepWithRoll(game, 0.7f, 0.82f);
			game.run("tick 200");
			assertTrue(game.sent(ModPackets.PARALYSIS_START).isEmpty());
		}
	}

	@Test
	void insomniaFollowsTimeSinceRestAndIsSentOnChange() {
		try (Game game = new Game()) {
			game.run("tick 20");
			assertEquals(0, last(game));
			// Setting this statistic to 48000 must raise the sent level from 0 to 2.
			var rest = class_3468.field_15419.method_14956(class_3468.field_15429);
			game.player().method_14248().method_15023(game.player(), rest, 48000);
			game.run("tick 20");
			assertEquals(2, last(game));
			int sent = game.sent(ModPackets.INSOMNIA).size();
			game.run("tick 40");
			assertEquals(sent, game.sent(ModPackets.INSOMNIA).size(), "no packet without a change");
			game.run("/sleep insomnia 3");
			assertEquals(3, last(game));
		}
	}

	/**
	 * Reads byte 0 of the newest INSOMNIA packet; with none sent, get(-1) throws.
	 */
	private static int last(Game game) {
		var sent = game.sent(ModPackets.INSOMNIA);
		class_2658 p = sent.get(sent.size() - 1);
		return p.data().getByte(0);
	}

	@Test
	void aSetAlarmClockRingsWhenThePlayerWakesInTheDay() {
		try (Game game = new Game()) {
			String set = game.run("give dont-try-to-sleep:alarm_clock", "use 2 -61 3", "use 2 -60 3");
			assertTrue(set.contains("[Action bar] Alarm set: 2 minutes"));
			game.placeBed();
			game.sleep();
			game.run("/time set night", "leave", "tick 5");
			// received keeps every packet, so the later day check only proves a ring because this
			// night check found none.
			assertFalse(rang(game), "no ring at night");
			game.sleep();
			game.run("/time set day", "leave", "tick 5");
			assertTrue(rang(game));
		}
	}

	private static boolean rang(Game game) {
		return game.received.stream().anyMatch(p -> p instanceof class_2767 s && s.sound() == class_3417.field_17265);
	}
}
