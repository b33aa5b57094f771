// Stand-in for Minecraft's Hand (1.20.1, intermediary names).
package net.minecraft;

public enum class_1268 {
	field_5808, field_5810
}
