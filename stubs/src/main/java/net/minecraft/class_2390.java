// Stand-in for Minecraft's DustParticleEffect (1.20.1, intermediary names).
package net.minecraft;

public record class_2390(org.joml.Vector3f color, float scale) implements class_2394 {
}
