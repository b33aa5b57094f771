// Stand-in for Minecraft's TextContent (1.20.1, intermediary names): what a text says, before its siblings.
package net.minecraft;

public interface class_7417 {
	/** The content in the current language. */
	String resolve();

	/** Writes this content's fields into the text's JSON object. */
	void toJson(com.google.gson.JsonObject json);
}
