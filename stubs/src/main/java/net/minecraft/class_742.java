// Stand-in for Minecraft's AbstractClientPlayerEntity (1.20.1, intermediary names).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
	protected class_742(class_638 world, GameProfile profile) {
		super(world, class_2338.field_10980, 0, profile);
	}

	/**
	 * Always Steve's texture; the game returns the player's own skin once it has loaded.
	 */
	public class_2960 method_3117() {
		return new class_2960("minecraft", "textures/entity/player/wide/steve.png");
	}

	public String method_3121() {
		return "default";
	}

	@Override
	public void method_7353(class_2561 message, boolean actionBar) {
		if (actionBar) class_310.method_1551().field_1705.method_1758(message, false);
		else class_310.method_1551().field_1705.method_1743().method_1812(message);
	}
}
