// Stand-in for Minecraft's Inventory (1.20.1, intermediary names).
package net.minecraft;

public interface class_1263 {
	int method_5439();

	class_1799 method_5438(int slot);

	default int method_18861(class_1792 item) {
		int n = 0;
		for (int i = 0; i < method_5439(); i++)
			if (method_5438(i).method_7909() == item) n += method_5438(i).method_7947();
		return n;
	}
}
