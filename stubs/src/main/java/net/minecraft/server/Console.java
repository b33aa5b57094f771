// Stand-in for the game's front end: one player joined to the server, driven by console lines (the player's hands and eyes), with the messages the player receives printed.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.StateNames;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2621;
import net.minecraft.class_2625;
import net.minecraft.class_2635;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_7923;

public class Console {
	private final MinecraftServer server;
	private final PrintStream out;
	private class_3222 player;

	/** Opens the world in runDir/saves/world and joins the player, whose received messages print to out. */
	public Console(Path runDir, PrintStream out) throws IOException {
		this.out = out;
		this.server = new MinecraftServer(runDir.resolve("saves/world"), new java.util.Random().nextLong());
		server.start();
		String name = "Player";
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		player = server.method_3760().join(profile, this::receive);
		out.println("[Game] " + name + " joined " + where());
	}

	public static void main(String[] args) throws IOException {
		Console console = new Console(Path.of(System.getProperty("talbeNia.runDir", "run")), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; )
			if (!console.handle(line)) return;
		console.handle("quit");
	}

	public MinecraftServer server() {
		return server;
	}

	/** The player now (a respawn makes a new one). */
	public class_3222 player() {
		return server.method_3760().method_14571().isEmpty() ? player : server.method_3760().method_14571().get(0);
	}

	/** What reaches the player's client: messages print; mod packets are read by nobody until the client side is in. */
	protected void receive(class_2596 packet) {
		if (packet instanceof class_2635 m) out.println((m.comp_906() ? "[Action bar] " : "[Chat] ") + m.comp_763().getString());
		else if (packet instanceof class_5904 t) out.println("[Title] " + t.text().getString());
		else if (packet instanceof class_5903 t) out.println("[Subtitle] " + t.text().getString());
	}

	private String where() {
		class_3222 p = player();
		return String.format("%s at %.1f %.1f %.1f", p.method_37908().method_27983().method_29177(), p.method_23317(), p.method_23318(), p.method_23321());
	}

	/** Runs one console line; false once the game quits. */
	public boolean handle(String line) {
		line = line.trim();
		if (line.isEmpty()) return true;
		player = player();
		String[] a = line.split("\\s+");
		try {
			if (line.startsWith("/")) {
				server.method_3734().execute(commandSource(), line.substring(1));
				return true;
			}
			switch (a[0]) {
				case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
				case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
				case "slot" -> player.method_31548().field_7545 = Math.max(0, Math.min(8, Integer.parseInt(a[1])));
				case "use" -> {
					if (a.length >= 4) useOn(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
							a.length > 4 ? class_2350.byName(a[4]) : class_2350.field_11036);
					else useItem();
				}
				case "leave" -> {
					if (player.method_6113()) player.method_7358(false, true);
				}
				case "attack" -> {
					if (a.length > 1) attack(Integer.parseInt(a[1]));
				}
				case "interact" -> interact(Integer.parseInt(a[1]));
				case "look" -> {
					player.method_36456(Float.parseFloat(a[1]));
					player.method_36457(Float.parseFloat(a[2]));
				}
				case "block" -> block(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
				case "entities" -> entities();
				case "where" -> out.println("[Game] " + where() + (player.method_6113() ? ", sleeping" : ""));
				case "quit" -> {
					server.stop();
					out.println("[Game] Saved and quit");
					return false;
				}
				default -> out.println("[Game] Unknown line: " + line);
			}
		} catch (IOException e) {
			out.println("[Game] " + e);
		} catch (RuntimeException e) {
			out.println("[Game] Error: " + e);
			e.printStackTrace(out);
		}
		return true;
	}

	public class_2168 commandSource() {
		class_3222 p = player();
		return new class_2168(p::method_43496, p.method_19538(), p.method_51469(), 4, server, p);
	}

	/** Lets game ticks pass. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) server.tick();
	}

	private void give(String id, int count) {
		class_2960 key = new class_2960(id);
		class_1792 item = class_7923.field_41178.method_10250(key) ? class_7923.field_41178.method_10223(key)
				: class_7923.field_41175.method_10250(key) ? class_7923.field_41175.method_10223(key).method_8389() : null;
		if (item == null) {
			out.println("[Game] Unknown item " + id);
			return;
		}
		player.method_6122(class_1268.field_5808, new class_1799(item, count));
		out.println("[Game] Holding " + player.method_6047());
	}

	/** Right-click in the air: the held item's use, held as long as its use time. */
	private void useItem() {
		class_1799 stack = player.method_6047();
		if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return;
		class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
		if (result.method_5466() != stack) player.method_6122(class_1268.field_5808, result.method_5466());
		for (int i = 0; player.method_6115() && i < 1200; i++) server.tick();
	}

	/** Right-click on a block: UseBlockCallback, then the block's onUse, then the item on the block, then the item itself. */
	private void useOn(class_2338 pos, class_2350 face) {
		class_3218 world = player.method_51469();
		class_3965 hit = new class_3965(class_243.method_24953(pos).method_1031(face.method_10148() * 0.5, face.method_10164() * 0.5,
				face.method_10165() * 0.5), face, pos, false);
		class_1269 r = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit);
		if (r != class_1269.field_5811) return;
		class_2680 state = world.method_8320(pos);
		if (state.method_26174(world, player, class_1268.field_5808, hit).method_23665()) return;
		class_1799 stack = player.method_6047();
		if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())
				&& stack.method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit)).method_23665()) return;
		useItem();
	}

	private class_1297 entity(int id) {
		class_1297 e = player.method_37908().method_8469(id);
		if (e == null) out.println("[Game] No entity " + id);
		return e;
	}

	private void attack(int id) {
		class_1297 e = entity(id);
		if (e == null) return;
		class_1269 r = AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, e, new class_3966(e));
		if (r == class_1269.field_5811) e.method_5643(player.method_48923().method_48830(), 1.0f);
	}

	private void interact(int id) {
		class_1297 e = entity(id);
		if (e != null) UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, e, new class_3966(e));
	}

	private void block(class_2338 pos) {
		class_3218 world = player.method_51469();
		StringBuilder sb = new StringBuilder("[Block] " + pos + " " + StateNames.write(world.method_8320(pos)));
		class_2586 be = world.method_8321(pos);
		if (be instanceof class_2621 chest) {
			sb.append(" loot=").append(chest.lootTable()).append(" items=[");
			String sep = "";
			for (int i = 0; i < chest.method_5439(); i++)
				if (!chest.method_5438(i).method_7960()) {
					sb.append(sep).append(i).append(": ").append(chest.method_5438(i));
					sep = ", ";
				}
			sb.append(']');
		} else if (be instanceof class_2625 sign) {
			sb.append(" text=[");
			for (int i = 0; i < 4; i++) sb.append(i > 0 ? " | " : "").append(sign.method_49853().method_49859(i, false).getString());
			sb.append(']');
		}
		sb.append(" light=").append(world.method_22339(pos));
		out.println(sb);
	}

	private void entities() {
		List<class_1297> near = new java.util.ArrayList<>(player.method_37908().entities());
		near.removeIf(e -> e == player || e.method_5858(player) > 64 * 64);
		near.sort(Comparator.comparingDouble(e -> e.method_5858(player)));
		for (class_1297 e : near)
			out.println(String.format("[Entity] %d %s %.1f %.1f %.1f yaw %.0f %s", e.method_5628(), e.method_5864(), e.method_23317(),
					e.method_23318(), e.method_23321(), e.method_36454(), e.method_5477().getString()));
		if (near.isEmpty()) out.println("[Entity] none within 64 blocks");
	}
}
