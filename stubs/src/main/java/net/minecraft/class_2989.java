// Stand-in for Minecraft's ServerAdvancementLoader (1.20.1, intermediary names): the advancements in data/*/advancements/*.json.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2989 {
	private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

	public class_2989() {
		for (Map.Entry<class_2960, URL> e : ResourceFiles.find("data", "advancements", ".json").entrySet()) {
			try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				Map<String, String> criteria = new LinkedHashMap<>();
				for (Map.Entry<String, JsonElement> c : json.getAsJsonObject("criteria").entrySet())
					criteria.put(c.getKey(), c.getValue().getAsJsonObject().get("trigger").getAsString());
				class_2561 title = json.has("display")
						? class_2561.class_2562.fromJsonTree(json.getAsJsonObject("display").get("title"))
						: class_2561.method_43470(e.getKey().toString());
				// Only triggers and title are kept; parents, rewards and requirements are dropped.
				advancements.put(e.getKey(), new class_161(e.getKey(), criteria, title));
			} catch (IOException ex) {
				// Minecraft logs and skips a bad file; this stub throws.
				throw new IllegalStateException("Cannot read advancement " + e.getKey(), ex);
			}
		}
	}

	public class_161 method_12896(class_2960 id) {
		return advancements.get(id);
	}

	public Collection<class_161> method_12893() {
		return advancements.values();
	}
}
