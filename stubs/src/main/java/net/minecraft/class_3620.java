// Stand-in for Minecraft's MapColor (1.20.1, intermediary names): the map colours the mod gives its blocks, with their id and RGB.
package net.minecraft;

public class class_3620 {
	public static final class_3620 field_16008 = new class_3620(0, 0x000000); // CLEAR
	public static final class_3620 field_16016 = new class_3620(5, 0xA0A0FF); // PALE_PURPLE
	public static final class_3620 field_16004 = new class_3620(7, 0x007C00); // DARK_GREEN
	public static final class_3620 field_16022 = new class_3620(8, 0xFFFFFF); // WHITE
	public static final class_3620 field_15998 = new class_3620(16, 0xB24CD8); // MAGENTA
	public static final class_3620 field_16024 = new class_3620(17, 0x6699D8); // LIGHT_BLUE
	public static final class_3620 field_16010 = new class_3620(18, 0xE5E533); // YELLOW
	public static final class_3620 field_16030 = new class_3620(20, 0xF27FA5); // PINK
	public static final class_3620 field_15978 = new class_3620(21, 0x4C4C4C); // GRAY
	public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99); // CYAN
	public static final class_3620 field_16014 = new class_3620(24, 0x7F3FB2); // PURPLE
	public static final class_3620 field_15977 = new class_3620(26, 0x664C33); // BROWN
	public static final class_3620 field_16020 = new class_3620(28, 0x993333); // RED
	public static final class_3620 field_16009 = new class_3620(29, 0x191919); // BLACK
	public static final class_3620 field_15994 = new class_3620(30, 0xFAEE4D); // GOLD

	public final int id;
	public final int color;

	public class_3620(int id, int color) {
		this.id = id;
		this.color = color;
	}

	@Override
	public String toString() {
		return "MapColor{" + id + "}";
	}
}
