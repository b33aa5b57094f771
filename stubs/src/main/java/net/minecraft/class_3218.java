// Stand-in for Minecraft's ServerWorld (1.20.1, intermediary names): generates chunks from its generator, ticks time and entities, skips the night, saves its blocks.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps a dimension's chunks and entities, generating each chunk when first reached, ticks time,
 * entities and the night skip, and saves and loads its blocks through a gzipped chunks.bin with a
 * palette of block states.
 */
public class class_3218 extends class_1937 implements class_5281 {
	private final MinecraftServer server;
	private final class_2794 generator;
	private final long seed;
	private final class_26 persistentStates;
	private final Path folder;
	private int generating;

	public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2874 dimension, class_2794 generator, long seed, Path folder) {
		super(key, dimension, false);
		this.server = server;
		this.generator = generator;
		this.seed = seed;
		this.folder = folder;
		this.persistentStates = new class_26(folder.resolve("data"));
		if (generator instanceof class_2897 flat) flat.method_28545().setMinY(dimension.comp_651());
	}

	public class_3218 method_8410() {
		return this;
	}

	public long method_8412() {
		return seed;
	}

	public class_26 method_17983() {
		return persistentStates;
	}

	public void method_29199(long timeOfDay) {
		server.setTimeOfDay(timeOfDay);
	}

	/**
	 * The chunk at a position. Outside generation it is generated fully (layers, then the generator's features);
	 * while another chunk's features run, a chunk they touch gets only its layers now and its features when it is
	 * next reached, so generation never runs away across the world.
	 */
	@Override
	protected class_2791 chunk(int cx, int cz) {
		long key = class_1923.method_8331(cx, cz);
		class_2791 chunk = chunks.get(key);
		if (chunk == null) {
			chunk = new class_2791(new class_1923(cx, cz), method_31607(), method_8597().comp_652());
			chunks.put(key, chunk);
		}
		if (chunk.status == class_2791.Status.EMPTY) {
			generator.populate(chunk);
			chunk.status = class_2791.Status.LAYERS;
			for (int y = method_31607(); y < method_31600(); y++)
				if (chunk.get(0, y, 0).method_26213() > 0)
					for (int x = 0; x < 16; x++)
						for (int z = 0; z < 16; z++) lightSources.add(new class_2338((cx << 4) + x, y, (cz << 4) + z));
		}
		if (chunk.status == class_2791.Status.LAYERS && generating == 0) {
			chunk.status = class_2791.Status.GENERATING;
			generating++;
			try {
				generator.method_12102(this, chunk, class_5138.NONE);
			} finally {
				generating--;
				chunk.status = class_2791.Status.FULL;
			}
		}
		return chunk;
	}

	public void addPlayer(class_3222 player) {
		method_8649(player);
	}

	public List<class_3222> method_18456() {
		List<class_3222> out = new ArrayList<>();
		for (class_1297 e : entities)
			if (e instanceof class_3222 p) out.add(p);
		return out;
	}

	/** Sends the sound to each player here within its range (16 blocks times its volume), but the one who made it. */
	@Override
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		double range = 16.0 * Math.max(1.0f, volume);
		for (class_3222 p : method_18456())
			if (p != except && p.field_13987 != null && p.method_5707(new class_243(x, y, z)) < range * range)
				p.field_13987.method_14364(new class_2767(sound, category, x, y, z, volume, pitch));
	}

	/**
	 * This stub sends no particles and returns count unchanged, unlike Minecraft, which sends a
	 * particle packet to each player in the world and returns how many players it sent one to.
	 */
	public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return count;
	}

	/**
	 * This stub sends nothing and always returns true, unlike Minecraft, which sends the particle
	 * only to a viewer in this world who is near enough (farther when forced) and returns whether
	 * it did.
	 */
	public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y, double z, int count,
			double dx, double dy, double dz, double speed) {
		return true;
	}

	/** Chunks within this many of a player's chunk are kept loaded (generated), as the view distance does. */
	public static final int VIEW_DISTANCE = 4;

	/** One tick: the chunks around players, the entities, then the night skip when every player here has slept long enough and no mod holds it. */
	public void tick() {
		time++;
		for (class_3222 p : method_18456()) {
			int pcx = p.method_31477() >> 4, pcz = p.method_31479() >> 4;
			for (int cx = pcx - VIEW_DISTANCE; cx <= pcx + VIEW_DISTANCE; cx++)
				for (int cz = pcz - VIEW_DISTANCE; cz <= pcz + VIEW_DISTANCE; cz++) chunk(cx, cz);
		}
		for (class_1297 e : new ArrayList<>(entities))
			if (!e.method_31481() && !(e instanceof class_3222)) e.method_5773();
		List<class_3222> players = method_18456();
		if (method_27983().equals(class_1937.field_25179) && !players.isEmpty()) {
			boolean all = true;
			for (class_3222 p : players)
				if (!p.method_7276() || !EntitySleepEvents.ALLOW_RESETTING_TIME.invoker().allowResettingTime(p)) all = false;
			if (all) {
				long t = method_8532();
				server.setTimeOfDay(t + 24000L - Math.floorMod(t, 24000L));
				for (class_3222 p : players)
					if (p.method_6113()) p.method_7358(false, false);
			}
		}
	}

	// ---- saving ----

	public void save() throws IOException {
		persistentStates.save();
		Files.createDirectories(folder);
		Map<class_2680, Integer> ids = new HashMap<>();
		List<class_2680> palette = new ArrayList<>();
		try (DataOutputStream out = new DataOutputStream(new java.io.BufferedOutputStream(new java.util.zip.GZIPOutputStream(Files.newOutputStream(folder.resolve("chunks.bin")))))) {
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(body);
			b.writeInt(chunks.size());
			for (class_2791 c : chunks.values()) {
				b.writeInt(c.method_12004().field_9181);
				b.writeInt(c.method_12004().field_9180);
				c.write(b, s -> ids.computeIfAbsent(s, k -> {
					palette.add(k);
					return palette.size() - 1;
				}));
			}
			out.writeInt(palette.size());
			for (class_2680 s : palette) out.writeUTF(StateNames.write(s));
			body.writeTo(out);
		}
	}

	public void load() throws IOException {
		Path file = folder.resolve("chunks.bin");
		if (!Files.exists(file)) return;
		try (DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(new java.util.zip.GZIPInputStream(Files.newInputStream(file))))) {
			List<class_2680> palette = new ArrayList<>();
			int n = in.readInt();
			for (int i = 0; i < n; i++) palette.add(StateNames.read(in.readUTF()));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int cx = in.readInt(), cz = in.readInt();
				class_2791 c = new class_2791(new class_1923(cx, cz), method_31607(), method_8597().comp_652());
				c.read(in, palette::get);
				if (c.status == class_2791.Status.GENERATING) c.status = class_2791.Status.FULL;
				chunks.put(class_1923.method_8331(cx, cz), c);
				for (int x = 0; x < 16; x++)
					for (int z = 0; z < 16; z++)
						for (int y = method_31607(); y < method_31600(); y++) {
							class_2680 s = c.get(x, y, z);
							class_2338 p = new class_2338((cx << 4) + x, y, (cz << 4) + z);
							if (s.method_26213() > 0) lightSources.add(p);
							if (s.method_26204() instanceof class_2343 provider) blockEntities.put(p, provider.method_10123(p, s));
						}
			}
		}
	}
}
