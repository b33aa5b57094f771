// Stand-in for Minecraft's AbstractBlock (1.20.1, intermediary names): block settings, default behaviour and the block state base.
package net.minecraft;

import java.util.Map;
import java.util.function.ToIntFunction;

public abstract class class_4970 implements class_1935 {
	protected final class_2251 settings;

	protected class_4970(class_2251 settings) {
		this.settings = settings;
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_259.method_1077();
	}

	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return settings.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
	}

	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
		return class_1269.field_5811;
	}

	/** Called when the state at a position changes from this block to another state. */
	public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
	}

	public static class class_2251 {
		boolean collidable = true;
		boolean opaque = true;
		boolean isAir;
		ToIntFunction<class_2680> luminance = s -> 0;
		class_2498 soundGroup = class_2498.field_11544;

		public static class_2251 method_9637() {
			return new class_2251();
		}

		public static class_2251 method_9630(class_4970 block) {
			class_2251 from = block.settings, s = new class_2251();
			s.collidable = from.collidable;
			s.opaque = from.opaque;
			s.isAir = from.isAir;
			s.luminance = from.luminance;
			s.soundGroup = from.soundGroup;
			return s;
		}

		/**
		 * Ignores the color; the game's settings store it.
		 */
		public class_2251 method_31710(class_3620 color) {
			return this;
		}

		/**
		 * Discards hardness and resistance; the game's settings store both.
		 */
		public class_2251 method_9629(float hardness, float resistance) {
			return this;
		}

		public class_2251 method_9632(float strength) {
			return method_9629(strength, strength);
		}

		public class_2251 method_9626(class_2498 sounds) {
			soundGroup = sounds;
			return this;
		}

		public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
			this.luminance = luminance;
			return this;
		}

		public class_2251 method_9634() {
			collidable = false;
			opaque = false;
			return this;
		}

		public class_2251 method_22488() {
			opaque = false;
			return this;
		}

		public class_2251 method_42327() {
			return this;
		}

		/**
		 * Ignores the behavior; the game's settings keep it.
		 */
		public class_2251 method_50012(class_3619 behavior) {
			return this;
		}

		/**
		 * Like the next two methods, this ignores its predicate, which the game's settings store.
		 */
		public class_2251 method_26235(class_4972<class_1299<?>> predicate) {
			return this;
		}

		public class_2251 method_26243(class_4973 predicate) {
			return this;
		}

		public class_2251 method_26245(class_4973 predicate) {
			return this;
		}

		/** Stand-in only: marks the air block. */
		public class_2251 air() {
			isAir = true;
			return this;
		}
	}

	@FunctionalInterface
	public interface class_4972<A> {
		boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
	}

	@FunctionalInterface
	public interface class_4973 {
		boolean test(class_2680 state, class_1922 world, class_2338 pos);
	}

	public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
		protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
			super(block, values);
		}

		protected abstract class_2680 method_26233();

		public class_2248 method_26204() {
			return owner;
		}

		public boolean method_27852(class_2248 block) {
			return owner == block;
		}

		public boolean method_26215() {
			return owner.settings.isAir;
		}

		public int method_26213() {
			return owner.settings.luminance.applyAsInt(method_26233());
		}

		public class_2498 method_26231() {
			return owner.settings.soundGroup;
		}

		public boolean method_26225() {
			return owner.settings.opaque;
		}

		public class_265 method_26220(class_1922 world, class_2338 pos) {
			return owner.method_9549(method_26233(), world, pos, class_3726.method_16194());
		}

		public class_265 method_26218(class_1922 world, class_2338 pos) {
			return owner.method_9530(method_26233(), world, pos, class_3726.method_16194());
		}

		public boolean method_26212(class_1922 world, class_2338 pos) {
			// Opaque plus a full collision cube; the game's state tests a predicate from its
			// settings instead.
			return owner.settings.opaque && method_26220(world, pos).isFullCube();
		}

		public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
			return owner.method_9534(method_26233(), world, hit.method_17777(), player, hand, hit);
		}
	}
}
