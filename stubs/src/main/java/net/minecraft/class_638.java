// Stand-in for Minecraft's ClientWorld (1.20.1, intermediary names): the server world of the player's dimension as the client sees it, plus the client's own blocks and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
	private final class_3218 server;
	private final Map<class_2338, class_2680> clientBlocks = new HashMap<>();
	private final Map<Integer, class_1297> clientEntities = new LinkedHashMap<>();

	public class_638(class_3218 server) {
		super(server.method_27983(), server.method_8597(), true);
		this.server = server;
	}

	public class_3218 serverWorld() {
		return server;
	}

	@Override
	public long method_8510() {
		return server.method_8510();
	}

	@Override
	public long method_8532() {
		return server.method_8532();
	}

	@Override
	public boolean method_8530() {
		return server.method_8530();
	}

	@Override
	public int ambientDarkness() {
		return server.ambientDarkness();
	}

	@Override
	protected class_2791 chunk(int cx, int cz) {
		return server.method_8497(cx, cz);
	}

	@Override
	public class_2680 method_8320(class_2338 pos) {
		class_2680 own = clientBlocks.get(pos);
		return own != null ? own : server.method_8320(pos);
	}

	@Override
	public class_2586 method_8321(class_2338 pos) {
		return server.method_8321(pos);
	}

	/** A block set on the client stays on the client. */
	@Override
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		// Flags are ignored and the call always returns true, and the block only goes into this
		// map; in the game, setBlockState writes into the chunk and can return false, for example
		// when the position is outside the world.
		clientBlocks.put(pos.method_10062(), state);
		return true;
	}

	@Override
	public int method_22339(class_2338 pos) {
		return server.method_22339(pos);
	}

	public void method_2942(int id, class_1297 entity) {
		entity.method_5838(id);
		clientEntities.put(id, entity);
	}

	public void method_2945(int id, class_1297.class_5529 reason) {
		class_1297 e = clientEntities.remove(id);
		if (e != null) e.method_5650(reason);
	}

	@Override
	public void entityRemoved(class_1297 entity) {
		clientEntities.values().remove(entity);
	}

	/** The client player, the server's entities but its players, and the client's own entities. */
	@Override
	public List<class_1297> entities() {
		List<class_1297> out = new ArrayList<>();
		class_310 client = class_310.method_1551();
		if (client.field_1724 != null && client.field_1724.method_37908() == this) out.add(client.field_1724);
		// Server players are left out, so no other player ever appears here; the game's client
		// world holds other players as their own entities.
		for (class_1297 e : server.entities())
			if (!(e instanceof class_3222)) out.add(e);
		out.addAll(clientEntities.values());
		return out;
	}

	public Iterable<class_1297> method_18112() {
		return entities();
	}

	/** One client tick of the client's own entities. */
	public void tickEntities() {
		for (class_1297 e : new ArrayList<>(clientEntities.values())) e.method_5773();
	}

	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
		// useDistance is ignored, so a far sound plays at once; the game delays such a sound by
		// its distance when useDistance is set.
		class_310.method_1551().method_1483().method_4873(new class_1109(sound, category, volume, pitch, class_1113.method_43221(), x, y, z));
	}

	@Override
	public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		if (except == class_310.method_1551().field_1724) method_8486(x, y, z, sound, category, volume, pitch, false);
	}
}
