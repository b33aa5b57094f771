// Stand-in for Minecraft's FeatureRendererContext (1.20.1, intermediary names): what a feature renderer draws on.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
}
