// Stand-in for Minecraft's CustomPayloadS2CPacket (1.20.1, intermediary names): a mod channel and its bytes.
package net.minecraft;

public record class_2658(class_2960 channel, class_2540 data) implements class_2596 {
}
