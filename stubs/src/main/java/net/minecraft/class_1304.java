// Stand-in for Minecraft's EquipmentSlot (1.20.1, intermediary names).
package net.minecraft;

public enum class_1304 {
	field_6173, field_6171
}
