// Stand-in for Minecraft's ServerCommandSource (1.20.1, intermediary names): who runs a command, where, and where its answers go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
	private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player"));
	private final class_2165 output;
	private final MinecraftServer server;
	private final class_1297 entity;
	private final class_3218 world;
	private final class_243 position;
	private final int level;

	public class_2168(class_2165 output, class_243 position, class_3218 world, int level, MinecraftServer server, class_1297 entity) {
		this.output = output;
		this.position = position;
		this.world = world;
		this.level = level;
		this.server = server;
		this.entity = entity;
	}

	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public class_3218 method_9225() {
		return world;
	}

	public class_243 method_9222() {
		return position;
	}

	public class_3222 method_9207() throws CommandSyntaxException {
		if (entity instanceof class_3222 p) return p;
		throw NOT_PLAYER.create();
	}

	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// Ignores the broadcast flag and always sends to the output; the game's version also
		// relays feedback to operators when asked and stays quiet for silent sources.
		output.method_43496(feedback.get());
	}

	public void method_9213(class_2561 message) {
		output.method_43496(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
	}
}
