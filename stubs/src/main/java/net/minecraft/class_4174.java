// Stand-in for Minecraft's FoodComponent (1.20.1, intermediary names): hunger, saturation and effects of a food.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4174 {
	private final int hunger;
	private final float saturation;
	private final List<class_1293> effects;
	private final List<Float> chances;

	private class_4174(int hunger, float saturation, List<class_1293> effects, List<Float> chances) {
		this.hunger = hunger;
		this.saturation = saturation;
		this.effects = effects;
		this.chances = chances;
	}

	public int method_19230() {
		return hunger;
	}

	public float method_19231() {
		return saturation;
	}

	public List<class_1293> effects() {
		return effects;
	}

	public List<Float> chances() {
		return chances;
	}

	public static class class_4175 {
		private int hunger;
		private float saturation;
		private final List<class_1293> effects = new ArrayList<>();
		private final List<Float> chances = new ArrayList<>();

		public class_4175 method_19238(int hunger) {
			this.hunger = hunger;
			return this;
		}

		public class_4175 method_19237(float saturation) {
			this.saturation = saturation;
			return this;
		}

		/**
		 * Returns the builder unchanged; the game's builder sets a flag on the food here.
		 */
		public class_4175 method_19236() {
			return this;
		}

		public class_4175 method_19239(class_1293 effect, float chance) {
			effects.add(effect);
			chances.add(chance);
			return this;
		}

		public class_4174 method_19242() {
			return new class_4174(hunger, saturation, List.copyOf(effects), List.copyOf(chances));
		}
	}
}
