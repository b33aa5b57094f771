// Stand-in for Minecraft's PistonBehavior (1.20.1, intermediary names).
package net.minecraft;

public enum class_3619 {
	field_15971, field_15972
}
