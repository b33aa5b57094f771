// Stand-in for Minecraft's Stats (1.20.1, intermediary names): the custom statistics the mod reads.
package net.minecraft;

public final class class_3468 {
	private class_3468() {
	}

	public static final class_3448<class_2960> field_15419 = new class_3448<>();
	public static final class_2960 field_15429 = new class_2960("minecraft", "time_since_rest");
}
