// Stand-in for Minecraft's ChatHud (1.20.1, intermediary names): chat messages, printed as they arrive and shown for 200 ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
	private static final int KEPT = 100;
	private static final int SHOWN = 10;
	private static final int SHOWN_TICKS = 200;
	private final List<class_2561> messages = new ArrayList<>();
	private final List<Integer> addedAt = new ArrayList<>();
	private final class_310 client;
	private int ticks;

	public class_338(class_310 client) {
		this.client = client;
	}

	public void method_1812(class_2561 message) {
		client.print("[Chat] " + message.getString());
		messages.add(message);
		addedAt.add(ticks);
		if (messages.size() > KEPT) {
			messages.remove(0);
			addedAt.remove(0);
		}
	}

	/** Stand-in: one client tick passes. */
	public void tick() {
		ticks++;
	}

	/** Stand-in: the last 10 messages younger than 200 ticks, oldest first, above the hotbar. */
	public void render(class_332 context, class_327 textRenderer) {
		int bottom = context.method_51443() - 48;
		int first = Math.max(0, messages.size() - SHOWN);
		for (int i = first; i < messages.size(); i++) {
			if (ticks - addedAt.get(i) >= SHOWN_TICKS) continue;
			context.method_27535(textRenderer, messages.get(i), 4, bottom - (messages.size() - i) * 9, 0xFFFFFF);
		}
	}
}
