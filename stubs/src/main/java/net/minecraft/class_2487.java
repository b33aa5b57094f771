// Stand-in for Minecraft's NbtCompound (1.20.1, intermediary names): named tags, with the typed getters and putters the mod calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
	private final Map<String, class_2520> entries = new LinkedHashMap<>();

	public class_2520 method_10566(String key, class_2520 value) {
		return entries.put(key, value);
	}

	public class_2520 method_10580(String key) {
		return entries.get(key);
	}

	public Set<String> method_10541() {
		return entries.keySet();
	}

	public boolean method_10545(String key) {
		return entries.containsKey(key);
	}

	public void method_10569(String key, int v) {
		entries.put(key, new Num((byte) 3, v));
	}

	public void method_10544(String key, long v) {
		entries.put(key, new Num((byte) 4, v));
	}

	public void method_10548(String key, float v) {
		entries.put(key, new Num((byte) 5, v));
	}

	public void method_10549(String key, double v) {
		entries.put(key, new Num((byte) 6, v));
	}

	public void method_10556(String key, boolean v) {
		entries.put(key, new Num((byte) 1, v ? 1 : 0));
	}

	public void method_10582(String key, String v) {
		entries.put(key, class_2519.method_23256(v));
	}

	public void method_10539(String key, int[] v) {
		// Stores a copy, and the int-array getter returns a copy; the game shares one array
		// between caller and tag in both.
		entries.put(key, new IntArray(v.clone()));
	}

	private Number number(String key) {
		return entries.get(key) instanceof Num n ? n.value() : 0;
	}

	public int method_10550(String key) {
		return number(key).intValue();
	}

	public long method_10537(String key) {
		return number(key).longValue();
	}

	public float method_10583(String key) {
		return number(key).floatValue();
	}

	public double method_10574(String key) {
		return number(key).doubleValue();
	}

	public boolean method_10577(String key) {
		return number(key).intValue() != 0;
	}

	public String method_10558(String key) {
		return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
	}

	public int[] method_10561(String key) {
		return entries.get(key) instanceof IntArray a ? a.value().clone() : new int[0];
	}

	public class_2487 method_10562(String key) {
		return entries.get(key) instanceof class_2487 c ? c : new class_2487();
	}

	public class_2487 method_10553() {
		class_2487 copy = new class_2487();
		// Shallow: nested tags stay shared with the original, whereas the game copies each one.
		copy.entries.putAll(entries);
		return copy;
	}

	public byte method_10711() {
		return 10;
	}

	public void write(DataOutput out) throws IOException {
		// Writes a count first and no end tag, so the bytes do not match the game's format.
		out.writeInt(entries.size());
		for (Map.Entry<String, class_2520> e : entries.entrySet()) {
			out.writeByte(e.getValue().method_10711());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
	}

	public static class_2487 read(DataInput in) throws IOException {
		class_2487 c = new class_2487();
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			byte type = in.readByte();
			String key = in.readUTF();
			c.entries.put(key, class_2520.read(type, in));
		}
		return c;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_2487 c && c.entries.equals(entries);
	}

	@Override
	public int hashCode() {
		return entries.hashCode();
	}

	@Override
	public String toString() {
		return entries.toString();
	}
}
