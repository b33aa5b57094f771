// Stand-in for Minecraft's FlatChunkGeneratorConfig (1.20.1, intermediary names): the layer list, read from the dimension's "settings".
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;

public class class_3232 {
	public static final Codec<class_3232> field_24975 = Codec.of(class_3232::fromJson);
	private final List<class_2680> layers;
	private int minY;

	public class_3232(List<class_2680> layers) {
		this.layers = layers;
	}

	private static class_3232 fromJson(JsonElement json) {
		List<class_2680> layers = new ArrayList<>();
		for (JsonElement e : json.getAsJsonObject().getAsJsonArray("layers")) {
			JsonObject layer = e.getAsJsonObject();
			class_2960 id = new class_2960(layer.get("block").getAsString());
			if (!class_7923.field_41175.method_10250(id)) throw new IllegalArgumentException("Unknown block in flat layers: " + id);
			class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
			for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(state);
		}
		return new class_3232(layers);
	}

	/** One state per layer, from the bottom. */
	public List<class_2680> method_14312() {
		return layers;
	}

	public int minY() {
		return minY;
	}

	/** The world sets where the first layer lies (its dimension's min_y). */
	public void setMinY(int minY) {
		this.minY = minY;
	}
}
