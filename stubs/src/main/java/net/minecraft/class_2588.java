// Stand-in for Minecraft's TranslatableTextContent (1.20.1, intermediary names): a language key and its arguments.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class class_2588 implements class_7417 {
	private final String key;
	private final Object[] args;

	public class_2588(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String method_11022() {
		return key;
	}

	/** The language line with %s (and %1$s) filled in; the key itself when no language has it. */
	public String resolve() {
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			shown[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
		String pattern = class_2477.method_10517().method_4679(key);
		try {
			return String.format(pattern.replace("%d", "%s"), shown);
		} catch (java.util.IllegalFormatException e) {
			return pattern;
		}
	}

	public void toJson(JsonObject json) {
		json.addProperty("translate", key);
		if (args.length > 0) {
			JsonArray with = new JsonArray();
			for (Object a : args) {
				if (a instanceof class_2561 t) with.add(class_2561.class_2562.toJsonTree(t));
				else with.add(String.valueOf(a));
			}
			json.add("with", with);
		}
	}
}
