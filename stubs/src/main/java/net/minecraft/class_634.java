// Stand-in for Minecraft's ClientPlayNetworkHandler (1.20.1, intermediary names): the client's side of the connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_634 {
	private final class_632 advancements = new class_632();
	private final MinecraftServer server;
	private final class_3222 serverPlayer;

	public class_634(MinecraftServer server, class_3222 serverPlayer) {
		this.server = server;
		this.serverPlayer = serverPlayer;
	}

	public class_632 method_2869() {
		return advancements;
	}

	/** Sends a chat command (without its slash), run by the server as the player. */
	public void method_45730(String command) {
		server.execute(() -> server.method_3734().execute(commandSource(), command));
	}

	private class_2168 commandSource() {
		class_3222 p = server.method_3760().method_14602(serverPlayer.method_5667());
		return new class_2168(p::method_43496, p.method_19538(), p.method_51469(), 4, server, p);
	}

	public MinecraftServer server() {
		return server;
	}

	/** The player on the server side of this connection now (a respawn makes a new one). */
	public class_3222 serverPlayer() {
		class_3222 p = server.method_3760().method_14602(serverPlayer.method_5667());
		return p != null ? p : serverPlayer;
	}
}
