package com.talbenia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.Console;
import net.minecraft.server.MinecraftServer;

/**
 * The game as the start command runs it, for tests: the loader calls the mod's entrypoints once
 * per test run, then each Game opens a new world and joins the player, driven by console lines.
 * The mod packets that reach the client are recorded.
 */
final class Game implements AutoCloseable {
	private static boolean loaded;

	final Path runDir;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final List<class_2596> received = new ArrayList<>();
	final Console console;

	Game() {
		this(newRunDir());
	}

	/** Opens the world kept in runDir (a new one if it holds none). */
	Game(Path runDir) {
		this(runDir, true);
	}

	/** With play false the game stays on its title screen. */
	Game(Path runDir, boolean play) {
		this.runDir = runDir;
		try {
			synchronized (Game.class) {
				if (!loaded) {
					Launcher.load(runDir);
					loaded = true;
				}
			}
			PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
			console = new Console(runDir, out) {
				@Override
				protected void receive(class_2596 packet) {
					received.add(packet);
				}
			};
			if (play) console.handle("play");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new run folder, deleted when the test run ends. */
	static Path newRunDir() {
		try {
			Path dir = Files.createTempDirectory("dont-try-to-sleep-run");
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try (var files = Files.walk(dir)) {
					files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
				} catch (IOException ignored) {
				}
			}));
			return dir;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Everything the game has printed so far. */
	String printed() {
		return bytes.toString(StandardCharsets.UTF_8);
	}

	/** Runs console lines and returns what they printed. */
	String run(String... lines) {
		int start = bytes.toString(StandardCharsets.UTF_8).length();
		for (String line : lines) console.handle(line);
		return bytes.toString(StandardCharsets.UTF_8).substring(start);
	}

	/** Night falls and the player puts a red bed down two blocks ahead (foot at 0 -60 2, head at 0 -60 3). */
	void placeBed() {
		run("/time set night", "give minecraft:red_bed", "use 0 -61 2");
	}

	/** Lies down in the bed that placeBed put down. */
	String sleep() {
		return run("use 0 -60 2");
	}

	/** Right-clicks that block. */
	String use(class_2338 pos) {
		return run("use " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
	}

	/** Moves the player to the middle of that block. */
	String tp(class_2338 pos) {
		return run("/tp @s " + (pos.method_10263() + 0.5) + " " + pos.method_10264() + " " + (pos.method_10260() + 0.5));
	}

	/** The nearest block of that kind in the layer at y within radius of the player, or null. */
	class_2338 find(class_2248 block, int y, int radius) {
		class_2338 feet = player().method_24515(), best = null;
		for (int dx = -radius; dx <= radius; dx++)
			for (int dz = -radius; dz <= radius; dz++) {
				class_2338 pos = new class_2338(feet.method_10263() + dx, y, feet.method_10260() + dz);
				if (player().method_37908().method_8320(pos).method_27852(block)
						&& (best == null || pos.method_10262(feet) < best.method_10262(feet))) best = pos;
			}
		return best;
	}

	class_3222 player() {
		return console.player();
	}

	MinecraftServer server() {
		return console.server();
	}

	/** The packets sent on a channel so far. */
	List<class_2658> sent(class_2960 channel) {
		return received.stream().filter(p -> p instanceof class_2658 m && m.channel().equals(channel)).map(p -> (class_2658) p).toList();
	}

	@Override
	public void close() {
		console.handle("quit");
	}
}
