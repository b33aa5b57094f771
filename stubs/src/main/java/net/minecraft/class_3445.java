// Stand-in for Minecraft's Stat (1.20.1, intermediary names): a statistic type and its value key.
package net.minecraft;

public record class_3445<T>(class_3448<T> type, T value) {
}
