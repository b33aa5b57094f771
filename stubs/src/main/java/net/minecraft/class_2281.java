// Stand-in for Minecraft's ChestBlock (1.20.1, intermediary names): a chest that opens its screen.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
	public static final class_2753 field_10768 = class_2741.field_12481;

	public class_2281(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// Facing only: the game's chest also has type and waterlogged properties, so two chests
		// never join here.
		builder.method_11667(field_10768);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_2248.method_9541(1, 0, 1, 15, 14, 15);
	}

	/** Unpacks the loot, then opens the chest's screen on the player's client. */
	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		if (world.method_8321(pos) instanceof class_2621 chest && player instanceof class_3222 p && p.field_13987 != null) {
			chest.unpackLoot();
			p.field_13987.method_14364(new ChestScreen.Open(chest, p));
		}
		return class_1269.field_21466;
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		return method_9564().method_11657(field_10768, ctx.method_8042().method_10153());
	}

	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new class_2595(pos, state);
	}
}
