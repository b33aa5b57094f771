// Stand-in for Minecraft's LanguageManager (1.20.1, intermediary names): the chosen language, switched at once in the stand-in's Language.
package net.minecraft;

public class class_1076 {
	private String language;

	public class_1076(String language) {
		method_4667(language);
	}

	public String method_4669() {
		return language;
	}

	public void method_4667(String language) {
		this.language = language;
		class_2477.setLanguage(language);
	}
}
