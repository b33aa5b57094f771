// Stand-in for Minecraft's CameraSubmersionType (1.20.1, intermediary names).
package net.minecraft;

public enum class_5636 {
	field_27888
}
