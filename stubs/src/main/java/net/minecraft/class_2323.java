// Stand-in for Minecraft's DoorBlock (1.20.1, intermediary names): two halves that open together.
package net.minecraft;

public class class_2323 extends class_2248 {
	public static final class_2753 field_10938 = class_2741.field_12481;
	public static final class_2746 field_10945 = class_2741.field_12537;
	public static final class_2754<class_2750> field_10941 = class_2741.field_12520;
	public static final class_2746 field_10940 = class_2741.field_12484;
	public static final class_2754<class_2756> field_10946 = class_2741.field_12533;

	public class_2323(class_4970.class_2251 settings, class_8177 type) {
		// Ignores the type, from which the game's door takes its sounds and whether a hand may
		// open it.
		super(settings);
		method_9590(method_9564().method_11657(field_10946, class_2756.field_12607).method_11657(field_10945, false).method_11657(field_10940, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_10946, field_10938, field_10945, field_10941, field_10940);
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		class_2350 f = state.method_11654(field_10938);
		if (state.method_11654(field_10945))
			f = state.method_11654(field_10941) == class_2750.field_12586 ? f.method_10160() : f.method_10170();
		return switch (f) {
			case field_11043 -> class_2248.method_9541(0, 0, 13, 16, 16, 16);
			case field_11035 -> class_2248.method_9541(0, 0, 0, 16, 16, 3);
			case field_11039 -> class_2248.method_9541(13, 0, 0, 16, 16, 16);
			default -> class_2248.method_9541(0, 0, 0, 3, 16, 16);
		};
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		// Sets facing only; the game's door also picks its hinge from neighbours and refuses
		// placement where the block above can't be replaced.
		return method_9564().method_11657(field_10938, ctx.method_8042());
	}

	@Override
	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
		world.method_8652(pos.method_10084(), state.method_11657(field_10946, class_2756.field_12609), 3);
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		boolean open = !state.method_11654(field_10945);
		class_2338 other = state.method_11654(field_10946) == class_2756.field_12607 ? pos.method_10084() : pos.method_10074();
		world.method_8652(pos, state.method_11657(field_10945, open), 10);
		class_2680 otherState = world.method_8320(other);
		if (otherState.method_27852(this)) world.method_8652(other, otherState.method_11657(field_10945, open), 10);
		return class_1269.method_29236(world.field_9236);
	}
}
