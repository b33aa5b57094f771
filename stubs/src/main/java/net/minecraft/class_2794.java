// Stand-in for Minecraft's ChunkGenerator (1.20.1, intermediary names): fills chunks, then decorates them.
package net.minecraft;

import com.mojang.serialization.Codec;

public abstract class class_2794 {
	protected abstract Codec<? extends class_2794> method_28506();

	/** The base pass: fills the chunk's column states. */
	public void populate(class_2791 chunk) {
	}

	public void method_12102(class_5281 world, class_2791 chunk, class_5138 structures) {
	}
}
