// Stand-in for Minecraft's Heightmap (1.20.1, intermediary names): which blocks count for a column's top.
package net.minecraft;

public final class class_2902 {
	private class_2902() {
	}

	public enum class_2903 {
		field_13194, field_13203, field_13202;

		/** Whether a state stops the column scan: it blocks motion (and is no leaf block for the NO_LEAVES types). */
		public boolean blocks(class_2680 state, class_1922 world, class_2338 pos) {
			if (state.method_26215()) return false;
			boolean motion = !state.method_26220(world, pos).method_1110();
			if (this == field_13203) return motion && !(state.method_26204() instanceof class_2397);
			if (this == field_13194 || this == field_13202) return true;
			return motion;
		}
	}
}
