// Stand-in for Minecraft's PaintingVariant (1.20.1, intermediary names): a painting's size in pixels.
package net.minecraft;

public record class_1535(int method_6945, int method_6943) {
}
