// Stand-in for Minecraft's NbtString (1.20.1, intermediary names).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2519 implements class_2520 {
	private final String value;

	private class_2519(String value) {
		// No null check here; the game refuses a null string.
		this.value = value;
	}

	public static class_2519 method_23256(String value) {
		return new class_2519(value);
	}

	public String method_10714() {
		return value;
	}

	public byte method_10711() {
		return 8;
	}

	public void write(DataOutput out) throws IOException {
		out.writeUTF(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
