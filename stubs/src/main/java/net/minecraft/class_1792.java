// Stand-in for Minecraft's Item (1.20.1, intermediary names): settings, use, use time, finishing and tooltips.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
	private final class_1793 settings;

	public class_1792(class_1793 settings) {
		this.settings = settings;
	}

	/** The item of a block: the registered block item, else one made and registered under the block's id, as every game block has. */
	static class_1792 forBlock(class_2248 block) {
		for (class_1792 item : class_7923.field_41178)
			if (item instanceof class_1747 b && b.method_7711() == block) return item;
		// Unlike Minecraft's lookup, which gives air for a block without an item, this makes and
		// registers one.
		class_2960 id = class_7923.field_41175.method_10221(block);
		if (block.method_9564().method_26215() || class_7923.field_41178.method_10250(id)) return class_1802.field_8162;
		class_1747 item = block instanceof class_2323 ? new class_1765(block, new class_1793()) : new class_1747(block, new class_1793());
		return class_2378.method_10230(class_7923.field_41178, id, item);
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}

	public int maxCount() {
		return settings.maxDamage > 0 ? 1 : settings.maxCount;
	}

	public int maxDamage() {
		return settings.maxDamage;
	}

	public class_4174 method_19264() {
		return settings.food;
	}

	public boolean method_19263() {
		return settings.food != null;
	}

	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (method_19263()) {
			if (user.canEat(settings.food)) {
				user.method_6019(hand);
				return class_1271.method_22428(stack);
			}
			return class_1271.method_22431(stack);
		}
		return class_1271.method_22430(stack);
	}

	public class_1269 method_7884(class_1838 context) {
		return class_1269.field_5811;
	}

	public class_1839 method_7853(class_1799 stack) {
		return method_19263() ? class_1839.field_8950 : class_1839.field_8952;
	}

	public int method_7881(class_1799 stack) {
		// Always 32; Minecraft gives 16 for snack foods.
		return method_19263() ? 32 : 0;
	}

	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		return method_19263() ? user.method_18866(world, stack) : stack;
	}

	public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
	}

	public boolean method_7886(class_1799 stack) {
		// Always false; Minecraft shows a glint on enchanted stacks.
		return false;
	}

	public String method_7876() {
		class_2960 id = class_7923.field_41178.method_10221(this);
		return "item." + id.method_12836() + "." + id.method_12832();
	}

	public String method_7866(class_1799 stack) {
		return method_7876();
	}

	public class_2561 method_7864(class_1799 stack) {
		return class_2561.method_43471(method_7866(stack));
	}

	public static class class_1793 {
		int maxCount = 64;
		int maxDamage;
		class_4174 food;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_7895(int maxDamage) {
			this.maxDamage = maxDamage;
			this.maxCount = 1;
			return this;
		}

		public class_1793 method_7894(class_1814 rarity) {
			// Rarity is ignored here; Minecraft stores it.
			return this;
		}

		public class_1793 method_19265(class_4174 food) {
			this.food = food;
			return this;
		}
	}
}
