// Stand-in for Minecraft's Text (1.20.1, intermediary names): literal and translatable text with siblings.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;

public interface class_2561 extends com.mojang.brigadier.Message, class_5348 {
	class_7417 method_10851();

	List<class_2561> method_10855();

	@Override
	default String getString() {
		StringBuilder sb = new StringBuilder(method_10851().resolve());
		for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
		return sb.toString();
	}

	static class_5250 method_43470(String string) {
		return new class_5250(new class_2585(string));
	}

	static class_5250 method_43471(String key) {
		return new class_5250(new class_2588(key, new Object[0]));
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(new class_2588(key, args));
	}

	final class class_2562 {
		private class_2562() {
		}

		public static String method_10867(class_2561 text) {
			return toJsonTree(text).toString();
		}

		static JsonElement toJsonTree(class_2561 text) {
			JsonObject json = new JsonObject();
			text.method_10851().toJson(json);
			if (!text.method_10855().isEmpty()) {
				JsonArray extra = new JsonArray();
				for (class_2561 sibling : text.method_10855()) extra.add(toJsonTree(sibling));
				json.add("extra", extra);
			}
			return json;
		}

		public static class_5250 method_10877(String json) {
			return fromJsonTree(JsonParser.parseString(json));
		}

		static class_5250 fromJsonTree(JsonElement element) {
			if (element.isJsonPrimitive()) return method_43470(element.getAsString());
			JsonObject json = element.getAsJsonObject();
			class_5250 text;
			if (json.has("translate")) {
				Object[] args = new Object[0];
				if (json.has("with")) {
					JsonArray with = json.getAsJsonArray("with");
					args = new Object[with.size()];
					for (int i = 0; i < args.length; i++) args[i] = fromJsonTree(with.get(i));
				}
				text = method_43469(json.get("translate").getAsString(), args);
			} else {
				// An object with neither "text" nor "translate" becomes an empty literal here,
				// unlike Minecraft, which also reads kinds such as "score" or "keybind" and
				// otherwise throws; style keys such as "color" are ignored in this stub.
				text = method_43470(json.has("text") ? json.get("text").getAsString() : "");
			}
			if (json.has("extra"))
				for (JsonElement e : json.getAsJsonArray("extra")) text.method_10852(fromJsonTree(e));
			return text;
		}
	}
}
