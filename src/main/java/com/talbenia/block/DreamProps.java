/*
 * Groups prop block types built around Prop, a horizontally facing block with a fixed outline that
 * passes server-side use to a pluggable Use action. Switch and FuseBox extend Prop with one extra
 * state property each. Nightlight wires both use and placement to Ending.begin. Lamp is a
 * separate, non-facing block with a lit flag. box and FULL supply the shapes passed into these
 * constructors.
 */
package com.talbenia.block;

import com.talbenia.dream.Ending;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Simple prop blocks with a fixed shape and, for most of them, an action
 * run when a player uses them on the server.
 */
public final class DreamProps {

	private DreamProps() {
	}

	@FunctionalInterface
	public interface Use {
		/**
		 * Called only with a server-side world and player; the returned result becomes the block's
		 * use result.
		 */
		class_1269 use(class_2680 state, class_3218 world, class_2338 pos, class_3222 player, class_1268 hand);
	}

	/** A facing block with a fixed shape that hands its use to a {@link Use} action. */
	public static class Prop extends class_2383 {

		private final class_265 shape;
		private final Use use;

		public Prop(class_4970.class_2251 settings, class_265 shape, Use use) {
			super(settings);
			this.shape = shape;
			this.use = use;
			// The default state faces north; placement then overrides the facing from the placer.
			method_9590(method_9595().method_11664().method_11657(field_11177, class_2350.field_11043));
		}

		@Override
		protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
			// Subclasses that add properties must also list field_11177 when overriding this,
			// because the constructor above sets it on the default state.
			builder.method_11667(field_11177);
		}

		@Override
		public class_2680 method_9605(class_1750 ctx) {
			// Faces opposite the placer's horizontal facing, toward the player.
			return method_9564().method_11657(field_11177,
					ctx.method_8042().method_10153());
		}

		@Override
		public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			return shape;
		}

		@Override
		public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos,
		                             class_1657 player, class_1268 hand, class_3965 hit) {
			// On the client, or for a non-server player, the action is skipped and a fixed result
			// is returned, so Use implementations can rely on server types.
			if (!(world instanceof class_3218 serverWorld) || !(player instanceof class_3222 serverPlayer)) {
				return class_1269.field_5812;
			}
			return use.use(state, serverWorld, pos, serverPlayer, hand);
		}
	}

	/** A block with a lit state and a custom shape. */
	public static class Lamp extends class_2248 {

		public static final class_2746 LIT = class_2741.field_12548;
		private final class_265 shape;

		public Lamp(class_4970.class_2251 settings, class_265 shape) {
			super(settings);
			this.shape = shape;
			// New lamps start lit.
			method_9590(method_9595().method_11664().method_11657(LIT, true));
		}

		@Override
		protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
			builder.method_11667(LIT);
		}

		@Override
		public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
			return shape;
		}
	}

	/** A prop with an on/off state. */
	public static class Switch extends Prop {

		public static final class_2746 ON = class_2746.method_11825("on");

		public Switch(class_4970.class_2251 settings, class_265 shape, Use use) {
			super(settings, shape, use);
			// Builds on the default state Prop already set, keeping the north facing and adding ON
			// = true.
			method_9590(method_9564().method_11657(ON, true));
		}

		@Override
		protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
			// Replaces Prop's property list, so field_11177 is repeated here; leaving it out would
			// break the facing set in Prop's constructor.
			builder.method_11667(field_11177, ON);
		}
	}

	/** A prop that tracks a fuse count from 0 to 3. */
	public static class FuseBox extends Prop {

		public static final class_2758 FUSES = class_2758.method_11867("fuses", 0, 3);

		public FuseBox(class_4970.class_2251 settings, class_265 shape, Use use) {
			super(settings, shape, use);
			// Fresh fuse boxes start with no fuses.
			method_9590(method_9564().method_11657(FUSES, 0));
		}

		@Override
		protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
			builder.method_11667(field_11177, FUSES);
		}
	}

	/** Using or placing a nightlight begins the ending. */
	public static class Nightlight extends Prop {

		public Nightlight(class_4970.class_2251 settings, class_265 shape) {
			super(settings, shape, (state, world, pos, player, hand) -> {
				// Begins the ending on every use and returns the same result whatever Ending.begin
				// does.
				Ending.begin(player, world, pos);
				return class_1269.field_5812;
			});
		}

		@Override
		public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
		                     @Nullable class_1309 placer, class_1799 stack) {
			// Placement triggers the ending only on the server and only when a server player
			// placed the block; any other placer does nothing.
			if (world instanceof class_3218 serverWorld && placer instanceof class_3222 player) {
				Ending.begin(player, serverWorld, pos);
			}
		}
	}

	/**
	 * Thin wrapper so prop shapes use the same 0..16 units as the block shapes above; for example,
	 * box(4,0,4,12,8,12) is a centred half-height block.
	 */
	public static class_265 box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return class_2248.method_9541(x1, y1, z1, x2, y2, z2);
	}

	/**
	 * Full-block outline for props that need no custom shape.
	 */
	public static final class_265 FULL = class_259.method_1077();
}
