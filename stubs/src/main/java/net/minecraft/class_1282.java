// Stand-in for Minecraft's DamageSource (1.20.1, intermediary names).
package net.minecraft;

public record class_1282(String name) {
}
