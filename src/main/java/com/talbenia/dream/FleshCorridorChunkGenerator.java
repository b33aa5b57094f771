/*
 * Chunk generator for the flesh corridor world. Its codec stores only the base settings. After the
 * superclass's per-chunk step, it calls FleshCorridor.carve with the chunk's position.
 */
package com.talbenia.dream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2897;
import net.minecraft.class_3232;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

public class FleshCorridorChunkGenerator extends class_2897 {
    /**
     * Unlike DreamWorldGenerator, there is no layout field, so serialised data holds "settings"
     * only.
     */
    public static final Codec<FleshCorridorChunkGenerator> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    class_3232.field_24975.fieldOf("settings").forGetter(class_2897::method_28545)
            ).apply(instance, instance.stable((Function<class_3232, FleshCorridorChunkGenerator>) FleshCorridorChunkGenerator::new)));

    public FleshCorridorChunkGenerator(class_3232 config) {
        super(config);
    }

    protected Codec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structureAccessor) {
        // The superclass runs first, so carve overwrites its output within the corridor bounds.
        super.method_12102(world, chunk, structureAccessor);
        FleshCorridor.carve(world, chunk.method_12004());
    }
}
