// Stand-in for Minecraft's PacketByteBuf (1.20.1, intermediary names): a netty ByteBuf with the game's extra encodings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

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

	public class_2540 method_10814(String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public String method_19772() {
		byte[] bytes = new byte[method_10816()];
		readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public class_2540 method_10812(class_2960 id) {
		return method_10814(id.toString());
	}

	public class_2960 method_10810() {
		return new class_2960(method_19772());
	}

	public class_2540 method_10797(UUID id) {
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
		return this;
	}

	public UUID method_10790() {
		return new UUID(readLong(), readLong());
	}

	public class_2540 method_10805(class_2561 text) {
		return method_10814(class_2561.class_2562.method_10867(text));
	}

	public class_2561 method_10808() {
		return class_2561.class_2562.method_10877(method_19772());
	}

	public class_2540 method_10794(class_2487 nbt) {
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			nbt.write(new java.io.DataOutputStream(bytes));
			method_10804(bytes.size());
			writeBytes(bytes.toByteArray());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public class_2487 method_10798() {
		byte[] bytes = new byte[method_10816()];
		readBytes(bytes);
		try {
			return class_2487.read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes)));
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
