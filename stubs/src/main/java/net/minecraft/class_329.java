// Stand-in for Minecraft's InGameHud (1.20.1, intermediary names): the action bar, title, subtitle and chat, printed as they arrive and drawn while they last.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
	private final class_310 client;
	private final class_338 chatHud;
	private class_2561 overlayMessage;
	private int overlayRemaining;
	private class_2561 title;
	private class_2561 subtitle;
	private int titleRemaining;
	private int fadeIn = 10;
	private int stay = 70;
	private int fadeOut = 20;

	public class_329(class_310 client) {
		this.client = client;
		this.chatHud = new class_338(client);
	}

	public class_338 method_1743() {
		return chatHud;
	}

	/** Unless the HUD is hidden: the action bar, the title and subtitle, the chat. Then HudRenderCallback, as Fabric calls it from here. */
	public void method_1753(class_332 context, float tickDelta) {
		class_327 textRenderer = client.field_1772;
		int width = context.method_51421();
		int height = context.method_51443();
		if (!client.field_1690.field_1842) {
			if (overlayMessage != null && overlayRemaining > 0)
				context.method_27534(textRenderer, overlayMessage, width / 2, height - 68, 0xFFFFFF);
			if (title != null && titleRemaining > 0) {
				context.method_27534(textRenderer, title, width / 2, height / 2 - 30, 0xFFFFFF);
				if (subtitle != null) context.method_27534(textRenderer, subtitle, width / 2, height / 2, 0xFFFFFF);
			}
			chatHud.render(context, textRenderer);
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
	}

	public void method_1758(class_2561 message, boolean tinted) {
		client.print("[Action bar] " + message.getString());
		overlayMessage = message;
		overlayRemaining = 60;
	}

	public void method_34004(class_2561 title) {
		client.print("[Title] " + title.getString());
		this.title = title;
		titleRemaining = fadeIn + stay + fadeOut;
	}

	public void method_34002(class_2561 subtitle) {
		client.print("[Subtitle] " + subtitle.getString());
		this.subtitle = subtitle;
	}

	/** Stand-in: the title's fade-in, stay and fade-out ticks (a title on screen restarts with them). */
	public void setTitleTicks(int fadeIn, int stay, int fadeOut) {
		if (fadeIn >= 0) this.fadeIn = fadeIn;
		if (stay >= 0) this.stay = stay;
		if (fadeOut >= 0) this.fadeOut = fadeOut;
		if (titleRemaining > 0) titleRemaining = this.fadeIn + this.stay + this.fadeOut;
	}

	/** Stand-in: one client tick passes; a title that runs out takes its subtitle with it. */
	public void tick() {
		if (overlayRemaining > 0) overlayRemaining--;
		if (titleRemaining > 0 && --titleRemaining == 0) {
			title = null;
			subtitle = null;
		}
		chatHud.tick();
	}
}
