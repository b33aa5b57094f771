// Stand-in for Minecraft's SpawnEggItem (1.20.1, intermediary names): spawns its entity on the block it is used on.
package net.minecraft;

public class class_1826 extends class_1792 {
	private final class_1299<? extends class_1308> type;

	/**
	 * The colors are ignored here.
	 */
	public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
		super(settings);
		this.type = type;
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		if (!(world instanceof class_3218 server)) return class_1269.field_5812;
		class_2338 pos = context.method_8037();
		// Used on a spawner, Minecraft sets its mob type; this always spawns a new mob.
		class_2338 at = world.method_8320(pos).method_26220(world, pos).method_1110() ? pos : pos.method_10093(context.method_8038());
		class_1297 entity = type.method_5883(server);
		if (entity == null) return class_1269.field_5811;
		float yaw = context.method_8036() == null ? 0 : context.method_8036().method_36454() + 180;
		entity.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, class_3532.method_15393(yaw), 0);
		server.method_8649(entity);
		class_1657 player = context.method_8036();
		if (player == null || !player.method_31549().field_7477) context.method_8041().method_7934(1);
		return class_1269.field_21466;
	}
}
