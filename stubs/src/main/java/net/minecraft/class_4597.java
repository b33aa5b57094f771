// Stand-in for Minecraft's VertexConsumerProvider (1.20.1, intermediary names): nothing is drawn, so it has no members.
package net.minecraft;

public interface class_4597 {
}
