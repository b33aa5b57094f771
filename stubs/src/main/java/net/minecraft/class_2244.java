// Stand-in for Minecraft's BedBlock (1.20.1, intermediary names): two parts; using it lies the player down.
package net.minecraft;

import java.util.Optional;

public class class_2244 extends class_2383 {
	public static final class_2754<class_2742> field_9967 = class_2741.field_12483;
	public static final class_2746 field_9968 = class_2741.field_12528;

	public class_2244(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_9967, class_2742.field_12557).method_11657(field_9968, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11177, field_9967, field_9968);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// A plain box 9 pixels high, where the game's bed outline is a slab raised on four legs.
		return class_2248.method_9541(0, 0, 0, 16, 9, 16);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		class_2350 facing = ctx.method_8042();
		return ctx.method_8045().method_8320(ctx.method_8037().method_10093(facing)).method_26215() ? method_9564().method_11657(field_11177, facing) : null;
	}

	@Override
	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
		world.method_8652(pos.method_10093(state.method_11654(field_11177)), state.method_11657(field_9967, class_2742.field_12560), 3);
	}

	/** The head part of the bed that a part belongs to. */
	public static class_2338 head(class_2680 state, class_2338 pos) {
		return state.method_11654(field_9967) == class_2742.field_12560 ? pos : pos.method_10093(state.method_11654(field_11177));
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		if (world.field_9236) return class_1269.field_21466;
		if (player instanceof class_3222 sp) {
			class_1657.class_1658 reason = sp.trySleep(head(state, pos));
			if (reason != null && reason.message() != null) sp.method_7353(reason.message(), true);
		}
		return class_1269.field_5812;
	}

	/** A free standing place next to the bed, for a sleeper who wakes. */
	public static Optional<class_243> method_9484(class_1299<?> type, class_1941 world, class_2338 pos, class_2350 facing, float yaw) {
		// Ignores type, facing and yaw, which the game's version uses to prefer spots beside the
		// bed and to fit the entity's size.
		for (class_2338 p : class_2338.method_25996(pos, 2, 1, 2)) {
			if (world.method_8320(p.method_10074()).method_26220(world, p.method_10074()).method_1110()) continue;
			if (!world.method_8320(p).method_26220(world, p).method_1110()) continue;
			if (!world.method_8320(p.method_10084()).method_26220(world, p.method_10084()).method_1110()) continue;
			return Optional.of(class_243.method_24955(p));
		}
		return Optional.empty();
	}
}
