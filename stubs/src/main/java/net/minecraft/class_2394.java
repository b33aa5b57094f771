// Stand-in for Minecraft's ParticleEffect (1.20.1, intermediary names): particles are not shown here.
package net.minecraft;

public interface class_2394 {
}
