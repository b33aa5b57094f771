/*
 * Provides a facing dream catcher block whose fray level rises with each catch made near a bed.
 * catchNear is the entry point: it finds the closest catcher around the bed, shows particles and
 * sound, and either advances its fray state or destroys it.
 */
package com.talbenia.block;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A dream catcher placed near the bed. Each catch frays it further; a catch
 * made once it is fully frayed breaks it.
 */
public class DreamCatcherBlock extends class_2383 {

	/**
	 * 0 is fresh, so a catcher absorbs three catches in total: 0→1, 1→2, then it breaks at 2.
	 */
	public static final class_2758 FRAYED = class_2758.method_11867("frayed", 0, 2);
	public static final int REACH = 4;

	/**
	 * A 2-pixel-thin plate (7..9) spanning 1..15; the axis test in the outline method picks which
	 * of the two orientations applies.
	 */
	private static final class_265 NORTH_SOUTH =
			class_2248.method_9541(1, 0, 7, 15, 16, 9);
	private static final class_265 EAST_WEST =
			class_2248.method_9541(7, 0, 1, 9, 16, 15);

	public DreamCatcherBlock(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(FRAYED, 0));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11177, FRAYED);
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		// Faces opposite the placer's horizontal facing.
		return method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return state.method_11654(field_11177).method_10166() == class_2350.class_2351.field_11051 ? NORTH_SOUTH : EAST_WEST;
	}

	/**
	 * Spends one catch from the nearest dream catcher around the bed.
	 * Returns true if a catcher was found.
	 */
	public static boolean catchNear(class_3218 world, class_2338 bed) {
		// Finds the closest catcher within 4 blocks of the bed on every axis.
		var found = class_2338.method_25997(bed, REACH, REACH,
				pos -> world.method_8320(pos).method_26204() instanceof DreamCatcherBlock);
		if (found.isEmpty()) {
			return false;
		}
		// Copied because the search hands back a reused mutable position, and that position is
		// read and written again below.
		class_2338 pos = found.get().method_10062();
		class_2680 state = world.method_8320(pos);
		world.method_14199(class_2398.field_23114, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
				12, 0.3, 0.3, 0.3, 0.02);
		int frayed = state.method_11654(FRAYED);
		// At full fray the catch still counts and true is returned, but the block is broken
		// without drops.
		if (frayed >= 2) {
			world.method_8396(null, pos, class_3417.field_14983, class_3419.field_15245, 1f, 0.6f);
			world.method_22352(pos, false);
		} else {
			world.method_8396(null, pos, class_3417.field_14628, class_3419.field_15245, 1f, 0.7f);
			world.method_8501(pos, state.method_11657(FRAYED, frayed + 1));
		}
		return true;
	}
}
