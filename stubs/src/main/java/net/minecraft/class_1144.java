// Stand-in for Minecraft's SoundManager (1.20.1, intermediary names): the sounds playing (nothing is heard) and the sounds.json entries.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

public class class_1144 {
	private final List<class_1113> playing = new ArrayList<>();
	/** Namespace to its events (path to entry), read once from every assets/<namespace>/sounds.json. */
	private final Map<String, Map<String, class_1146>> sets = new HashMap<>();

	public class_1144() {
	}

	/** Starts the sound (again, if it is a new instance); an instance already playing stays as it is. */
	public void method_4873(class_1113 sound) {
		if (!playing.contains(sound)) playing.add(sound);
	}

	public boolean method_4877(class_1113 sound) {
		return playing.contains(sound);
	}

	/** The event's entry in the sounds.json files on the classpath, or null when none names it. */
	public class_1146 method_4869(class_2960 id) {
		return sets.computeIfAbsent(id.method_12836(), class_1144::read).get(id.method_12832());
	}

	/**
	 * Stand-in: one client tick of the sounds. One-shot sounds (not tickable, not repeating) played
	 * before this tick have ended; tickable sounds are ticked; done ones are dropped.
	 */
	public void tick() {
		for (class_1113 sound : new ArrayList<>(playing)) {
			if (sound instanceof class_1117 tickable) {
				if (!tickable.isDone()) tickable.method_16896();
				if (tickable.isDone()) playing.remove(sound);
			} else if (!(sound instanceof class_1102 a && a.isRepeatable())) {
				playing.remove(sound);
			}
		}
	}

	/** Stand-in: the sounds playing now, in the order they started. */
	public List<class_1113> playing() {
		return List.copyOf(playing);
	}

	private static Map<String, class_1146> read(String namespace) {
		Map<String, class_1146> out = new HashMap<>();
		try {
			Enumeration<URL> files = class_1144.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json");
			while (files.hasMoreElements()) {
				try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
					for (String event : JsonParser.parseReader(reader).getAsJsonObject().keySet()) out.put(event, new class_1146());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Reading assets/" + namespace + "/sounds.json", e);
		}
		return out;
	}
}
