// Stand-in for Minecraft's BlockStateParticleEffect (1.20.1, intermediary names).
package net.minecraft;

public record class_2388(class_2396<class_2388> type, class_2680 state) implements class_2394 {
}
