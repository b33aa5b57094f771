// Stand-in for Minecraft's EntityAttribute (1.20.1, intermediary names).
package net.minecraft;

public record class_1320(String translationKey, double fallback) {
}
