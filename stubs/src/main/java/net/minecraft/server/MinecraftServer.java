// Stand-in for Minecraft's MinecraftServer (1.20.1): the worlds from the data files, the tick loop, commands, tasks and saving.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ResourceFiles;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3232;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MinecraftServer {
	private final Path folder;
	private final long seed;
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager;
	private final class_2170 commandManager = new class_2170();
	private class_2989 advancementLoader;
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private int ticks;
	private long timeOfDay;

	/** Opens (or makes) the world in the folder; the seed comes from its level file when there is one. */
	public MinecraftServer(Path folder, long newSeed) throws IOException {
		this.folder = folder;
		class_2487 level = readLevel();
		this.seed = level.method_10545("Seed") ? level.method_10537("Seed") : newSeed;
		this.timeOfDay = level.method_10537("Time");
		this.playerManager = new class_3324(this, folder.resolve("playerdata"));
		Path dims = folder.resolve("dimensions");
		// Unlike the game, which takes the overworld generator from the world settings, this stub
		// always gives the overworld this fixed flat layer list.
		class_3232 flat = new class_3232(List.of(class_2246.field_9987.method_9564(), class_2246.field_10566.method_9564(),
				class_2246.field_10566.method_9564(), class_2246.field_10219.method_9564()));
		addWorld(class_1937.field_25179, class_2874.OVERWORLD, new class_2897(flat), dims.resolve("minecraft/overworld"));
		Map<class_2960, URL> types = ResourceFiles.find("data", "dimension_type", ".json");
		for (Map.Entry<class_2960, URL> e : ResourceFiles.find("data", "dimension", ".json").entrySet()) {
			JsonObject json = read(e.getValue());
			class_2960 typeId = new class_2960(json.get("type").getAsString());
			if (!types.containsKey(typeId)) throw new IllegalStateException("Unknown dimension type " + typeId + " for " + e.getKey());
			class_2874 type = class_2874.fromJson(read(types.get(typeId)));
			JsonObject gen = json.getAsJsonObject("generator");
			class_2960 genType = new class_2960(gen.get("type").getAsString());
			Codec<? extends class_2794> codec = class_7923.field_41157.method_10223(genType);
			if (codec == null) throw new IllegalStateException("Unknown chunk generator " + genType + " for " + e.getKey());
			addWorld(class_5321.method_29179(class_7924.field_41223, e.getKey()), type, codec.decode(gen),
					dims.resolve(e.getKey().method_12836() + "/" + e.getKey().method_12832()));
		}
	}

	private void addWorld(class_5321<class_1937> key, class_2874 type, class_2794 generator, Path dir) throws IOException {
		class_3218 world = new class_3218(this, key, type, generator, seed, dir);
		world.load();
		world.setTimeOfDay(timeOfDay);
		worlds.put(key, world);
	}

	private static JsonObject read(URL url) throws IOException {
		try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	private class_2487 readLevel() throws IOException {
		Path file = folder.resolve("level.dat");
		if (!Files.exists(file)) return new class_2487();
		// This stub reads level.dat as plain NBT with Seed and Time at the top level, whereas the
		// game gzips the file and nests them under a Data tag, so game files won't load here.
		try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
			return class_2487.read(in);
		}
	}

	/** Registers the commands (the mods' through CommandRegistrationCallback) and fires SERVER_STARTED. */
	public void start() {
		advancementLoader = new class_2989();
		// The registry access passed to command callbacks is null in this stub, whereas Fabric
		// passes a real one.
		CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), null, class_2170.class_5364.field_25419);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public class_3218 method_30002() {
		return worlds.get(class_1937.field_25179);
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_2170 method_3734() {
		return commandManager;
	}

	public class_2989 method_3851() {
		return advancementLoader;
	}

	public int method_3780() {
		return ticks;
	}

	public void setTimeOfDay(long t) {
		timeOfDay = t;
		for (class_3218 w : worlds.values()) w.setTimeOfDay(t);
	}

	/** Runs the task on the server thread, at the next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** One server tick: queued tasks, the worlds, the players, then END_SERVER_TICK. */
	public void tick() {
		ticks++;
		for (Runnable r; (r = tasks.poll()) != null; ) r.run();
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		setTimeOfDay(timeOfDay + 1);
		for (class_3218 w : worlds.values()) w.tick();
		for (var p : new ArrayList<>(playerManager.method_14571())) p.method_5773();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void save() throws IOException {
		Files.createDirectories(folder);
		class_2487 level = new class_2487();
		level.method_10544("Seed", seed);
		level.method_10544("Time", timeOfDay);
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(folder.resolve("level.dat")))) {
			level.write(out);
		}
		playerManager.saveAll();
		for (class_3218 w : worlds.values()) w.save();
	}

	public void stop() throws IOException {
		// Only SERVER_STOPPING fires here, whereas a real shutdown also fires SERVER_STOPPED
		// afterwards.
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (var p : new ArrayList<>(playerManager.method_14571())) playerManager.disconnect(p);
		save();
	}
}
