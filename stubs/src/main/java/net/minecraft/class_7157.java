// Stand-in for Minecraft's CommandRegistryAccess (1.20.1, intermediary names): nothing is looked up through it here.
package net.minecraft;

public interface class_7157 {
}
