// Stand-in for Minecraft's OtherClientPlayerEntity (1.20.1, intermediary names): another player as the client shows it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
	public class_745(class_638 world, GameProfile profile) {
		super(world, profile);
	}
}
