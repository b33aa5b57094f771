// Stand-in for Minecraft's NbtList (1.20.1, intermediary names): a list of tags.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Mixed tag types are accepted; the game's list keeps to one type.
 */
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
	public byte method_10711() {
		return 9;
	}

	public String method_10608(int i) {
		return i < size() && get(i) instanceof class_2519 s ? s.method_10714() : "";
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(size());
		for (class_2520 e : this) {
			out.writeByte(e.method_10711());
			e.write(out);
		}
	}

	static class_2499 read(DataInput in) throws IOException {
		class_2499 list = new class_2499();
		int n = in.readInt();
		for (int i = 0; i < n; i++) list.add(class_2520.read(in.readByte(), in));
		return list;
	}
}
