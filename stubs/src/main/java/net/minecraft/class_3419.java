// Stand-in for Minecraft's SoundCategory (1.20.1, intermediary names).
package net.minecraft;

public enum class_3419 {
	field_15250, field_15245, field_15251, field_15248, field_15256
}
