// Stand-in for Minecraft's ChatScreen (1.20.1, intermediary names): the chat input line.
package net.minecraft;

public class class_408 extends class_437 {
	private final String originalChatText;

	public class_408(String originalChatText) {
		super(class_5244.translatable("chat_screen.title", "Chat screen"));
		this.originalChatText = originalChatText;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Draws the starting text as fixed text; the game's chat screen has an editable field.
		context.method_25303(field_22793, "> " + originalChatText, 4, field_22790 - 12, 0xFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
