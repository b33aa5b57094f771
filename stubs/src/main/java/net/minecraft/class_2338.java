// Stand-in for Minecraft's BlockPos (1.20.1, intermediary names): a block position, with Mutable.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class class_2338 extends class_2382 {
	public static final class_2338 field_10980 = new class_2338(0, 0, 0);

	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public static class_2338 method_49637(double x, double y, double z) {
		return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
	}

	public static class_2338 method_49638(class_2374 p) {
		return method_49637(p.method_10216(), p.method_10214(), p.method_10215());
	}

	public long method_10063() {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}

	public static class_2338 method_10092(long packed) {
		return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	public class_2338 method_10062() {
		return this;
	}

	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(x + dx, y + dy, z + dz);
	}

	public class_2338 method_10084() {
		return method_10069(0, 1, 0);
	}

	public class_2338 method_10086(int n) {
		return method_10069(0, n, 0);
	}

	public class_2338 method_10074() {
		return method_10069(0, -1, 0);
	}

	public class_2338 method_10087(int n) {
		return method_10069(0, -n, 0);
	}

	public class_2338 method_10067() {
		return method_10069(-1, 0, 0);
	}

	public class_2338 method_10072() {
		return method_10069(0, 0, 1);
	}

	public class_2338 method_10077(int n) {
		return method_10069(0, 0, n);
	}

	public class_2338 method_10093(class_2350 d) {
		return method_10069(d.method_10148(), d.method_10164(), d.method_10165());
	}

	/**
	 * Unlike the game, which yields one mutable position reused on every step, this stub fills a
	 * list of new positions up front, with x changing fastest, then z, then y; the game runs x
	 * first, then y, then z.
	 */
	public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
		List<class_2338> out = new ArrayList<>();
		for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
			for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
				for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++)
					out.add(new class_2338(x, y, z));
		return out;
	}

	/** Positions within the given ranges around the centre, nearest (by taxicab distance) first. */
	public static Iterable<class_2338> method_25996(class_2338 c, int rx, int ry, int rz) {
		List<class_2338> out = new ArrayList<>();
		for (int dx = -rx; dx <= rx; dx++)
			for (int dy = -ry; dy <= ry; dy++)
				for (int dz = -rz; dz <= rz; dz++)
					out.add(c.method_10069(dx, dy, dz));
		out.sort(Comparator.comparingInt(p -> Math.abs(p.x - c.x) + Math.abs(p.y - c.y) + Math.abs(p.z - c.z)));
		return out;
	}

	public static Optional<class_2338> method_25997(class_2338 c, int h, int v, Predicate<class_2338> test) {
		for (class_2338 p : method_25996(c, h, v, h))
			if (test.test(p)) return Optional.of(p);
		return Optional.empty();
	}

	public static class class_2339 extends class_2338 {
		public class_2339() {
			super(0, 0, 0);
		}

		public class_2339(int x, int y, int z) {
			super(x, y, z);
		}

		public class_2339 method_10103(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		public class_2339 method_10100(int dx, int dy, int dz) {
			return method_10103(x + dx, y + dy, z + dz);
		}

		public class_2339 method_10098(class_2350 d) {
			return method_10100(d.method_10148(), d.method_10164(), d.method_10165());
		}

		@Override
		public class_2338 method_10062() {
			return new class_2338(x, y, z);
		}
	}
}
