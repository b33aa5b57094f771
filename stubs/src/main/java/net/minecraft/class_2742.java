// Stand-in for Minecraft's BedPart (1.20.1, intermediary names).
package net.minecraft;

public enum class_2742 {
	field_12560, field_12557;

	@Override
	public String toString() {
		return this == field_12560 ? "head" : "foot";
	}
}
