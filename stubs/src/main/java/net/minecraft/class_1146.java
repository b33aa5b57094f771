// Stand-in for Minecraft's WeightedSoundSet (1.20.1, intermediary names): a sound event's entry in a sounds.json.
package net.minecraft;

public final class class_1146 {
}
