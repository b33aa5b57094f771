// Stand-in for Fabric API: ServerPlayNetworking (custom payloads between the server and a player's client).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

	private ServerPlayNetworking() {
	}

	/** @return false if the channel already has a receiver (the new one is then not registered). */
	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
		player.field_13987.method_14364(new class_2658(channel, buf));
	}

	/** A sender whose packets go to this player's client. */
	public static PacketSender getSender(class_3222 player) {
		return (channel, buf) -> send(player, channel, buf);
	}

	/**
	 * Stand-in only: the stand-in client calls this to deliver one of its packets to the
	 * receiver registered for the channel, on the calling thread.
	 *
	 * @return false when no receiver is registered for the channel.
	 */
	public static boolean receive(class_3222 player, class_2960 channel, class_2540 buf) {
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler == null) return false;
		handler.receive(player.method_5682(), player, player.field_13987, buf, getSender(player));
		return true;
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
				PacketSender responseSender);
	}
}
