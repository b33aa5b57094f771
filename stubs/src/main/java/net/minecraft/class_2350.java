// Stand-in for Minecraft's Direction (1.20.1, intermediary names): the six directions, in the game's order.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
	field_11033("down", 0, -1, 0, -1),
	field_11036("up", 0, 1, 0, -1),
	field_11043("north", 0, 0, -1, 2),
	field_11035("south", 0, 0, 1, 0),
	field_11039("west", -1, 0, 0, 1),
	field_11034("east", 1, 0, 0, 3);

	private final String name;
	private final int dx;
	private final int dy;
	private final int dz;
	private final int horizontal;

	class_2350(String name, int dx, int dy, int dz, int horizontal) {
		this.name = name;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.horizontal = horizontal;
	}

	/** Horizontal directions by index: 0 south, 1 west, 2 north, 3 east. */
	public static class_2350 method_10139(int index) {
		// A negative index wraps upward here, so -1 gives east; the game takes the absolute
		// remainder and gives west.
		int i = Math.floorMod(index, 4);
		for (class_2350 d : values())
			if (d.horizontal == i) return d;
		throw new IllegalStateException();
	}

	public int method_10161() {
		return horizontal;
	}

	/** The direction nearest to a vector. */
	public static class_2350 method_10147(float x, float y, float z) {
		class_2350 best = field_11043;
		// With a zero vector every product beats negative infinity, so down wins; the game starts
		// from the smallest positive float and keeps north.
		float bestDot = Float.NEGATIVE_INFINITY;
		for (class_2350 d : values()) {
			float dot = x * d.dx + y * d.dy + z * d.dz;
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	public int method_10148() {
		return dx;
	}

	public int method_10164() {
		return dy;
	}

	public int method_10165() {
		return dz;
	}

	public class_2382 method_10163() {
		return new class_2382(dx, dy, dz);
	}

	public class_2350 method_10153() {
		return switch (this) {
			case field_11033 -> field_11036;
			case field_11036 -> field_11033;
			case field_11043 -> field_11035;
			case field_11035 -> field_11043;
			case field_11039 -> field_11034;
			case field_11034 -> field_11039;
		};
	}

	public class_2350 method_10170() {
		return switch (this) {
			case field_11043 -> field_11034;
			case field_11034 -> field_11035;
			case field_11035 -> field_11039;
			case field_11039 -> field_11043;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public class_2350 method_10160() {
		return method_10170().method_10153();
	}

	public class_2351 method_10166() {
		return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
	}

	public float method_10144() {
		// Up and down give -90 here; the game masks the index with 3 and gives 270.
		return horizontal * 90.0f;
	}

	public static class_2350 method_10150(double yaw) {
		return method_10139(class_3532.method_15357(yaw / 90.0 + 0.5) & 3);
	}

	public static class_2350 byName(String name) {
		for (class_2350 d : values())
			if (d.name.equals(name)) return d;
		return null;
	}

	@Override
	public String toString() {
		return name;
	}

	public enum class_2351 {
		field_11048, field_11052, field_11051;

		public boolean method_10179() {
			return this != field_11052;
		}
	}

	public enum class_2353 implements Iterable<class_2350> {
		field_11062(List.of(field_11043, field_11034, field_11035, field_11039));

		private final List<class_2350> facings;

		class_2353(List<class_2350> facings) {
			this.facings = facings;
		}

		@Override
		public Iterator<class_2350> iterator() {
			return facings.iterator();
		}
	}
}
