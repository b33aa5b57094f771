// Stand-in for Minecraft's PacketByteBuf (1.20.1, intermediary names): a netty ByteBuf with the game's extra encodings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
	public class_2540(ByteBuf parent) {
		super(parent);
	}

	public class_2540 method_10804(int value) {
		while ((value & -128) != 0) {
			writeByte(value & 127 | 128);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0, shift = 0;
		byte b;
		do {
			b = readByte();
			value |= (b & 127) << shift;
			shift += 7;
			if (shift > 35) throw new IllegalStateException("VarInt too big");
		} while ((b & 128) != 0);
		return value;
	}

	public class_2540 method_10806(int[] values) {
		method_10804(values.length);
		for (int v : values) method_10804(v);
		return this;
	}

	/**
	 * Reads whatever length the VarInt gives, with no limit; Minecraft's readIntArray rejects a
	 * length above the readable bytes with a DecoderException.
	 */
	public int[] method_10787() {
		int[] values = new int[method_10816()];
		for (int i = 0; i < values.length; i++) values[i] = method_10816();
		return values;
	}

	public class_2540 method_10807(class_2338 pos) {
		writeLong(pos.method_10063());
		return this;
	}

	public class_2338 method_10811() {
		return class_2338.method_10092(readLong());
	}
}
