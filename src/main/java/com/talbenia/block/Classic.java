package com.talbenia.block;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

/**
 * Maps a block state to its classic form: grass and dirt become the mod's
 * old variants; every other state is returned unchanged.
 */
public final class Classic {

	private Classic() {
	}

	/**
	 * Only exact grass and dirt blocks are mapped. They become the old variant's default state, so
	 * any properties they had are not carried over.
	 */
	public static class_2680 of(class_2680 state) {
		class_2248 block = state.method_26204();
		if (block == class_2246.field_10219) {
			return ModBlocks.OLD_GRASS.method_9564();
		}
		if (block == class_2246.field_10566) {
			return ModBlocks.OLD_DIRT.method_9564();
		}
		return state;
	}
}
