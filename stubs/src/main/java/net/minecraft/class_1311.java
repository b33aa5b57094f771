// Stand-in for Minecraft's SpawnGroup (1.20.1, intermediary names).
package net.minecraft;

public enum class_1311 {
	field_6302
}
