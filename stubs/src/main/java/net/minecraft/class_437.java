// Stand-in for Minecraft's Screen (1.20.1, intermediary names): a title, a size, widgets drawn and clicked, init and close.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_339> widgets = new ArrayList<>();
	private final List<class_364> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return field_22785;
	}

	/** Called by MinecraftClient.setScreen: sets the fields, makes the widgets again, then fires AFTER_INIT. */
	public final void method_25423(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		method_37067();
		method_25426();
		ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
	}

	protected void method_25426() {
	}

	/** A widget goes to the list that Screens.getButtons returns; other elements are kept beside it. */
	protected <T extends class_364 & class_4068> T method_37063(T child) {
		if (child instanceof class_339 widget) widgets.add(widget);
		else children.add(child);
		return child;
	}

	protected void method_37067() {
		widgets.clear();
		children.clear();
	}

	/** Stand-in: the screen's live widget list, in the order they were added. */
	public List<class_339> widgets() {
		return widgets;
	}

	public void method_25393() {
	}

	/** Called by MinecraftClient.setScreen on the screen being replaced. */
	public void removed() {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 widget : List.copyOf(widgets)) widget.method_25394(context, mouseX, mouseY, delta);
		for (class_364 child : List.copyOf(children))
			if (child instanceof class_4068 drawable) drawable.method_25394(context, mouseX, mouseY, delta);
	}

	/** In a world a dark gradient over the game; otherwise the options background texture. */
	public void method_25420(class_332 context) {
		if (field_22787 != null && field_22787.field_1687 != null)
			context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
		else context.note("minecraft:textures/gui/options_background.png");
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 widget : List.copyOf(widgets))
			if (widget.method_25402(mouseX, mouseY, button)) return true;
		for (class_364 child : List.copyOf(children))
			if (child.method_25402(mouseX, mouseY, button)) return true;
		return false;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	public boolean method_25422() {
		return true;
	}
}
