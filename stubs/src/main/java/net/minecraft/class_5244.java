// Stand-in for Minecraft's ScreenTexts (1.20.1, intermediary names): the common button texts.
package net.minecraft;

public final class class_5244 {
	public static final class_2561 field_24334 = translatable("gui.done", "Done");

	private class_5244() {
	}

	/** Stand-in: a translatable text that reads the fallback while no language file has the key (the game's own lines are not in the stand-in's language files). */
	static class_5250 translatable(String key, String fallback, Object... args) {
		return new class_5250(new WithFallback(key, fallback, args));
	}

	private static final class WithFallback extends class_2588 {
		private final String fallback;

		WithFallback(String key, String fallback, Object[] args) {
			super(key, args);
			this.fallback = fallback;
		}

		@Override
		public String resolve() {
			return class_2477.method_10517().method_4678(method_11022()) ? super.resolve() : fallback;
		}

		@Override
		public void toJson(com.google.gson.JsonObject json) {
			super.toJson(json);
			json.addProperty("fallback", fallback);
		}
	}
}
