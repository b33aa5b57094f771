// Stand-in for Minecraft's LootableContainerBlockEntity (1.20.1, intermediary names): slots plus the loot table id they come from.
package net.minecraft;

public abstract class class_2621 extends class_2586 implements class_1263 {
	private final class_1799[] slots;
	protected class_2960 field_12037;
	protected long field_12034;

	protected class_2621(class_2338 pos, class_2680 state, int size) {
		super(pos, state);
		slots = new class_1799[size];
		java.util.Arrays.fill(slots, class_1799.field_8037);
	}

	public void method_11285(class_2960 lootTable, long seed) {
		field_12037 = lootTable;
		field_12034 = seed;
	}

	public class_2960 lootTable() {
		return field_12037;
	}

	public int method_5439() {
		return slots.length;
	}

	public class_1799 method_5438(int slot) {
		return slots[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		slots[slot] = stack;
	}
}
