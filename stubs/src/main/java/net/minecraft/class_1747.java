// Stand-in for Minecraft's BlockItem (1.20.1, intermediary names): places its block where it is used.
package net.minecraft;

public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block, class_1792.class_1793 settings) {
		super(settings);
		this.block = block;
	}

	public class_2248 method_7711() {
		return block;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1750 ctx = new class_1750(context);
		if (!ctx.method_7716()) return class_1269.field_5814;
		class_2680 state = block.method_9605(ctx);
		if (state == null) return class_1269.field_5814;
		class_1937 world = ctx.method_8045();
		class_2338 pos = ctx.method_8037();
		// No place sound plays and no entity collision check runs, unlike Minecraft.
		world.method_8652(pos, state, 11);
		block.method_9567(world, pos, state, ctx.method_8036(), ctx.method_8041());
		class_1657 player = ctx.method_8036();
		if (player == null || !player.method_31549().field_7477) ctx.method_8041().method_7934(1);
		return class_1269.method_29236(world.field_9236);
	}

	@Override
	public String method_7876() {
		return block.method_9539();
	}
}
