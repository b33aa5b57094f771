// Stand-in for Minecraft's Goal (1.20.1, intermediary names): entity AI is a no-op here.
package net.minecraft;

public abstract class class_1352 {
}
