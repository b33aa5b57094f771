// Stand-in for Minecraft's MutableText (1.20.1, intermediary names): a text that siblings can be added to (formatting is taken and not kept).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
	private final class_7417 content;
	private final List<class_2561> siblings = new ArrayList<>();

	public class_5250(class_7417 content) {
		this.content = content;
	}

	public class_7417 method_10851() {
		return content;
	}

	public List<class_2561> method_10855() {
		return siblings;
	}

	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	public class_5250 method_27692(class_124 f) {
		return this;
	}

	public class_5250 method_27695(class_124... fs) {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_5250 t && t.getString().equals(getString());
	}

	@Override
	public int hashCode() {
		return getString().hashCode();
	}

	@Override
	public String toString() {
		return getString();
	}
}
