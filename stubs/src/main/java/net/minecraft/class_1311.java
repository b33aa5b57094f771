// Stand-in for Minecraft's SpawnGroup (1.20.1, intermediary names).
package net.minecraft;

public enum class_1311 {
	field_6302, field_6294, field_6303, field_6305, field_6300, field_24460, field_30092, field_17715
}
