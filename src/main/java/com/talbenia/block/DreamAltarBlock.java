package com.talbenia.block;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * The altar of the dream village. It is a plain block: the shard ritual is handled by
 * DreamManager (its UseBlockCallback and the thrown-shard check), which find the altar by type.
 */
public class DreamAltarBlock extends class_2248 {

	public DreamAltarBlock(class_4970.class_2251 settings) {
		super(settings);
	}
}
