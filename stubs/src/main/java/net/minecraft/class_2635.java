// Stand-in for Minecraft's GameMessageS2CPacket (1.20.1, intermediary names): a chat or action-bar message.
package net.minecraft;

public record class_2635(class_2561 comp_763, boolean comp_906) implements class_2596 {
}
