// Stand-in for Minecraft's TitleFadeS2CPacket (1.20.1, intermediary names).
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {
}
