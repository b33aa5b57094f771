// Stand-in for Minecraft's Formatting (1.20.1, intermediary names): chat colours and styles.
package net.minecraft;

public enum class_124 {
	field_1079, field_1064, field_1065, field_1080, field_1060, field_1075,
	field_1061, field_1076, field_1054, field_1068, field_1067, field_1056
}
