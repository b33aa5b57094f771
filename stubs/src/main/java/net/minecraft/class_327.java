// Stand-in for Minecraft's TextRenderer (1.20.1, intermediary names): a monospace font, 6 px a character and 9 px a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
	/** Stand-in: the width of every character. */
	public static final int CHAR_WIDTH = 6;

	public int method_1727(String text) {
		return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
	}

	public int method_27525(class_5348 text) {
		return method_1727(text.getString());
	}

	/** Splits at spaces into lines at most width wide (a longer word is cut), and at every line break. */
	public List<class_5481> method_1728(class_5348 text, int width) {
		int max = Math.max(1, width / CHAR_WIDTH);
		List<class_5481> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			int before = lines.size();
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				while (word.length() > max) {
					if (!line.isEmpty()) {
						lines.add(class_5481.of(line.toString()));
						line.setLength(0);
					}
					lines.add(class_5481.of(word.substring(0, max)));
					word = word.substring(max);
				}
				if (word.isEmpty()) continue;
				if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
					lines.add(class_5481.of(line.toString()));
					line.setLength(0);
				}
				if (!line.isEmpty()) line.append(' ');
				line.append(word);
			}
			if (!line.isEmpty() || lines.size() == before) lines.add(class_5481.of(line.toString()));
		}
		return lines;
	}
}
