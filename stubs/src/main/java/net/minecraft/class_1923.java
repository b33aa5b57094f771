// Stand-in for Minecraft's ChunkPos (1.20.1, intermediary names): a 16x16 column position.
package net.minecraft;

public class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(int x, int z) {
		field_9181 = x;
		field_9180 = z;
	}

	public class_1923(class_2338 pos) {
		this(pos.method_10263() >> 4, pos.method_10260() >> 4);
	}

	public static long method_8331(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}

	public long method_8324() {
		return method_8331(field_9181, field_9180);
	}

	public static int method_8325(long packed) {
		return (int) (packed & 0xFFFFFFFFL);
	}

	public static int method_8332(long packed) {
		return (int) (packed >>> 32 & 0xFFFFFFFFL);
	}

	public int method_8326() {
		return field_9181 << 4;
	}

	public int method_8327() {
		return (field_9181 << 4) + 15;
	}

	public int method_8328() {
		return field_9180 << 4;
	}

	public int method_8329() {
		return (field_9180 << 4) + 15;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180;
	}

	@Override
	public int hashCode() {
		// This hash differs from Minecraft's own mixing formula.
		return Long.hashCode(method_8324());
	}

	@Override
	public String toString() {
		return "[" + field_9181 + ", " + field_9180 + "]";
	}
}
