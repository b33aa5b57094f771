// Stand-in for Minecraft's NbtElement (1.20.1, intermediary names): a tag, written and read in a small binary form.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
	byte method_10711();

	void write(DataOutput out) throws IOException;

	static class_2520 read(byte type, DataInput in) throws IOException {
		return switch (type) {
			case 1 -> new Num((byte) 1, in.readByte());
			case 3 -> new Num((byte) 3, in.readInt());
			case 4 -> new Num((byte) 4, in.readLong());
			case 5 -> new Num((byte) 5, in.readFloat());
			case 6 -> new Num((byte) 6, in.readDouble());
			case 8 -> class_2519.method_23256(in.readUTF());
			case 9 -> class_2499.read(in);
			case 10 -> class_2487.read(in);
			case 11 -> {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readInt();
				yield new IntArray(a);
			}
			// Short, byte-array, long-array and end tags are unknown here, though the game has
			// them.
			default -> throw new IOException("Unknown tag type " + type);
		};
	}

	/** Numeric tags: byte (1), int (3), long (4), float (5), double (6). */
	record Num(byte type, Number value) implements class_2520 {
		public byte method_10711() {
			return type;
		}

		public void write(DataOutput out) throws IOException {
			switch (type) {
				case 1 -> out.writeByte(value.byteValue());
				case 3 -> out.writeInt(value.intValue());
				case 4 -> out.writeLong(value.longValue());
				case 5 -> out.writeFloat(value.floatValue());
				default -> out.writeDouble(value.doubleValue());
			}
		}

		@Override
		public String toString() {
			return value.toString();
		}
	}

	record IntArray(int[] value) implements class_2520 {
		public byte method_10711() {
			return 11;
		}

		public void write(DataOutput out) throws IOException {
			out.writeInt(value.length);
			for (int v : value) out.writeInt(v);
		}
	}
}
