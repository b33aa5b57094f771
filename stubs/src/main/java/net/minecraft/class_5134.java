// Stand-in for Minecraft's EntityAttributes (1.20.1, intermediary names).
package net.minecraft;

public final class class_5134 {
	private class_5134() {
	}

	/**
	 * No bounds are given here; the game's attributes are clamped.
	 */
	public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20.0);
	public static final class_1320 field_23717 = new class_1320("attribute.name.generic.follow_range", 32.0);
	public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7);
}
