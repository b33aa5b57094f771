// Stand-in for Minecraft's EntityLike (1.20.1, intermediary names).
package net.minecraft;

public interface class_5568 {
}
