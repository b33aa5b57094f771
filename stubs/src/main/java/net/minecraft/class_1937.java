// Stand-in for Minecraft's World (1.20.1, intermediary names): block storage by chunk, block entities, entities, time and light.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));
	public final boolean field_9236;
	private final class_5321<class_1937> key;
	private final class_2874 dimension;
	protected final Map<Long, class_2791> chunks = new HashMap<>();
	protected final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	protected final java.util.Set<class_2338> lightSources = new java.util.HashSet<>();
	protected final List<class_1297> entities = new ArrayList<>();
	private final class_5819 random = class_5819.method_43047();
	protected long time;
	protected long timeOfDay;

	protected class_1937(class_5321<class_1937> key, class_2874 dimension, boolean isClient) {
		this.key = key;
		this.dimension = dimension;
		this.field_9236 = isClient;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public class_2874 method_8597() {
		return dimension;
	}

	public class_5819 method_8409() {
		return random;
	}

	// ---- time ----

	public long method_8510() {
		return time;
	}

	public long method_8532() {
		return timeOfDay;
	}

	public void setTimeOfDay(long t) {
		timeOfDay = t;
	}

	/** Daytime as the game counts it: never in a dimension with a fixed time. */
	public boolean method_8530() {
		if (dimension.comp_641().isPresent()) return false;
		long t = Math.floorMod(timeOfDay, 24000L);
		return t < 12542 || t >= 23460;
	}

	/** Sky darkness 0 (day) to 11 (night), following the clock. */
	public int ambientDarkness() {
		// Rain and thunder never darken the sky here, unlike Minecraft.
		long t = Math.floorMod(dimension.comp_641().orElse(timeOfDay), 24000L);
		if (t < 12000 || t >= 24000) return 0;
		if (t < 13800) return (int) ((t - 12000) * 11 / 1800);
		if (t < 22200) return 11;
		return (int) ((24000 - t) * 11 / 1800);
	}

	// ---- chunks and blocks ----

	/** The chunk, made (and generated, in a server world) if needed. */
	protected abstract class_2791 chunk(int cx, int cz);

	public class_2791 method_8497(int cx, int cz) {
		return chunk(cx, cz);
	}

	public boolean method_8393(int cx, int cz) {
		class_2791 c = chunks.get(class_1923.method_8331(cx, cz));
		return c != null && c.status == class_2791.Status.FULL;
	}

	public class_2680 method_8320(class_2338 pos) {
		// Out of height gives plain air here; Minecraft returns void air.
		if (pos.method_10264() < method_31607() || pos.method_10264() >= method_31600()) return class_2246.field_10124.method_9564();
		return chunk(pos.method_10263() >> 4, pos.method_10260() >> 4).get(pos.method_10263(), pos.method_10264(), pos.method_10260());
	}

	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		return method_8652(pos, state, 3);
	}

	/**
	 * The flags are ignored and neighbors get no updates, unlike Minecraft.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2338 p = pos.method_10062();
		class_2791 chunk = chunk(p.method_10263() >> 4, p.method_10260() >> 4);
		class_2680 old = chunk.set(p.method_10263(), p.method_10264(), p.method_10260(), state);
		if (old == null || old == state) return false;
		if (old.method_26204() != state.method_26204()) {
			old.method_26204().method_9536(old, this, p, state, false);
			blockEntities.remove(p);
			if (state.method_26204() instanceof class_2343 provider) blockEntities.put(p, provider.method_10123(p, state));
		}
		if (state.method_26213() > 0) lightSources.add(p);
		else lightSources.remove(p);
		return true;
	}

	public boolean method_8650(class_2338 pos, boolean move) {
		// Always air, with move ignored; Minecraft leaves the position's fluid in place.
		return method_8652(pos, class_2246.field_10124.method_9564(), 3);
	}

	public boolean method_22352(class_2338 pos, boolean drop) {
		class_2680 state = method_8320(pos);
		if (state.method_26215()) return false;
		if (drop && !field_9236) {
			// Drops one of the block's item, where Minecraft rolls its loot table and plays break
			// effects.
			class_1792 item = state.method_26204().method_8389();
			if (item != class_1802.field_8162)
				method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(item)));
		}
		return method_8650(pos, false);
	}

	public int method_8624(class_2902.class_2903 type, int x, int z) {
		for (int y = method_31600() - 1; y >= method_31607(); y--) {
			class_2338 p = new class_2338(x, y, z);
			if (type.blocks(method_8320(p), this, p)) return y + 1;
		}
		return method_31607();
	}

	// ---- light ----

	/** Block light: each source's luminance less the steps to it through non-opaque blocks. */
	public int blockLight(class_2338 pos) {
		boolean near = false;
		for (class_2338 s : lightSources)
			if (Math.abs(s.method_10263() - pos.method_10263()) + Math.abs(s.method_10264() - pos.method_10264())
					+ Math.abs(s.method_10260() - pos.method_10260()) < 15) {
				near = true;
				break;
			}
		if (!near) return 0;
		Map<class_2338, Integer> dist = new HashMap<>();
		java.util.ArrayDeque<class_2338> queue = new java.util.ArrayDeque<>();
		dist.put(pos, 0);
		queue.add(pos);
		int best = 0;
		while (!queue.isEmpty()) {
			class_2338 p = queue.poll();
			int d = dist.get(p);
			class_2680 state = method_8320(p);
			best = Math.max(best, state.method_26213() - d);
			if (d >= 14 || best >= 15 - d) continue;
			// Only full opaque cubes stop light; Minecraft also dims it by each block's opacity.
			if (d > 0 && state.method_26225() && state.method_26220(this, p).isFullCube()) continue;
			for (class_2350 dir : class_2350.values()) {
				class_2338 n = p.method_10093(dir);
				if (!dist.containsKey(n)) {
					dist.put(n, d + 1);
					queue.add(n);
				}
			}
		}
		return Math.max(0, best);
	}

	/** Sky light: 15 under open sky less the night's darkness, falling off under cover. */
	public int skyLight(class_2338 pos) {
		if (!dimension.comp_642()) return 0;
		for (int y = pos.method_10264() + 1; y < method_31600(); y++) {
			class_2338 p = new class_2338(pos.method_10263(), y, pos.method_10260());
			class_2680 state = method_8320(p);
			// Sky light never spreads sideways under cover here, unlike Minecraft.
			if (state.method_26225() && state.method_26220(this, p).isFullCube()) return 0;
		}
		return Math.max(0, 15 - ambientDarkness());
	}

	public int method_22339(class_2338 pos) {
		return Math.max(blockLight(pos), skyLight(pos));
	}

	// ---- entities ----

	public boolean method_8649(class_1297 entity) {
		// Always true; Minecraft can refuse, as for an entity with a duplicate UUID.
		if (!entities.contains(entity)) entities.add(entity);
		return true;
	}

	/** Called when an entity is removed or leaves this world. */
	public void entityRemoved(class_1297 entity) {
		entities.remove(entity);
	}

	public List<class_1297> entities() {
		return entities;
	}

	public class_1297 method_8469(int id) {
		for (class_1297 e : entities())
			if (e.method_5628() == id) return e;
		return null;
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (class_1297 e : new ArrayList<>(entities()))
			if (type.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(type.cast(e)))
				out.add(type.cast(e));
		return out;
	}

	public List<? extends class_1657> method_18456() {
		List<class_1657> out = new ArrayList<>();
		for (class_1297 e : entities())
			if (e instanceof class_1657 p) out.add(p);
		return out;
	}

	// ---- sounds ----

	public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
	}

	/**
	 * Empty body: no sound plays, unlike Minecraft.
	 */
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
	}

	public class_2338 method_43126() {
		// Always at x 0, z 0; Minecraft reads the world's saved spawn point.
		return new class_2338(0, method_8624(class_2902.class_2903.field_13203, 0, 0), 0);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + key.method_29177() + "]";
	}
}
