// Stand-in for Minecraft's FlatChunkGenerator (1.20.1, intermediary names): layers of blocks from the world's bottom up.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class class_2897 extends class_2794 {
	public static final Codec<class_2897> field_24769 = RecordCodecBuilder.create(instance -> instance
			.group(class_3232.field_24975.fieldOf("settings").forGetter(class_2897::method_28545))
			.apply(instance, instance.stable((java.util.function.Function<class_3232, class_2897>) class_2897::new)));
	private final class_3232 config;

	public class_2897(class_3232 config) {
		this.config = config;
	}

	public class_3232 method_28545() {
		return config;
	}

	@Override
	protected Codec<? extends class_2794> method_28506() {
		return field_24769;
	}

	/**
	 * Only block states are set; Minecraft's populateNoise also updates the chunk's
	 * world-generation heightmaps.
	 */
	@Override
	public void populate(class_2791 chunk) {
		int y = config.minY();
		for (class_2680 state : config.method_14312()) {
			if (!state.method_26215())
				for (int x = 0; x < 16; x++)
					for (int z = 0; z < 16; z++) chunk.set(x, y, z, state);
			y++;
		}
	}
}
