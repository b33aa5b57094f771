// Stand-in for Minecraft's MinecraftClient (1.20.1, intermediary names): the title screen, joining the world, client ticks, one frame per tick, and the packets the server sends.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public class class_310 {
	private static class_310 instance;
	public final File field_1697;
	public final class_315 field_1690;
	public final class_327 field_1772 = new class_327();
	public final class_329 field_1705;
	public final class_757 field_1773 = new class_757();
	public final class_312 field_1729 = new class_312();
	public class_638 field_1687;
	public class_746 field_1724;
	public class_437 field_1755;
	private final class_1144 soundManager = new class_1144();
	private final class_1076 languageManager;
	private final class_1142 musicTracker = new class_1142();
	private final class_1041 window = new class_1041();
	private final class_276 framebuffer;
	private final PrintStream out;
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private MinecraftServer server;
	private class_332 lastFrame;
	private class_332 drawing;
	private boolean stopping;
	/** Packets that arrive while the player joins, read once the client player exists. */
	private final java.util.List<class_2596> early = new java.util.ArrayList<>();
	/** Sees each packet the server sends, before the client reads it (the console's hook). */
	public java.util.function.Consumer<class_2596> packetTap = p -> {
	};

	public class_310(Path runDirectory, PrintStream out) {
		instance = this;
		this.out = out;
		this.field_1697 = runDirectory.toFile();
		this.field_1690 = new class_315(field_1697);
		this.languageManager = new class_1076(field_1690.field_1883);
		this.field_1705 = new class_329(this);
		this.framebuffer = new class_276(window.method_4480(), window.method_4507());
		EntityRendererRegistry.createAll();
		method_1507(new class_442());
	}

	public static class_310 method_1551() {
		return instance;
	}

	/** Prints a line on the game console: the messages the player sees. */
	public void print(String line) {
		out.println(line);
	}

	public MinecraftServer server() {
		return server;
	}

	public boolean stopping() {
		return stopping;
	}

	/** The Quit Game button. */
	public void scheduleStop() {
		stopping = true;
	}

	/** Singleplayer: opens the world in run/saves/world and joins it. */
	public void joinWorld() {
		if (server != null) return;
		try {
			server = new MinecraftServer(field_1697.toPath().resolve("saves/world"), new java.util.Random().nextLong());
		} catch (IOException e) {
			throw new IllegalStateException("Cannot open the world", e);
		}
		server.start();
		String name = "Player";
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		method_1507(null);
		class_3222 serverPlayer = server.method_3760().join(profile, this::receive);
		class_634 handler = new class_634(server, serverPlayer);
		field_1687 = new class_638(serverPlayer.method_51469());
		field_1724 = new class_746(this, field_1687, handler);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ClientPlayNetworking::send, this);
		early.forEach(this::read);
		early.clear();
		print("[Game] " + name + " joined " + serverPlayer.method_37908().method_27983().method_29177());
	}

	/** Saves and leaves the world. */
	public void leaveWorld() throws IOException {
		if (server == null) return;
		if (field_1724 != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(field_1724.field_3944, this);
		runTasks();
		server.stop();
		server = null;
		field_1724 = null;
		field_1687 = null;
	}

	/** A packet from the server reaches the client: messages go to the HUD, mod packets to their receivers. */
	private void receive(class_2596 packet) {
		packetTap.accept(packet);
		if (field_1724 == null) early.add(packet);
		else read(packet);
	}

	private void read(class_2596 packet) {
		if (packet instanceof class_2635 m) {
			if (m.comp_906()) field_1705.method_1758(m.comp_763(), false);
			else field_1705.method_1743().method_1812(m.comp_763());
		} else if (packet instanceof class_5904 t) {
			field_1705.method_34004(t.text());
		} else if (packet instanceof class_5903 t) {
			field_1705.method_34002(t.text());
		} else if (packet instanceof class_5905 t) {
			field_1705.setTitleTicks(t.fadeIn(), t.stay(), t.fadeOut());
		} else if (packet instanceof ChestScreen.Open o) {
			method_1507(new ChestScreen(o));
		} else if (packet instanceof class_2658 p) {
			ClientPlayNetworking.receive(this, p.channel(), new class_2540(p.data().copy()));
		} else if (packet instanceof class_2985.AdvancementUpdate u) {
			execute(() -> {
				if (field_1724 != null) field_1724.field_3944.method_2869().update(u.progress());
			});
		}
	}

	/** Runs the task on the client thread, at the next client tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	private void runTasks() {
		for (Runnable r; (r = tasks.poll()) != null; ) r.run();
	}

	public void method_1507(class_437 screen) {
		if (field_1755 != null) field_1755.removed();
		if (screen == null && field_1724 == null && server == null) screen = new class_442();
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
	}

	public boolean method_1493() {
		return field_1755 != null && field_1755.method_25421() && server != null;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	public class_1076 method_1526() {
		return languageManager;
	}

	public class_1142 method_1538() {
		return musicTracker;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_276 method_1522() {
		return framebuffer;
	}

	/** Reloads the resources: the language files in the chosen language. */
	public CompletableFuture<Void> method_1521() {
		class_2477.setLanguage(languageManager.method_4669());
		return CompletableFuture.completedFuture(null);
	}

	/** One game tick: the server tick (unless paused), then the client tick, then a frame. */
	public void tick() {
		if (server != null && !method_1493()) server.tick();
		clientTick();
		render();
	}

	private void clientTick() {
		soundManager.tick();
		ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
		runTasks();
		if (field_1755 != null) field_1755.method_25393();
		field_1705.tick();
		if (field_1724 != null) {
			class_3218 now = field_1724.field_3944.serverPlayer().method_51469();
			if (field_1687 == null || field_1687.serverWorld() != now) {
				field_1687 = new class_638(now);
				field_1724.setClientWorld(field_1687);
			}
			field_1724.method_5773();
			field_1687.tickEntities();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	/** One frame: the camera, the fog, the HUD and HudRenderCallback, then the open screen. */
	public void render() {
		class_332 context = new class_332(this);
		drawing = context;
		if (field_1724 != null && field_1687 != null) {
			class_4184 camera = field_1773.method_19418();
			camera.method_19321(field_1687, field_1724, false, false, 1.0f);
			class_758.method_3210(camera, 1.0f, field_1687, 10, 0.0f);
			class_758.method_3211(camera, class_758.class_4596.field_20945, 160.0f, false, 1.0f);
			class_758.method_3211(camera, class_758.class_4596.field_20946, 160.0f, false, 1.0f);
			field_1705.method_1753(context, 1.0f);
		}
		if (field_1755 != null)
			field_1755.method_25394(context, (int) (field_1729.method_1603() / class_1041.SCALE), (int) (field_1729.method_1604() / class_1041.SCALE), 1.0f);
		lastFrame = context;
		drawing = null;
	}

	/** The frame being drawn now, or null between frames. */
	public class_332 drawing() {
		return drawing;
	}

	/** What the last frame drew. */
	public class_332 lastFrame() {
		return lastFrame;
	}
}
