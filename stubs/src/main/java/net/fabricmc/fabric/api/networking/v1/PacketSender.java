// Stand-in for Fabric API: PacketSender (sends a custom payload packet to the other side).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

@FunctionalInterface
public interface PacketSender {
	void sendPacket(class_2960 id, class_2540 buf);
}
