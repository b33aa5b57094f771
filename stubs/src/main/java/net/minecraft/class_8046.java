// Stand-in for Minecraft's Ownable (1.20.1, intermediary names).
package net.minecraft;

public interface class_8046 {
}
