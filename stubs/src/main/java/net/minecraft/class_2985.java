// Stand-in for Minecraft's PlayerAdvancementTracker (1.20.1, intermediary names): a player's progress, granted and revoked, sent to the client.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_2985 {
	private final MinecraftServer server;
	private final class_3222 owner;
	private final Map<class_161, class_167> progress = new LinkedHashMap<>();

	public class_2985(MinecraftServer server, class_3222 owner) {
		this.server = server;
		this.owner = owner;
	}

	public class_167 method_12882(class_161 advancement) {
		return progress.computeIfAbsent(advancement, a -> new class_167(a.method_682().keySet()));
	}

	public boolean method_12878(class_161 advancement, String criterion) {
		class_167 p = method_12882(advancement);
		boolean wasDone = p.method_740();
		if (!p.grant(criterion)) return false;
		if (!wasDone && p.method_740())
			owner.method_7353(class_2561.method_43469("chat.type.advancement.task", owner.method_5477(), advancement.title()), false);
		send();
		return true;
	}

	public boolean method_12883(class_161 advancement, String criterion) {
		if (!method_12882(advancement).revoke(criterion)) return false;
		send();
		return true;
	}

	/** Grants criteria whose trigger is the game's "tick", as the first tick of a player does. */
	public void tick() {
		for (class_161 a : server.method_3851().method_12893())
			for (Map.Entry<String, String> c : a.method_682().entrySet())
				if (c.getValue().equals("minecraft:tick") && !method_12882(a).method_740()) method_12878(a, c.getKey());
	}

	/** The whole progress map goes to the client, as the game's advancement update packet does. */
	private void send() {
		if (owner.field_13987 != null) owner.field_13987.method_14364(new AdvancementUpdate(Map.copyOf(progress)));
	}

	public class_2487 save() {
		class_2487 nbt = new class_2487();
		for (Map.Entry<class_161, class_167> e : progress.entrySet()) {
			class_2499 list = new class_2499();
			for (String c : e.getValue().method_734()) list.add(class_2519.method_23256(c));
			if (!list.isEmpty()) nbt.method_10566(e.getKey().method_688().toString(), list);
		}
		return nbt;
	}

	public void load(class_2487 nbt) {
		for (String key : nbt.method_10541()) {
			class_161 a = server.method_3851().method_12896(new class_2960(key));
			if (a == null || !(nbt.method_10580(key) instanceof class_2499 list)) continue;
			for (int i = 0; i < list.size(); i++) method_12882(a).grant(list.method_10608(i));
		}
	}

	/** The progress update that reaches the client. */
	public record AdvancementUpdate(Map<class_161, class_167> progress) implements class_2596 {
	}
}
