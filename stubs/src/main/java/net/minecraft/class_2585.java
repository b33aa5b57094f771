// Stand-in for Minecraft's literal text content (1.20.1, intermediary names).
package net.minecraft;

public record class_2585(String string) implements class_7417 {
	public String resolve() {
		return string;
	}

	public void toJson(com.google.gson.JsonObject json) {
		json.addProperty("text", string);
	}
}
