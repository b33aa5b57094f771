// Stand-in for Minecraft's Position (1.20.1, intermediary names): an x, y, z point.
package net.minecraft;

public interface class_2374 {
	double method_10216();

	double method_10214();

	double method_10215();
}
