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
			console.handle("play");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static Path newRunDir() {
		try {
			return Files.createTempDirectory("dont-try-to-sleep-run");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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
