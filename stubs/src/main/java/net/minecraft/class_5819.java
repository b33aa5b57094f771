// Stand-in for Minecraft's Random (1.20.1, intermediary names): a seeded random source.
package net.minecraft;

public interface class_5819 {
	static class_5819 method_43047() {
		return new Impl(new java.util.Random().nextLong());
	}

	static class_5819 method_43049(long seed) {
		return new Impl(seed);
	}

	int method_43048(int bound);

	/** A number from min to max, both included. */
	default int method_39332(int min, int max) {
		return min + method_43048(max - min + 1);
	}

	long method_43055();

	boolean method_43056();

	float method_43057();

	double method_43058();

	void method_43052(long seed);

	/**
	 * Backed by java.util.Random, so a seed gives other numbers than the game's generators for
	 * that seed.
	 */
	final class Impl implements class_5819 {
		private final java.util.Random random;

		Impl(long seed) {
			random = new java.util.Random(seed);
		}

		public int method_43048(int bound) {
			return random.nextInt(bound);
		}

		public long method_43055() {
			return random.nextLong();
		}

		public boolean method_43056() {
			return random.nextBoolean();
		}

		public float method_43057() {
			return random.nextFloat();
		}

		public double method_43058() {
			return random.nextDouble();
		}

		public void method_43052(long seed) {
			random.setSeed(seed);
		}
	}
}
