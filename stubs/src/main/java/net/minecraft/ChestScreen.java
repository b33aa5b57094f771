// Stand-in for Minecraft's GenericContainerScreen (1.20.1): a chest's slots that hold items, one widget each; a click moves that stack into the player's inventory, as the game's shift-click does.
package net.minecraft;

public class ChestScreen extends class_437 {
	private final Open open;

	/** The server's word to the client to show a chest (the game's open-screen packet). */
	public record Open(class_1263 chest, class_3222 player) implements class_2596 {
	}

	public ChestScreen(Open open) {
		super(class_2561.method_43471("container.chest"));
		this.open = open;
	}

	@Override
	protected void method_25426() {
		for (int i = 0; i < open.chest().method_5439(); i++) {
			class_1799 stack = open.chest().method_5438(i);
			if (!stack.method_7960()) method_37063(class_4185.method_46430(class_2561.method_43470(stack.toString()), b -> take(stack))
					.method_46434(0, 20 * widgets().size(), 150, 20).method_46431());
		}
	}

	private void take(class_1799 stack) {
		open.player().method_31548().method_7394(stack);
		field_22787.field_1724.sync();
		method_37067();
		method_25426();
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
