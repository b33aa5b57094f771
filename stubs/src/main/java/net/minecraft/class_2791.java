// Stand-in for Minecraft's Chunk (1.20.1, intermediary names): the block states of a 16-wide column.
package net.minecraft;

public class class_2791 {
	/** EMPTY: made, nothing in it; LAYERS: the flat layers are in; FULL: the generator's features ran too. */
	public enum Status { EMPTY, LAYERS, GENERATING, FULL }

	private final class_1923 pos;
	private final int minY;
	private final class_2680[] states;
	public Status status = Status.EMPTY;

	public class_2791(class_1923 pos, int minY, int height) {
		this.pos = pos;
		this.minY = minY;
		this.states = new class_2680[16 * 16 * height];
	}

	public class_1923 method_12004() {
		return pos;
	}

	private int index(int x, int y, int z) {
		int iy = y - minY;
		if (iy < 0 || iy * 256 >= states.length) return -1;
		return (iy * 16 + (z & 15)) * 16 + (x & 15);
	}

	public class_2680 get(int x, int y, int z) {
		int i = index(x, y, z);
		class_2680 s = i < 0 ? null : states[i];
		return s == null ? class_2246.field_10124.method_9564() : s;
	}

	/** Sets a state; returns the one before, or null when out of the world's height. */
	public class_2680 set(int x, int y, int z, class_2680 state) {
		int i = index(x, y, z);
		if (i < 0) return null;
		class_2680 old = states[i] == null ? class_2246.field_10124.method_9564() : states[i];
		states[i] = state;
		return old;
	}

	/** Writes the states out for saving. */
	public void write(java.io.DataOutputStream out, java.util.function.ToIntFunction<class_2680> ids) throws java.io.IOException {
		out.writeUTF(status.name());
		for (class_2680 s : states) out.writeInt(s == null ? -1 : ids.applyAsInt(s));
	}

	public void read(java.io.DataInputStream in, java.util.function.IntFunction<class_2680> states) throws java.io.IOException {
		status = Status.valueOf(in.readUTF());
		for (int i = 0; i < this.states.length; i++) {
			int id = in.readInt();
			this.states[i] = id < 0 ? null : states.apply(id);
		}
	}
}
