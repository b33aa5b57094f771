// Stand-in for Minecraft's PlaySoundS2CPacket (1.20.1, intermediary names): a sound played in the world, sent to the players who hear it.
package net.minecraft;

public record class_2767(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) implements class_2596 {
}
