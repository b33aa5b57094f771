// Stand-in for Minecraft's StructureWorldAccess (1.20.1, intermediary names): what a chunk generator writes through.
package net.minecraft;

public interface class_5281 extends class_5425 {
	long method_8412();
}
