// Stand-in for Minecraft's DoubleBlockHalf (1.20.1, intermediary names).
package net.minecraft;

public enum class_2756 {
	field_12609, field_12607;

	@Override
	public String toString() {
		return this == field_12609 ? "upper" : "lower";
	}
}
