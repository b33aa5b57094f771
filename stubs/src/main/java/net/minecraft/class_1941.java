// Stand-in for Minecraft's CollisionView (1.20.1, intermediary names).
package net.minecraft;

public interface class_1941 extends class_1922 {
}
