// Stand-in for Minecraft's TitleScreen (1.20.1, intermediary names): the game's title-screen buttons and the splash line.
package net.minecraft;

public class class_442 extends class_437 {
	private class_8519 field_2586;

	public class_442() {
		super(class_5244.translatable("narrator.screen.title", "Title Menu"));
	}

	/** Singleplayer, Multiplayer, Minecraft Realms, Options... and Quit Game, where the game puts them; only Singleplayer and Quit Game do something here. */
	@Override
	protected void method_25426() {
		if (field_2586 == null) field_2586 = new class_8519("Stand-in edition!");
		int x = field_22789 / 2 - 100;
		int y = field_22790 / 4 + 48;
		method_37063(class_4185.method_46430(class_5244.translatable("menu.singleplayer", "Singleplayer"),
				b -> field_22787.joinWorld()).method_46434(x, y, 200, 20).method_46431());
		method_37063(class_4185.method_46430(class_5244.translatable("menu.multiplayer", "Multiplayer"),
				b -> {}).method_46434(x, y + 24, 200, 20).method_46431()).field_22763 = false;
		method_37063(class_4185.method_46430(class_5244.translatable("menu.online", "Minecraft Realms"),
				b -> {}).method_46434(x, y + 48, 200, 20).method_46431()).field_22763 = false;
		method_37063(class_4185.method_46430(class_5244.translatable("menu.options", "Options..."),
				b -> {}).method_46434(x, y + 84, 98, 20).method_46431()).field_22763 = false;
		method_37063(class_4185.method_46430(class_5244.translatable("menu.quit", "Quit Game"),
				b -> field_22787.scheduleStop()).method_46434(x + 102, y + 84, 98, 20).method_46431());
	}

	private final class_766 field_2585 = new class_766();

	/** The panorama, the splash line, then the widgets. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		field_2585.method_3317(delta, 1.0f);
		if (field_2586 != null)
			context.method_27534(field_22793, class_2561.method_43470(field_2586.text()), field_22789 / 2 + 90, 70, 0xFFFF00);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public boolean method_25422() {
		return false;
	}
}
