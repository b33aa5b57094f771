// Stand-in for Minecraft's MapColor (1.20.1, intermediary names): the map colours the mod gives its blocks (nothing reads them here).
package net.minecraft;

public class class_3620 {
	public static final class_3620 field_16016 = new class_3620(); // PALE_PURPLE
	public static final class_3620 field_16004 = new class_3620(); // DARK_GREEN
	public static final class_3620 field_16022 = new class_3620(); // WHITE
	public static final class_3620 field_15998 = new class_3620(); // MAGENTA
	public static final class_3620 field_16024 = new class_3620(); // LIGHT_BLUE
	public static final class_3620 field_16010 = new class_3620(); // YELLOW
	public static final class_3620 field_16030 = new class_3620(); // PINK
	public static final class_3620 field_15978 = new class_3620(); // GRAY
	public static final class_3620 field_16026 = new class_3620(); // CYAN
	public static final class_3620 field_16014 = new class_3620(); // PURPLE
	public static final class_3620 field_15977 = new class_3620(); // BROWN
	public static final class_3620 field_16020 = new class_3620(); // RED
	public static final class_3620 field_16009 = new class_3620(); // BLACK
	public static final class_3620 field_15994 = new class_3620(); // GOLD
}
