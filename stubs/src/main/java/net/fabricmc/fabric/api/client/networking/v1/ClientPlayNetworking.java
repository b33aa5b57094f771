// Stand-in for Fabric API: ClientPlayNetworking (custom payloads between the client and the server).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

	private ClientPlayNetworking() {
	}

	public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
		return RECEIVERS.putIfAbsent(channel, handler) == null;
	}

	/** Sends a packet to the server, whose receiver runs on the server thread. */
	public static void send(class_2960 channel, class_2540 buf) {
		class_634 handler = class_310.method_1551().field_1724.field_3944;
		handler.server().execute(() -> ServerPlayNetworking.receive(handler.serverPlayer(), channel, buf));
	}

	/**
	 * Stand-in only: the client calls this for each mod packet the server sent; the receiver runs
	 * as it does in the game, on the network thread, and schedules its work with client.execute.
	 *
	 * @return false when no receiver is registered for the channel.
	 */
	public static boolean receive(class_310 client, class_2960 channel, class_2540 buf) {
		PlayChannelHandler handler = RECEIVERS.get(channel);
		if (handler == null) return false;
		handler.receive(client, client.field_1724.field_3944, buf, ClientPlayNetworking::send);
		return true;
	}

	@FunctionalInterface
	public interface PlayChannelHandler {
		void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
	}
}
