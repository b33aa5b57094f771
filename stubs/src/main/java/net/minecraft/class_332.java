// Stand-in for Minecraft's DrawContext (1.20.1, intermediary names): nothing is drawn; it keeps, in order, each text it drew this frame and a short note for each fill, texture and item.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
	private final class_1041 window;
	private final class_4587 matrices = new class_4587();
	private final List<String> lines = new ArrayList<>();
	private String lastNote;
	private int repeats;

	public class_332(class_310 client) {
		this.window = client.method_22683();
	}

	/** Stand-in: what this context drew, in order: the strings of the texts, and notes ("fill", "gradient", a texture id, "item <id>"); a run of the same note is one line, "fill x12". */
	public List<String> lines() {
		return Collections.unmodifiableList(lines);
	}

	/** Stand-in: records a note for something drawn that is not text. */
	public void note(String note) {
		if (note.equals(lastNote)) {
			repeats++;
			lines.set(lines.size() - 1, note + " x" + repeats);
		} else {
			lastNote = note;
			repeats = 1;
			lines.add(note);
		}
	}

	private int text(class_327 textRenderer, String text, int x) {
		lastNote = null;
		lines.add(text);
		return x + textRenderer.method_1727(text);
	}

	public int method_51421() {
		return window.method_4486();
	}

	public int method_51443() {
		return window.method_4502();
	}

	public class_4587 method_51448() {
		return matrices;
	}

	public void method_51422(float red, float green, float blue, float alpha) {
		RenderSystem.setShaderColor(red, green, blue, alpha);
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		note("fill");
	}

	public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
		note("gradient");
	}

	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
			int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		note(texture.toString());
	}

	public void method_51427(class_1799 stack, int x, int y) {
		note("item " + class_7923.field_41178.method_10221(stack.method_7909()));
	}

	public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
		text(textRenderer, stack.method_7964().getString(), x);
	}

	public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		return text(textRenderer, text, x);
	}

	public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		return text(textRenderer, text.getString(), x);
	}

	public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
		return text(textRenderer, text.string(), x);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		String string = text.getString();
		text(textRenderer, string, centerX - textRenderer.method_1727(string) / 2);
	}
}
