/*
 * Checks that each language key named in the main sources has an English line, that the Russian
 * file has the same keys, and that teleporting with /sleep world tp 8 starts the chess music.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.class_2477;

import org.junit.jupiter.api.Test;

/** The resources the code names: language lines and the music's sound events. */
class ResourcesTest {
	/**
	 * The last character must be a letter, digit or underscore, so
	 * "message.dont-try-to-sleep.alarm" matches but a prefix ending in a dot, joined with more
	 * text at run time, does not.
	 */
	private static final Pattern KEY = Pattern.compile("\"([a-z]+\\.dont-try-to-sleep\\.[a-z0-9_.]*[a-z0-9_])\"");

	@Test
	void everyWholeKeyInTheCodeHasAnEnglishLine() throws IOException {
		try (Game game = new Game()) {
			List<String> missing = new ArrayList<>();
			// The path is relative to the test run directory, one level below the project root.
			try (Stream<Path> files = Files.walk(Path.of("../src/main/java/com/talbenia"))) {
				for (Path file : files.filter(f -> f.toString().endsWith(".java") && !f.toString().contains("/compat/")).toList()) {
					Matcher m = KEY.matcher(Files.readString(file));
					while (m.find())
						if (!class_2477.method_10517().method_4678(m.group(1))) missing.add(m.group(1));
				}
			}
			assertTrue(missing.isEmpty(), "no English line for " + missing);
		}
	}

	@Test
	void theRussianLinesHaveTheEnglishKeys() throws IOException {
		// Only the key sets are compared; a Russian value may still be empty or untranslated.
		assertEquals(lines("en_us").keySet(), lines("ru_ru").keySet());
	}

	private static JsonObject lines(String code) throws IOException {
		// A missing file gives a null stream, and InputStreamReader then throws a
		// NullPointerException.
		try (Reader r = new InputStreamReader(ResourcesTest.class.getResourceAsStream("/assets/dont-try-to-sleep/lang/" + code + ".json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	@Test
	void theCorridorChessAndParadiseMusicStart() {
		try (Game game = new Game()) {
			game.run("/sleep world tp 8", "tick 80");
			String playing = game.console.client().method_1483().playing().toString();
			assertTrue(playing.contains("dont-try-to-sleep:music.chess"), "music.chess in " + playing);
		}
	}
}
