/*
 * Starts the game through the Fabric loader and checks the client side: registrations at start-up,
 * the title screen with its language picker, settings screen and backgrounds, the paralysis and
 * sleepwalk scenes, insomnia, items, the chat log, the post-processors, and a full run in a child
 * JVM. The static helpers here (conjured, sounds, frame, overlays, open) read client state after
 * Game.run has ticked and drawn, and ClientScenesTest reuses them. Each test owns its Game through
 * try-with-resources; tests that need the first-start language picker delete the saved language
 * file and start a Game on a new run directory.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.block.ModBlocks;
import com.talbenia.client.ItemEffectsClient;
import com.talbenia.client.LanguagePickScreen;
import com.talbenia.client.ScreenEffects;
import com.talbenia.client.lore.RecipeScreen;
import com.talbenia.client.menu.MenuBackgrounds;
import com.talbenia.client.menu.ModSettingsScreen;
import com.talbenia.client.paralysis.ParalysisClient;
import com.talbenia.client.render.MonsterRenderer;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.class_1074;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2477;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_339;
import net.minecraft.class_3872;
import net.minecraft.class_442;
import net.minecraft.class_5903;
import net.minecraft.class_5904;

import org.junit.jupiter.api.Test;

/** The client side as the loader joins it: start-up, title screen, paralysis, insomnia, items, messages, shaders, debug runs. */
class ClientTest {
	/** The monsters only the client knows (negative ids), nearest first. */
	static List<SleepMonsterEntity> conjured(class_310 c) {
		// Keeps only SleepMonsterEntity instances with negative ids and sorts them by squared
		// distance to the client player, so get(0) is always the nearest; an empty list means
		// nothing is conjured.
		return c.field_1687.entities().stream().filter(e -> e instanceof SleepMonsterEntity && e.method_5628() < 0)
				.map(e -> (SleepMonsterEntity) e).sorted(Comparator.comparingDouble(e -> e.method_5858(c.field_1724))).toList();
	}

	static List<String> sounds(class_310 c) {
		// Ids of the sounds the sound manager lists as playing, as "namespace:path" strings.
		return c.method_1483().playing().stream().map(s -> s.getId().toString()).toList();
	}

	static List<String> frame(class_310 c) {
		// One string per line of the recorded last frame, such as "fill", "gradient x2" or a drawn
		// text or texture id.
		return c.lastFrame().lines();
	}

	/** The fills and gradients of the last frame, without its text. */
	static List<String> overlays(class_310 c) {
		// Keeps lines starting with "fill" or "gradient" in drawing order, so "fill x2" stays a
		// single entry and List.of("gradient x2", "fill") means a double gradient drawn before a
		// fill.
		return frame(c).stream().filter(l -> l.startsWith("fill") || l.startsWith("gradient")).toList();
	}

	static boolean open(class_310 c, class_2338 door) {
		// Reads the door's open property from the client world, which can disagree with the server
		// world when a scene changes a block only on the client.
		return c.field_1687.method_8320(door).method_11654(class_2323.field_10945);
	}

	@Test
	void startUpGivesEachMonsterKindAModelLayerAndRendererAndSeeThroughBlocksTheCutoutLayer() {
		try (Game game = new Game()) {
			// Exactly 11 model layers are registered under the mod's namespace, every MonsterKind
			// gets a MonsterRenderer, and the four listed blocks are mapped to the method_23581
			// render layer.
			assertEquals(11, EntityModelLayerRegistry.layers().keySet().stream().filter(l -> l.id().method_12836().equals(TalbeNia.MOD_ID)).count());
			for (MonsterKind kind : MonsterKind.values())
				assertInstanceOf(MonsterRenderer.class, EntityRendererRegistry.renderer(kind.type()), kind.id);
			for (class_2248 block : List.of(ModBlocks.DREAM_CATCHER, ModBlocks.NIGHTLIGHT, ModBlocks.OLD_GLASS, ModBlocks.OLD_LEAVES))
				assertEquals(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.get(block));
			// Each register() ran once: back on the title screen there is one button of the mod.
			game.run("quit");
			class_310 c = game.console.client();
			// After quitting, setting no screen must leave the title screen with a single button
			// labelled "Don't Try to Sleep", so a second registration would show up as a count of
			// 2.
			c.method_1507(null);
			assertEquals(1, c.field_1755.widgets().stream().filter(w -> w.method_25369().getString().equals("Don't Try to Sleep")).count());
		}
	}

	@Test
	void titleScreenPicksTheLanguageOnceThenShowsTheSplashTheSettingsAndTheChosenBackground() throws IOException {
		Path config;
		try (Game game = new Game()) {
			// The first game only runs 40 ticks; by then the menu config file must list "root".
			game.run("tick 40");
			config = FabricLoader.getInstance().getConfigDir();
			assertTrue(Files.readAllLines(config.resolve("dont-try-to-sleep-menu.txt")).contains("root"), "unlocked by the root advancement");
		}
		// Deleting the saved language makes the next game open LanguagePickScreen first.
		Path chosen = config.resolve("dont-try-to-sleep-language.txt");
		Files.deleteIfExists(chosen);
		try (Game game = new Game(Game.newRunDir(), false)) {
			class_310 c = game.console.client();
			assertInstanceOf(LanguagePickScreen.class, c.field_1755);
			// Button 1 of the picker chooses ru_ru, which is written both to the language file and
			// to options.txt.
			game.run("click 1", "tick");
			assertEquals("ru_ru", Files.readString(chosen));
			assertTrue(Files.readString(game.runDir.resolve("options.txt")).contains("lang:ru_ru"));
			assertInstanceOf(class_442.class, c.field_1755, "back, and the picker does not come again");
			List<class_339> buttons = c.field_1755.widgets();
			// Button 2 must be neither visible nor active, and button 5 takes over its x, y and
			// width.
			class_339 realms = buttons.get(2), mod = buttons.get(5);
			assertFalse(realms.field_22764 || realms.field_22763);
			assertEquals(List.of(realms.method_46426(), realms.method_46427(), realms.method_25368()),
					List.of(mod.method_46426(), mod.method_46427(), mod.method_25368()));
			// The splash on the frame must be one of the 16 translated splash keys.
			List<String> splashes = IntStream.rangeClosed(1, 16).mapToObj(i -> class_1074.method_4662("menu.dont-try-to-sleep.splash." + i)).toList();
			assertTrue(frame(c).stream().anyMatch(splashes::contains));
			assertFalse(frame(c).contains("panorama"), "a background is unlocked");

			// Button 5 opens ModSettingsScreen, whose Russian line reports the unlocked
			// backgrounds out of 11.
			game.run("click 5", "tick");
			assertTrue(frame(c).contains("Открыто фонов: " + MenuBackgrounds.unlocked().size() + "/11"));
			ModSettingsScreen settings = assertInstanceOf(ModSettingsScreen.class, c.field_1755);
			// Button 0 switches to en_us; the settings screen must come back as a new instance
			// after the reload.
			game.run("click 0", "tick");
			assertTrue(Files.readString(game.runDir.resolve("options.txt")).contains("lang:en_us"));
			assertTrue(c.field_1755 instanceof ModSettingsScreen && c.field_1755 != settings, "reopened after the reload");
			// The background button walks "auto" followed by MenuBackgrounds.options(), wrapping
			// by modulo: with five entries and the choice at index 4, (4 + 1) % 5 gives 0, back to
			// "auto". The loop stops once "root" is chosen and never runs more clicks than the
			// cycle has entries.
			List<String> cycle = new ArrayList<>(List.of("auto"));
			cycle.addAll(MenuBackgrounds.options());
			for (int i = 0; i < cycle.size() && !MenuBackgrounds.choice().equals("root"); i++) {
				int next = (cycle.indexOf(MenuBackgrounds.choice()) + 1) % cycle.size();
				game.run("click 2");
				assertEquals(cycle.get(next), MenuBackgrounds.choice());
			}
			assertEquals("Background: Don't Try to Sleep", c.field_1755.widgets().get(2).method_25369().getString());
			// Button 3 returns to the title screen, which then draws the root background texture.
			game.run("click 3", "tick");
			assertInstanceOf(class_442.class, c.field_1755);
			assertTrue(frame(c).contains("dont-try-to-sleep:textures/gui/menu/root.png"));
		}
	}

	@Test
	void aCommandAnswersInRussianOnceRussianIsPicked() throws IOException {
		// A game is started and closed first, then the saved language is deleted so the next game
		// shows the picker.
		new Game().close();
		Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("dont-try-to-sleep-language.txt"));
		try (Game game = new Game(Game.newRunDir(), false)) {
			// Picks Russian with button 1, starts play and sets insomnia to 2, keeping all output
			// in answer.
			String answer = game.run("click 1", "tick", "play", "/sleep insomnia 2");
			// The language is put back to en_us before the assertion, so a failure here does not
			// leave Russian set for later tests in the same JVM.
			class_2477.setLanguage("en_us");
			assertTrue(answer.contains("[Chat] Уровень бессонницы установлен на 2"), answer);
		}
	}

	@Test
	void paralysisStagesItsSceneHoldsThePlayerInBedAndEndsInPanic() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			class_3218 world = game.player().method_51469();
			// Places a closed two-block door at (0, -60, -3), its upper half one block above, that
			// the scene later opens on the client only.
			class_2338 door = new class_2338(0, -60, -3);
			class_2680 closed = class_2246.field_10149.method_9564();
			world.method_8652(door, closed, 3);
			world.method_8652(door.method_10084(), closed.method_11657(class_2323.field_10946, class_2756.field_12609), 3);
			game.placeBed();
			game.run("/sleep paralysis presence");
			game.sleep();
			game.run("tick");
			// One tick into the presence scene, the frame holds only the paralysis overlay: a fill
			// and two gradients, with no HUD lines.
			assertEquals(List.of("fill", "gradient x2"), frame(c), "the paralysis overlay in place of the HUD");
			assertTrue(sounds(c).contains("minecraft:ambient.cave"));
			float yaw = c.field_1724.method_36454();
			// Moving the mouse must leave the player's yaw unchanged while ParalysisClient.lookYaw
			// grows past 4 and the camera turns more than 4 degrees from that yaw.
			game.run("mouse 100 40", "tick");
			assertEquals(yaw, c.field_1724.method_36454());
			assertTrue(ParalysisClient.lookYaw() > 4);
			assertTrue(c.field_1773.method_19418().method_19330() - yaw > 4, "the camera looks aside");
			// A hit of 1.0 leaves the player asleep, because waking is held off while paralysed.
			game.player().method_5643(game.player().method_48923().method_48830(), 1.0f);
			assertTrue(game.player().method_6113(), "held in bed");
			// After 259 ticks the nearest conjured figure exists only in the client world, not in
			// the server world.
			game.run("tick 259");
			SleepMonsterEntity figure = conjured(c).get(0);
			assertFalse(world.entities().contains(figure));
			// After 159 more ticks the door is open on the client, closed on the server, and the
			// door sound plays.
			game.run("tick 159");
			assertTrue(open(c, door));
			assertFalse(world.method_8320(door).method_11654(class_2323.field_10945), "opened on the client only");
			assertTrue(sounds(c).contains("minecraft:block.wooden_door.open"));
			// 100 more ticks end the scene: the player is awake, the client door is closed again,
			// the conjured monsters are gone, and the panic plays hurt and heartbeat sounds under
			// a double gradient and a fill.
			game.run("tick 100");
			assertFalse(game.player().method_6113());
			assertFalse(open(c, door));
			assertTrue(conjured(c).isEmpty());
			assertTrue(sounds(c).containsAll(List.of("minecraft:entity.player.hurt", "minecraft:entity.warden.heartbeat")), "the jolt and the racing heart");
			assertEquals(List.of("gradient x2", "fill"), overlays(c), "the panic");
		}
	}

	@Test
	void withTheBedGoneDamageWakesTheParalysedPlayerAndTheSceneEndsAfterTenTicksAwake() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.placeBed();
			game.run("/sleep paralysis spider");
			game.sleep();
			game.run("tick 20");
			assertFalse(conjured(c).isEmpty());
			class_3218 world = game.player().method_51469();
			// Clearing (0, -60, 2) and (0, -60, 3) to air removes the bed placed before, so the
			// same 1.0 hit now wakes the player.
			world.method_8652(new class_2338(0, -60, 2), class_2246.field_10124.method_9564(), 3);
			world.method_8652(new class_2338(0, -60, 3), class_2246.field_10124.method_9564(), 3);
			game.player().method_5643(game.player().method_48923().method_48830(), 1.0f);
			assertFalse(game.player().method_6113());
			// The paralysis lasts 10 ticks past waking and ends on the eleventh, with no conjured
			// monsters left and no PARALYSIS_END packet sent.
			game.run("tick 10");
			assertTrue(ParalysisClient.isParalyzed());
			game.run("tick");
			assertFalse(ParalysisClient.isParalyzed());
			assertTrue(conjured(c).isEmpty());
			assertTrue(game.sent(com.talbenia.network.ModPackets.PARALYSIS_END).isEmpty(), "no panic");
		}
	}

	@Test
	void aSleepwalkFadesToBlackOverAMildPanic() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep sleepwalk");
			game.placeBed();
			game.sleep();
			// 60 ticks into the sleepwalk the frame shows fill, double gradient and fill; 100
			// ticks later only the double gradient and fill remain, with no post-processor; 60
			// more leave no overlays.
			game.run("tick 60");
			assertEquals(List.of("fill", "gradient x2", "fill"), overlays(c));
			game.run("tick 100");
			assertEquals(List.of("gradient x2", "fill"), overlays(c));
			assertNull(c.field_1773.postProcessor(), "a mild panic keeps the colours");
			game.run("tick 60");
			assertEquals(List.of(), overlays(c));
		}
	}

	@Test
	void insomniaConjuresEyesBandsBlinksAndThePhosphorShaderAtLevelThree() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("/sleep insomnia 3");
			boolean blinked = false, eyes = false;
			// Over 100 ticks, blinked and eyes are OR-ed so each stays true once any single tick
			// showed the blink overlay or a FLOATING_EYE.
			for (int i = 0; i < 100; i++) {
				game.run("tick");
				blinked |= overlays(c).equals(List.of("gradient x2", "fill x2", "gradient x2"));
				eyes |= conjured(c).stream().anyMatch(e -> e.kind() == MonsterKind.FLOATING_EYE);
			}
			assertTrue(blinked && eyes);
			assertEquals(ScreenEffects.PHOSPHOR, c.field_1773.postProcessor());
			assertTrue(conjured(c).stream().anyMatch(e -> e.kind() == MonsterKind.WINGED_EYE));
			// Dropping insomnia to 0 clears the conjured monsters, the overlays and the
			// post-processor within one tick.
			game.run("/sleep insomnia 0", "tick");
			assertTrue(conjured(c).isEmpty());
			assertEquals(List.of(), overlays(c));
			assertNull(c.field_1773.postProcessor());
		}
	}

	@Test
	void itemsOpenTheirScreensRevealMonstersAndKeepChalkZonesOnTheClient() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			game.run("give dont-try-to-sleep:nightlight_recipe", "use");
			assertInstanceOf(RecipeScreen.class, c.field_1755);
			// Attacking with the recipe item in hand also opens RecipeScreen.
			game.run("esc", "attack");
			assertInstanceOf(RecipeScreen.class, c.field_1755, "attacking with it in hand opens it too");
			game.run("esc", "give dont-try-to-sleep:lore_page", "use", "tick");
			assertTrue(frame(c).contains("Note 1."));
			// The book's first page shows "Notes read: 1/28." after one page is read; button 2
			// turns to that note's page.
			game.run("esc", "give dont-try-to-sleep:lore_book", "use", "tick");
			class_3872 book = assertInstanceOf(class_3872.class, c.field_1755);
			assertTrue(frame(c).contains("Notes read: 1/28."), "the progress page");
			game.run("click 2", "tick");
			assertTrue(frame(c).contains("Note 1."), "a page for each note read");

			// After using the monster eye, the spawned monster glows for the next 599 ticks and
			// stops on the 600th.
			game.run("esc", "/sleep spawn 1", "give dont-try-to-sleep:monster_eye", "use", "tick");
			SleepMonsterEntity keyhole = (SleepMonsterEntity) c.field_1687.entities().stream().filter(e -> e instanceof SleepMonsterEntity).findFirst().get();
			assertTrue(keyhole.method_5851());
			game.run("tick 598");
			assertTrue(keyhole.method_5851());
			game.run("tick");
			assertFalse(keyhole.method_5851(), "glows for 600 ticks");

			game.run("/sleep dream 30", "give dont-try-to-sleep:chalk");
			class_2338 floor = game.player().method_24515().method_10074();
			assertFalse(ItemEffectsClient.protectedAt(game.player().method_19538()));
			game.use(floor);
			game.run("tick");
			// at is method_24955 of the block above the floor, the spot where chalk was used; (2,
			// 30, 2) from it is protected while (3, 0, 1) is not, and after 599 more ticks the
			// spot itself is not protected.
			class_243 at = class_243.method_24955(floor.method_10084());
			assertTrue(ItemEffectsClient.protectedAt(at.method_1031(2, 30, 2)));
			assertFalse(ItemEffectsClient.protectedAt(at.method_1031(3, 0, 1)), "three blocks around, at any height");
			game.run("tick 599");
			assertFalse(ItemEffectsClient.protectedAt(at));
		}
	}

	@Test
	void onlyTheModsOwnLongLinesGoToTheChatLog() {
		try (Game game = new Game()) {
			int before = game.printed().length();
			String x50 = "x".repeat(50);
			// Worked lengths: "Exit: " + 50 x + " blocks away" is 68 characters and is logged,
			// while "Exit: 12 blocks away" has 20 and is not. As a title, 11 x gives 29 characters
			// and is logged; as a subtitle, 22 x gives 40 and is not. The plain 100-character text
			// and the advancement key are never logged.
			game.player().method_7353(class_2561.method_43469("item.dont-try-to-sleep.dream_compass.distance", x50), true);
			game.player().method_7353(class_2561.method_43469("item.dont-try-to-sleep.dream_compass.distance", "12"), true);
			game.player().method_7353(class_2561.method_43470(x50 + x50), true);
			game.player().method_7353(class_2561.method_43469("chat.type.advancement.task", x50, x50), true);
			game.player().field_13987.method_14364(new class_5904(class_2561.method_43469("item.dont-try-to-sleep.dream_compass.distance", "x".repeat(11))));
			game.player().field_13987.method_14364(new class_5903(class_2561.method_43469("item.dont-try-to-sleep.dream_compass.distance", "x".repeat(22))));
			assertEquals(List.of("[Chat] Exit: " + x50 + " blocks away", "[Chat] Exit: xxxxxxxxxxx blocks away"),
					game.printed().substring(before).lines().filter(l -> l.startsWith("[Chat] ")).toList(),
					"over 60 characters, and a title over 28; not short ones, other keys, plain text or a 40-character subtitle");
		}
	}

	@Test
	void theStrangledPanicsDesaturationWinsOverPhosphorAndShadersStayAloneWithoutIris() {
		try (Game game = new Game()) {
			class_310 c = game.console.client();
			// Insomnia 3 sets PHOSPHOR first, so the strangled panic is checked against an already
			// active shader.
			game.run("/sleep insomnia 3", "tick");
			assertEquals(ScreenEffects.PHOSPHOR, c.field_1773.postProcessor());
			// Dream 479 and 21 ticks send one PARALYSIS_END whose first byte is 2; DESATURATE
			// replaces PHOSPHOR, and 360 ticks later PHOSPHOR is back until insomnia is set to 0.
			game.run("/sleep dream 479", "tick 21");
			assertEquals(List.of(2), game.sent(com.talbenia.network.ModPackets.PARALYSIS_END).stream().map(p -> (int) p.data().getByte(0)).toList());
			assertEquals(ScreenEffects.DESATURATE, c.field_1773.postProcessor(), "caught: strangled");
			game.run("tick 360");
			assertEquals(ScreenEffects.PHOSPHOR, c.field_1773.postProcessor());
			game.run("/sleep insomnia 0", "tick");
			assertNull(c.field_1773.postProcessor());
			assertFalse(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("dont-try-to-sleep-shaders-off")));
		}
	}

	@Test
	void theDebugRunsFromTheCommandLineTakeTheirScreenshots() throws Exception {
		Path dir = Game.newRunDir();
		// Builds a child JVM from the same java binary, the first -javaagent argument of this JVM,
		// the run directory and debug flags as system properties, the same classpath, and the
		// Fabric Launcher as main class.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).findFirst().get(),
				"-DtalbeNia.runDir=" + dir, "-DtalbeNia.photos=true", "-DtalbeNia.heartCheck=true", "-DtalbeNia.sceneShots=true",
				"-cp", System.getProperty("java.class.path"), Launcher.class.getName()));
		Process run = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile()).start();
		// The script typed on standard input clicks the first button, runs 700 ticks, starts play,
		// runs 440 more and quits; closing the stream ends the input.
		run.getOutputStream().write("click 0\ntick 700\nplay\ntick 440\nquit\n".getBytes(StandardCharsets.UTF_8));
		run.getOutputStream().close();
		// The child must exit with 0; output and errors go to out.txt in the run directory.
		assertEquals(0, run.waitFor());
		try (var shots = Files.list(dir.resolve("screenshots"))) {
			List<String> names = shots.map(f -> f.getFileName().toString()).toList();
			// Expects one monster_ screenshot per MonsterKind, four scene_ screenshots and one
			// heart_check.png.
			assertEquals(List.of((long) MonsterKind.values().length, 4L, 1L), List.of(names.stream().filter(n -> n.startsWith("monster_")).count(),
					names.stream().filter(n -> n.startsWith("scene_")).count(), names.stream().filter(n -> n.equals("heart_check.png")).count()));
		}
		String out = Files.readString(dir.resolve("out.txt"));
		assertTrue(out.contains("HEARTCHECK 0 0 0 = Block{dont-try-to-sleep:heart}") && !out.contains("Unknown or incomplete command"), out);
	}
}
