// Stand-in for Minecraft's I18n (1.20.1, intermediary names): a language line in the current language, formatted.
package net.minecraft;

public class class_1074 {
	public static String method_4662(String key, Object... args) {
		return new class_2588(key, args).resolve();
	}
}
