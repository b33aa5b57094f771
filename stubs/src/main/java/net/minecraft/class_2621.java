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

	/** Fills the slots from the loot table with the chest's seed, the first time it is opened, as the game does: each stack into a random empty slot. */
	public void unpackLoot() {
		if (field_12037 == null) return;
		class_5819 random = class_5819.method_43049(field_12034);
		java.util.List<Integer> empty = new java.util.ArrayList<>();
		for (int i = 0; i < slots.length; i++)
			if (slots[i].method_7960()) empty.add(i);
		for (class_1799 stack : LootTables.roll(field_12037, random))
			if (!empty.isEmpty()) slots[empty.remove(random.method_43048(empty.size()))] = stack;
		field_12037 = null;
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
