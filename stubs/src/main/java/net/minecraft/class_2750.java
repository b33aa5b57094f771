// Stand-in for Minecraft's DoorHinge (1.20.1, intermediary names).
package net.minecraft;

public enum class_2750 {
	field_12588, field_12586;

	@Override
	public String toString() {
		return this == field_12588 ? "left" : "right";
	}
}
