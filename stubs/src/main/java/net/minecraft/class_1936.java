// Stand-in for Minecraft's WorldAccess (1.20.1, intermediary names).
package net.minecraft;

public interface class_1936 extends class_4538, class_1945 {
}
