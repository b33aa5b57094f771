// Stand-in helper for Minecraft's loot tables: reads data/<namespace>/loot_tables/<path>.json and rolls its pools of weighted item entries, no more.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LootTables {
	private LootTables() {
	}

	/** The stacks the table gives: each pool rolls its rolls (a number or a uniform min-max range) times over its entries by weight. */
	public static List<class_1799> roll(class_2960 id, class_5819 random) {
		List<class_1799> out = new ArrayList<>();
		String file = "data/" + id.method_12836() + "/loot_tables/" + id.method_12832() + ".json";
		try (InputStream in = LootTables.class.getClassLoader().getResourceAsStream(file)) {
			if (in == null) return out;
			JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement p : table.getAsJsonArray("pools")) {
				JsonObject pool = p.getAsJsonObject();
				JsonElement rolls = pool.get("rolls");
				int n = rolls.isJsonObject() ? random.method_39332(rolls.getAsJsonObject().get("min").getAsInt(), rolls.getAsJsonObject().get("max").getAsInt())
						: rolls.getAsInt();
				List<JsonObject> entries = new ArrayList<>();
				int total = 0;
				for (JsonElement e : pool.getAsJsonArray("entries")) {
					entries.add(e.getAsJsonObject());
					total += weight(e.getAsJsonObject());
				}
				for (int i = 0; i < n && total > 0; i++) {
					int pick = random.method_43048(total);
					for (JsonObject entry : entries)
						if ((pick -= weight(entry)) < 0) {
							out.add(new class_1799(class_7923.field_41178.method_10223(new class_2960(entry.get("name").getAsString()))));
							break;
						}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read loot table " + id, e);
		}
		return out;
	}

	private static int weight(JsonObject entry) {
		return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
	}
}
