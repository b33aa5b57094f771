// Stand-in for Minecraft's TooltipContext (1.20.1, intermediary names).
package net.minecraft;

public interface class_1836 {
}
