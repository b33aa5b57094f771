// Stand-in for Minecraft's Language (1.20.1, intermediary names): the lines of assets/*/lang/<code>.json on the classpath, en_us under the chosen language.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
	private static class_2477 instance = load("en_us");
	private final Map<String, String> lines;

	private class_2477(Map<String, String> lines) {
		this.lines = lines;
	}

	public static class_2477 method_10517() {
		return instance;
	}

	/** Switches the language; keys the language lacks fall back to en_us. */
	public static void setLanguage(String code) {
		instance = load(code);
	}

	public String method_4679(String key) {
		return lines.getOrDefault(key, key);
	}

	public boolean method_4678(String key) {
		return lines.containsKey(key);
	}

	private static class_2477 load(String code) {
		Map<String, String> lines = new HashMap<>();
		read("en_us", lines);
		if (!code.equals("en_us")) read(code, lines);
		return new class_2477(lines);
	}

	private static void read(String code, Map<String, String> into) {
		for (Map.Entry<class_2960, URL> file : ResourceFiles.find("assets", "lang", ".json").entrySet()) {
			if (!file.getKey().method_12832().equals(code)) continue;
			try (Reader r = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : json.entrySet()) into.put(e.getKey(), e.getValue().getAsString());
			} catch (IOException e) {
				// An unreadable file throws here; the game logs the error and keeps the lines it
				// has.
				throw new IllegalStateException("Cannot read language " + file.getKey(), e);
			}
		}
	}
}
