// Stand-in for Minecraft's StatusEffects (1.20.1, intermediary names): the effects the mod gives and clears, one registered instance each.
package net.minecraft;

public final class class_1294 {
	private class_1294() {
	}

	public static final class_1291 field_5904 = register("speed"); // SPEED
	public static final class_1291 field_5909 = register("slowness"); // SLOWNESS
	public static final class_1291 field_5917 = register("haste"); // HASTE
	public static final class_1291 field_5916 = register("nausea"); // NAUSEA
	public static final class_1291 field_5924 = register("regeneration"); // REGENERATION
	public static final class_1291 field_5919 = register("blindness"); // BLINDNESS
	public static final class_1291 field_5903 = register("hunger"); // HUNGER
	public static final class_1291 field_5911 = register("weakness"); // WEAKNESS
	public static final class_1291 field_38092 = register("darkness"); // DARKNESS

	private static class_1291 register(String path) {
		return class_2378.method_10230(class_7923.field_41174, new class_2960("minecraft", path), new class_1291());
	}
}
