/*
 * Drives a Game through /sleep commands and ticks, then checks what the client shows in each
 * dream: the monsters it conjures, the sounds playing, the overlays and text of the last frame,
 * the fog and the active post-processor. Each test opens its own Game in try-with-resources, so
 * one test's world and screens are closed before the next starts. The helpers conjured, frame,
 * overlays and sounds come from ClientTest. Every check reads client state after the ticks that
 * precede it, so the tick counts between the commands decide what each assertion sees.
 */
package com.talbenia;

import static com.talbenia.ClientTest.conjured;
import static com.talbenia.ClientTest.frame;
import static com.talbenia.ClientTest.overlays;
import static com.talbenia.ClientTest.sounds;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.talbenia.client.ScreenEffects;
import com.talbenia.client.dream.DialogueScreen;
import com.talbenia.client.dream.GlitchClient;
import com.talbenia.client.dream.RealmClient;
import com.talbenia.dream.DreamWorld;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.item.ModItems;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.LongStream;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_745;
import net.minecraft.class_758;

import org.junit.jupiter.api.Test;

/** The dreams on the client: the village, the corridor, the realms and the paradise NPC. */
class ClientScenesTest {
	/**
	 * Compares the current fog colour from class_758.color() to (r, g, b) and the shader fog end
	 * to end, each within 0.001.
	 */
	private static void assertFog(float r, float g, float b, float end) {
		assertArrayEquals(new float[] {r, g, b}, class_758.color(), 0.001f);
		assertEquals(end, RenderSystem.getShaderFogEnd(), 0.001f);
	}

	/**
	 * True when the client world holds a class_745 entity whose id is exactly -2_000_000; other
	 * negative ids do not count.
	 */
	private static boolean twin(class_310 c) {
		return c.field_1687.entities().stream().anyMatch(e -> e instanceof class_745 && e.method_5628() == -2_000_000);
	}

	/**
	 * The dream number 478 is passed to the command as given. Because conjured sorts nearest
	 * first, get(0) is the monster about 9 blocks away and get(1) the one about 18 away (square
	 * roots of the squared distances, within 0.5).
	 */
	@Test
	void theVillageFadesInThenItsChaserAndStalkerCloseInUnderTheDreamFogUntilTheWaking() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep dream 478");
			assertTrue(overlays(c).contains("fill"), "the fade");
			List<SleepMonsterEntity> seen = conjured(c);
			assertEquals(2, seen.size(), "at tension 5 a chaser ahead, from 2 a stalker behind");
			assertEquals(9, Math.sqrt(seen.get(0).method_5858(c.field_1724)), 0.5);
			assertEquals(18, Math.sqrt(seen.get(1).method_5858(c.field_1724)), 0.5);
			assertTrue(sounds(c).contains("dont-try-to-sleep:voice.stay_with_us"));
			assertTrue(RenderSystem.getShaderFogEnd() < 50, "the dream fog");
			// Ticks at most 30 times, stopping as soon as the scream is playing, so a missing
			// scream ends the loop and fails the next assertion instead of hanging.
			for (int i = 0; i < 30 && !sounds(c).contains("minecraft:entity.ghast.scream"); i++) game.run("tick");
			assertTrue(seen.get(0).method_31481() && !seen.get(1).method_31481(), "the chaser reached the player");
			assertEquals(List.of("fill x2"), overlays(c), "the red flash over the fade");
			// The camera yaw must differ from the player's own yaw, so the view is turned away
			// from where the player faces.
			assertNotEquals(c.field_1724.method_36454(), c.field_1773.method_19418().method_19330(), 0.001f);
			// Forty more ticks end the dream: the client world is no longer a dream, the conjured
			// monsters are gone and the fog end is back to 160.
			game.run("tick 40");
			assertFalse(DreamWorld.isDream(c.field_1687));
			assertTrue(conjured(c).isEmpty());
			assertEquals(160, RenderSystem.getShaderFogEnd());
		}
	}

	@Test
	void theCorridorShowsItsPursuerAndPlaysTheChaseMusicWhileTheRunLasts() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep world tp 2");
			// Ticks until the first conjured monster appears, at most 100 times; get(0) then fails
			// if none came.
			for (int i = 0; i < 100 && conjured(c).isEmpty(); i++) game.run("tick");
			SleepMonsterEntity hunter = conjured(c).get(0);
			assertEquals(MonsterKind.LONG_ARMS, hunter.kind());
			// The pursuer stands at y 60 and z 1.5.
			assertEquals(List.of(60.0, 1.5), List.of(hunter.method_23318(), hunter.method_23321()));
			assertTrue(sounds(c).containsAll(List.of("dont-try-to-sleep:voice.run", "dont-try-to-sleep:music.run")));
			// Ticks while the client world is still the corridor, at most 300 times, then 41 more
			// before the pursuer must be removed and the chase music gone.
			for (int i = 0; i < 300 && DreamWorld.isCorridor(c.field_1687); i++) game.run("tick");
			game.run("tick 41");
			assertTrue(hunter.method_31481());
			assertFalse(sounds(c).contains("dont-try-to-sleep:music.run"), "faded out");
		}
	}

	@Test
	void theBackroomsBlackVoidWhiteVoidAndWatchingFleshStageTheirOwnMonstersSoundsAndFog() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep world tp 3", "tick");
			class_3218 world = game.player().method_51469();
			class_2338 at = game.player().method_24515(), dark = null;
			// Searches square rings of growing half-width d around the player, at the player's
			// height, for the first spot whose block and the block above are air and whose light
			// at head height is 3 or less; the inner dark == null check keeps the first match
			// found in a ring.
			for (int d = 0; dark == null; d++)
				for (class_2338 p : class_2338.method_10097(at.method_10069(-d, 0, -d), at.method_10069(d, 0, d)))
					if (dark == null && world.method_8320(p).method_26215() && world.method_8320(p.method_10084()).method_26215()
							&& world.method_22339(p.method_10084()) <= 3) dark = p.method_10062();
			// Standing in that dark spot for 30 ticks must bring a LEANER as the nearest conjured
			// monster.
			game.tp(dark);
			game.run("tick 30");
			assertEquals(MonsterKind.LEANER, conjured(c).get(0).kind(), "in the dark a hunter follows");
			assertFog(0.42f, 0.38f, 0.20f, 40);

			game.run("/sleep world tp 5", "tick");
			// After one tick in place 5, exactly 24 conjured monsters are FLOATING_EYE.
			assertEquals(24, conjured(c).stream().filter(e -> e.kind() == MonsterKind.FLOATING_EYE).count(), "the ring of eyes");
			assertFog(0.01f, 0.025f, 0.035f, 16);

			// Place 4 gets 200 ticks before at least one WISHBONE, STILTS or KEYHOLE must be
			// conjured.
			game.run("/sleep world tp 4", "tick 200");
			assertTrue(conjured(c).stream().anyMatch(e -> Set.of(MonsterKind.WISHBONE, MonsterKind.STILTS, MonsterKind.KEYHOLE).contains(e.kind())));
			assertFog(1, 1, 1, 64);

			game.run("/sleep world tp 7", "tick 20");
			assertFalse(conjured(c).isEmpty());
			assertTrue(conjured(c).stream().allMatch(e -> e.kind() == MonsterKind.FLOATING_EYE), "eyes on the eye blocks");
			assertNotNull(RealmClient.target(), "the heart");
			assertTrue(sounds(c).containsAll(List.of("dont-try-to-sleep:music.run", "minecraft:music_disc.13")));
			boolean beat = false;
			// Ticks up to 40 times; beat turns true only on a tick whose command output is empty
			// and during which the heartbeat sound is playing.
			for (int i = 0; i < 40 && !beat; i++) beat = game.run("tick").isEmpty() && sounds(c).contains("minecraft:entity.warden.heartbeat");
			assertTrue(beat);
			assertFog(0.16f, 0.02f, 0.03f, 20);
		}
	}

	@Test
	void theGlitchTwinAndEventsHallucinationDancersAndGreyAndParadiseFriendsPlayInTheirDreams() throws ReflectiveOperationException {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep world tp 6", "tick 398");
			// Reads GlitchClient's private static RANDOM by reflection and reseeds it with the
			// first seed in 0 to 98 whose fresh class_5819 returns 3 from method_43048(5); the
			// next tick's first event must then put one of the three named shaders in the
			// post-processor.
			Field random = GlitchClient.class.getDeclaredField("RANDOM");
			random.setAccessible(true);
			((class_5819) random.get(null)).method_43052(LongStream.range(0, 99).filter(s -> class_5819.method_43049(s).method_43048(5) == 3).findFirst().getAsLong());
			game.run("tick");
			assertTrue(Set.of("deconverge", "scan_pincushion", "ntsc").stream().anyMatch(s -> c.field_1773.postProcessor().method_12832().contains(s)),
					"the first event, here a shader");
			assertFalse(twin(c));
			// The twin must be absent right after the first event and present 830 ticks later.
			game.run("tick 830");
			assertTrue(twin(c), "from the first step closer");

			// Place 9 after 20 ticks: at least eight conjured dancers, the cat disc playing and a
			// pink fog ending at 160; 2480 more ticks switch the post-processor to DESATURATE.
			game.run("/sleep world tp 9", "tick 20");
			assertTrue(conjured(c).size() >= 8, "dancers");
			assertTrue(sounds(c).contains("minecraft:music_disc.cat"));
			assertFog(1, 0.72f, 0.95f, 160);
			game.run("tick 2480");
			assertEquals(ScreenEffects.DESATURATE, c.field_1773.postProcessor(), "grey");

			// said keeps the output of the teleport and five ticks, which must contain a chat line
			// from one of the nine negative-id class_745 entities, matched by its name in "[Chat]
			// <name> ".
			String said = game.run("/sleep world tp 10", "tick 5");
			List<class_1297> people = c.field_1687.entities().stream().filter(e -> e instanceof class_745 && e.method_5628() < 0).toList();
			assertEquals(9, people.size(), "eight friends and the one to talk to");
			assertNull(c.field_1773.postProcessor());
			assertTrue(people.stream().anyMatch(p -> said.contains("[Chat] <" + p.method_5477().getString() + "> ")));
			assertTrue(frame(c).contains("dont-try-to-sleep:textures/gui/arrow.png"));
			assertTrue(sounds(c).contains("dont-try-to-sleep:music.paradise"));
		}
	}

	@Test
	void theNpcsDialogueSendsItsAnswerToTheServer() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			// Interacts with the entity of id -3100000 and clicks the first button four times to
			// reach the three choices, read as button labels in order.
			game.run("/sleep world tp 10", "tick 5", "interact -3100000", "click 0", "click 0", "click 0", "click 0");
			assertEquals(List.of("Take the fragments", "Stay forever", "Not yet"),
					c.field_1755.widgets().stream().map(w -> w.method_25369().getString()).toList());
			// Button 2 ("Not yet") closes the screen and leaves the player in paradise.
			game.run("click 2", "tick");
			assertNull(c.field_1755);
			assertTrue(DreamWorld.isParadise(c.field_1687), "not yet");
			// Five first-button clicks pick "Take the fragments", which gives 7 memory fragments
			// and wakes the player out of the dream.
			game.run("interact -3100000", "click 0", "click 0", "click 0", "click 0", "click 0", "tick");
			assertEquals(7, game.player().method_31548().method_18861(ModItems.MEMORY_FRAGMENT), "help");
			assertFalse(DreamWorld.isDream(c.field_1687));
			// A second visit with the fragments held offers "Wake up" as the first choice;
			// choosing it sends the title "The End", which must still be drawn 150 ticks later.
			game.run("/sleep world tp 10", "tick 5", "interact -3100000", "click 0", "click 0", "click 0", "click 0");
			assertEquals("Wake up", c.field_1755.widgets().get(0).method_25369().getString(), "all fragments remembered");
			assertTrue(game.run("click 0", "tick").contains("[Title] The End"), "finish");
			game.run("tick 150");
			assertTrue(frame(c).contains("The End"), "the title keeps the times the server sent");
		}
		// A fresh game checks the other branch: button 1 after four first-button clicks ("Stay
		// forever") sends the title "Paradise".
		try (Game game = new Game()) {
			game.run("/sleep world tp 10", "tick 5", "interact -3100000");
			assertInstanceOf(DialogueScreen.class, game.console.client().field_1755);
			assertTrue(game.run("click 0", "click 0", "click 0", "click 0", "click 1", "tick").contains("[Title] Paradise"), "stay");
		}
	}
}
