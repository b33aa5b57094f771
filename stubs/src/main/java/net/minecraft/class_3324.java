// Stand-in for Minecraft's PlayerManager (1.20.1, intermediary names): joins, leaves, respawns and saves players.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps the joined players in one list that join, disconnect, respawn and saveAll share, and
 * stores each player as a small NBT file named by its UUID in the given folder; unlike the game,
 * which saves the player's whole entity data, this stub saves and restores only dimension,
 * position, rotation, health, selected slot, inventory, spawn point, stats and advancements.
 */
public class class_3324 {
	private final MinecraftServer server;
	private final Path folder;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server, Path folder) {
		this.server = server;
		this.folder = folder;
	}

	public List<class_3222> method_14571() {
		return players;
	}

	public class_3222 method_14602(UUID id) {
		for (class_3222 p : players)
			if (p.method_5667().equals(id)) return p;
		return null;
	}

	/** A player joins: made at the spawn (or where the save left them), connected, then JOIN fires. */
	public class_3222 join(GameProfile profile, Consumer<class_2596> connection) {
		class_3222 player = new class_3222(server, server.method_30002(), profile);
		player.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), 0, 0);
		load(player);
		player.field_13987 = new class_3244(player, connection);
		players.add(player);
		player.method_51469().addPlayer(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, ServerPlayNetworking.getSender(player), server);
		return player;
	}

	public void disconnect(class_3222 player) {
		save(player);
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		player.markDisconnected();
		player.method_51469().entityRemoved(player);
		players.remove(player);
	}

	/** After death: a new player object at the spawn point, as the game does; AFTER_RESPAWN fires. */
	public class_3222 respawn(class_3222 old) {
		class_3218 world = old.method_26280() != null ? server.method_3847(old.method_26281()) : server.method_30002();
		if (world == null) world = server.method_30002();
		class_3222 player = new class_3222(server, world, old.method_7334());
		// The stored spawn point is used as it stands, with no check that a bed or anchor is still
		// there, a check the game makes before falling back to the world spawn.
		class_2338 spawn = old.method_26280() != null ? old.method_26280() : world.method_43126();
		player.method_26284(old.method_26281(), old.method_26280(), 0, false, false);
		player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264() + 0.6, spawn.method_10260() + 0.5, 0, 0);
		player.method_14248().load(old.method_14248().save());
		player.method_14236().load(old.method_14236().save());
		player.field_13987 = old.field_13987;
		player.field_13987.field_14140 = player;
		old.method_51469().entityRemoved(old);
		players.set(players.indexOf(old), player);
		world.addPlayer(player);
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
		return player;
	}

	public void saveAll() {
		for (class_3222 p : players) save(p);
	}

	private Path file(class_3222 player) {
		return folder.resolve(player.method_5667() + ".dat");
	}

	private void save(class_3222 player) {
		class_2487 nbt = new class_2487();
		nbt.method_10582("Dimension", player.method_37908().method_27983().method_29177().toString());
		nbt.method_10549("X", player.method_23317());
		nbt.method_10549("Y", player.method_23318());
		nbt.method_10549("Z", player.method_23321());
		nbt.method_10548("Yaw", player.method_36454());
		nbt.method_10548("Pitch", player.method_36455());
		nbt.method_10548("Health", player.method_6032());
		nbt.method_10569("Slot", player.method_31548().field_7545);
		class_2499 items = new class_2499();
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 s = player.method_31548().method_5438(i);
			if (s.method_7960()) continue;
			class_2487 item = new class_2487();
			item.method_10569("Slot", i);
			item.method_10582("id", class_7923.field_41178.method_10221(s.method_7909()).toString());
			item.method_10569("Count", s.method_7947());
			if (s.method_7969() != null) item.method_10566("tag", s.method_7969());
			items.add(item);
		}
		nbt.method_10566("Inventory", items);
		if (player.method_26280() != null) {
			nbt.method_10544("Spawn", player.method_26280().method_10063());
			nbt.method_10582("SpawnDimension", player.method_26281().method_29177().toString());
		}
		nbt.method_10566("Stats", player.method_14248().save());
		nbt.method_10566("Advancements", player.method_14236().save());
		try {
			Files.createDirectories(folder);
			try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file(player)))) {
				nbt.write(out);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save player", e);
		}
	}

	private void load(class_3222 player) {
		Path file = file(player);
		if (!Files.exists(file)) return;
		class_2487 nbt;
		try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
			nbt = class_2487.read(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read player", e);
		}
		class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("Dimension"))));
		if (world != null && world != player.method_37908()) player.setWorldForLoad(world);
		player.method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
		player.method_6033(nbt.method_10583("Health"));
		player.method_31548().field_7545 = nbt.method_10550("Slot");
		if (nbt.method_10580("Inventory") instanceof class_2499 items) {
			for (class_2520 e : items) {
				class_2487 item = (class_2487) e;
				class_1799 s = new class_1799(class_7923.field_41178.method_10223(new class_2960(item.method_10558("id"))), item.method_10550("Count"));
				if (item.method_10545("tag")) s.method_7980(item.method_10562("tag"));
				player.method_31548().method_5447(item.method_10550("Slot"), s);
			}
		}
		if (nbt.method_10545("Spawn"))
			player.method_26284(class_5321.method_29179(class_7924.field_41223, new class_2960(nbt.method_10558("SpawnDimension"))),
					class_2338.method_10092(nbt.method_10537("Spawn")), 0, false, false);
		player.method_14248().load(nbt.method_10562("Stats"));
		player.method_14236().load(nbt.method_10562("Advancements"));
	}
}
