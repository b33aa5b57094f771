// Stand-in for the game's front end: the client (title screen, then the world) driven by console lines, the player's hands and eyes; what the player sees prints.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import com.mojang.blaze3d.systems.RenderSystem;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.StateNames;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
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
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_758;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;

public class Console {
	private final class_310 client;
	private final PrintStream out;
	private class_3222 player;

	/** Starts the client on its title screen; `play` joins the world in runDir/saves/world. */
	public Console(Path runDir, PrintStream out) {
		this.out = out;
		this.client = new class_310(runDir, out);
		client.packetTap = this::receive;
		client.tick();
		out.println("[Game] Title screen; type play to join the world");
	}

	public static void main(String[] args) throws IOException {
		Console console = new Console(Path.of(System.getProperty("talbeNia.runDir", "run")), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; )
			if (!console.handle(line)) return;
		console.handle("quit");
	}

	public class_310 client() {
		return client;
	}

	public MinecraftServer server() {
		return client.server();
	}

	/** The player on the server now (a respawn makes a new one). */
	public class_3222 player() {
		return client.field_1724 == null ? null : client.field_1724.field_3944.serverPlayer();
	}

	/** Each packet the server sends to the client, before the client reads it. */
	protected void receive(class_2596 packet) {
	}

	private String where() {
		class_3222 p = player();
		return String.format("%s at %.1f %.1f %.1f", p.method_37908().method_27983().method_29177(), p.method_23317(), p.method_23318(), p.method_23321());
	}

	/** Runs one console line; false once the game quits. */
	public boolean handle(String line) {
		line = line.trim();
		if (line.isEmpty()) return true;
		String[] a = line.split("\\s+");
		try {
			switch (a[0]) {
				case "play" -> {
					client.joinWorld();
					return true;
				}
				case "tick" -> {
					tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
					return !client.stopping() || quit();
				}
				case "screen" -> {
					screen();
					return true;
				}
				case "click" -> {
					click(Integer.parseInt(a[1]));
					return !client.stopping() || quit();
				}
				case "esc" -> {
					if (client.field_1755 != null && client.field_1755.method_25422()) client.field_1755.method_25419();
					return true;
				}
				case "frame" -> {
					frame();
					return true;
				}
				case "quit" -> {
					return quit();
				}
				case "mouse" -> {
					double dx = Double.parseDouble(a[1]), dy = Double.parseDouble(a[2]);
					if (client.field_1755 != null || client.field_1724 == null) {
						client.field_1729.move(dx, dy);
					} else {
						client.field_1724.method_5872(dx, dy);
						client.field_1724.sync();
					}
					return true;
				}
				default -> {
				}
			}
			player = player();
			if (player == null) {
				out.println("[Game] Not in a world: type play");
				return true;
			}
			if (line.startsWith("/")) {
				client.field_1724.field_3944.method_45730(line.substring(1));
				client.tick();
				return true;
			}
			switch (a[0]) {
				case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
				case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
				case "drop" -> drop(a.length > 1 && a[1].equals("all"));
				case "slot" -> {
					client.field_1724.method_31548().field_7545 = Math.max(0, Math.min(8, Integer.parseInt(a[1])));
					client.field_1724.sync();
				}
				case "use" -> {
					if (a.length >= 4) useOn(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
							a.length > 4 ? class_2350.byName(a[4]) : class_2350.field_11036);
					else useItem();
				}
				case "leave" -> {
					if (player.method_6113()) player.method_7358(false, true);
				}
				case "attack" -> attack(a.length > 1 ? Integer.valueOf(a[1]) : null);
				case "interact" -> interact(Integer.parseInt(a[1]));
				case "look" -> {
					client.field_1724.method_36456(Float.parseFloat(a[1]));
					client.field_1724.method_36457(Float.parseFloat(a[2]));
					client.field_1724.sync();
				}
				case "block" -> block(new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
				case "entities" -> entities();
				case "where" -> out.println("[Game] " + where() + (player.method_6113() ? ", sleeping" : ""));
				default -> out.println("[Game] Unknown line: " + line);
			}
		} catch (RuntimeException e) {
			out.println("[Game] Error: " + e);
			e.printStackTrace(out);
		}
		return true;
	}

	private boolean quit() {
		try {
			client.leaveWorld();
		} catch (IOException e) {
			out.println("[Game] " + e);
		}
		out.println("[Game] Saved and quit");
		return false;
	}

	/** Lets game ticks pass: server tick, client tick, one frame. */
	public void tick(int n) {
		for (int i = 0; i < n && !client.stopping(); i++) client.tick();
	}

	private void screen() {
		class_437 s = client.field_1755;
		if (s == null) {
			out.println("[Screen] none");
			return;
		}
		out.println("[Screen] " + s.getClass().getName() + " \"" + s.method_25440().getString() + "\"");
		List<class_339> widgets = s.widgets();
		for (int i = 0; i < widgets.size(); i++)
			out.println("[Screen] " + i + ": " + widgets.get(i).method_25369().getString() + (widgets.get(i).field_22763 ? "" : " (inactive)")
					+ (widgets.get(i).field_22764 ? "" : " (hidden)"));
	}

	private void click(int index) {
		class_437 s = client.field_1755;
		if (s == null || index < 0 || index >= s.widgets().size()) {
			out.println("[Screen] no widget " + index);
			return;
		}
		class_339 w = s.widgets().get(index);
		w.method_25402(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + 1.0, 0);
	}

	private void frame() {
		class_332 f = client.lastFrame();
		if (f != null) for (String line : f.lines()) out.println("[Frame] " + line);
		float[] fog = class_758.color();
		out.println(String.format("[Frame] fog colour %.2f %.2f %.2f, fog %.1f to %.1f %s", fog[0], fog[1], fog[2],
				RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), RenderSystem.getShaderFogShape()));
		out.println("[Frame] shader " + client.field_1773.postProcessor());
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
		client.field_1724.sync();
		out.println("[Game] Holding " + player.method_6047());
	}

	/** The drop key: one item of the held stack, or all of it, thrown from the eyes along the look. */
	private void drop(boolean all) {
		class_1799 held = player.method_6047();
		if (held.method_7960()) return;
		class_1799 thrown = held.method_7971(all ? held.method_7947() : 1);
		player.method_7328(thrown, true);
		client.field_1724.sync();
		out.println("[Game] Dropped " + thrown);
	}

	/** Right-click in the air: the held item's use on the client, then on the server, held as long as its use time. */
	private void useItem() {
		class_1799 own = client.field_1724.method_6047();
		if (!own.method_7960() && !client.field_1724.method_7357().method_7904(own.method_7909()))
			own.method_7909().method_7836(client.field_1687, client.field_1724, class_1268.field_5808);
		class_1799 stack = player.method_6047();
		if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return;
		class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
		if (result.method_5466() != stack) player.method_6122(class_1268.field_5808, result.method_5466());
		// Ticking stops after 1200 ticks even if the item is still in use, as with a bow, whose
		// use time is 72000, and the use is not ended here.
		for (int i = 0; player.method_6115() && i < 1200; i++) client.tick();
	}

	/** Right-click on a block: UseBlockCallback, then the block's onUse, then the item on the block, then the item itself. */
	private void useOn(class_2338 pos, class_2350 face) {
		class_3218 world = player.method_51469();
		// The hit point is the centre of the face, not where a crosshair would land: the block
		// centre plus half a block along the face, so face up on 0 64 0 gives 0.5 65.0 0.5.
		class_3965 hit = new class_3965(class_243.method_24953(pos).method_1031(face.method_10148() * 0.5, face.method_10164() * 0.5,
				face.method_10165() * 0.5), face, pos, false);
		if (UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, hit) != class_1269.field_5811) return;
		class_1269 r = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, hit);
		if (r != class_1269.field_5811) return;
		class_2680 state = world.method_8320(pos);
		if (state.method_26174(world, player, class_1268.field_5808, hit).method_23665()) return;
		class_1799 stack = player.method_6047();
		if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())
				&& stack.method_7909().method_7884(new class_1838(player, class_1268.field_5808, hit)).method_23665()) return;
		useItem();
	}

	/** An entity the client sees (its own, or the server's). */
	private class_1297 entity(int id) {
		class_1297 e = client.field_1687.method_8469(id);
		if (e == null) out.println("[Game] No entity " + id);
		return e;
	}

	/** Left-click: ClientPreAttackCallback, then AttackEntityCallback on the client, then on the server, which deals the damage. */
	private void attack(Integer id) {
		if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(client, client.field_1724, 1) || id == null) return;
		class_1297 e = entity(id);
		if (e == null) return;
		if (AttackEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, e, new class_3966(e)) != class_1269.field_5811
				|| !player.method_51469().entities().contains(e)) return;
		class_1269 r = AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, e, new class_3966(e));
		if (r != class_1269.field_5811) return;
		// Every attack deals 1 point of generic damage, whatever is held; the game uses the
		// player's attack damage, enchantments and attack cooldown and a player damage source.
		e.method_5643(player.method_48923().method_48830(), 1.0f);
		player.method_7344().addExhaustion(0.1f);
	}

	/** Right-click on an entity: UseEntityCallback on the client, then on the server. */
	private void interact(int id) {
		class_1297 e = entity(id);
		// An entity only the client holds is not among the server's entities, so for it only the
		// client callback runs.
		if (e == null || UseEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, e, new class_3966(e)) != class_1269.field_5811
				|| !player.method_51469().entities().contains(e)) return;
		// Whatever the server callback returns, nothing follows; in the game a pass goes on to the
		// entity's own interaction and then to the held item's use on it.
		UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, e, new class_3966(e));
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
		List<class_1297> near = new java.util.ArrayList<>(client.field_1687.entities());
		near.remove(client.field_1724);
		near.removeIf(e -> e == player || e.method_5858(player) > 64 * 64);
		near.sort(Comparator.comparingDouble(e -> e.method_5858(player)));
		for (class_1297 e : near)
			out.println(String.format("[Entity] %d %s %.1f %.1f %.1f yaw %.0f %s", e.method_5628(), e.method_5864(), e.method_23317(),
					e.method_23318(), e.method_23321(), e.method_36454(), e.method_5477().getString())
					+ (e instanceof class_1533 frame && !frame.method_6940().method_7960() ? " holding " + frame.method_6940() : ""));
		if (near.isEmpty()) out.println("[Entity] none within 64 blocks");
	}
}
