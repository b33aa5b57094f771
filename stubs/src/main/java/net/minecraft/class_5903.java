// Stand-in for Minecraft's SubtitleS2CPacket (1.20.1, intermediary names).
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
}
