// Stand-in for Minecraft's StructureAccessor (1.20.1, intermediary names): there are no structures here.
package net.minecraft;

public final class class_5138 {
	public static final class_5138 NONE = new class_5138();
}
