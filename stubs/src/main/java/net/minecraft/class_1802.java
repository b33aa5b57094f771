// Stand-in for Minecraft's Items (1.20.1, intermediary names): the vanilla items the mod names, registered under their ids.
package net.minecraft;

/**
 * This class holds only eight items, unlike Minecraft's full item list.
 */
public final class class_1802 {
	private class_1802() {
	}

	public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793())); // AIR
	public static final class_1792 field_8880 = register("poppy", new class_1747(class_2246.field_10449, new class_1792.class_1793())); // POPPY
	public static final class_1792 field_8491 = register("dandelion", new class_1747(class_2246.field_10182, new class_1792.class_1793())); // DANDELION
	public static final class_1792 field_17534 = register("cake", new class_1747(class_2246.field_10183, new class_1792.class_1793().method_7889(1))); // CAKE
	public static final class_1792 field_8423 = register("cookie", new class_1792(new class_1792.class_1793()
			.method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.1f).method_19242()))); // COOKIE
	public static final class_1792 field_8469 = register("glass_bottle", new class_1792(new class_1792.class_1793())); // GLASS_BOTTLE
	public static final class_1792 field_8428 = register("bowl", new class_1792(new class_1792.class_1793())); // BOWL
	/**
	 * A plain item here; Minecraft gives it its own item class.
	 */
	public static final class_1792 field_8360 = register("written_book", new class_1792(new class_1792.class_1793().method_7889(16))); // WRITTEN_BOOK

	private static class_1792 register(String path, class_1792 item) {
		return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), item);
	}
}
