// Stand-in for Minecraft's Nameable (1.20.1, intermediary names).
package net.minecraft;

public interface class_1275 {
	class_2561 method_5477();

	default class_2561 method_5476() {
		return method_5477();
	}
}
