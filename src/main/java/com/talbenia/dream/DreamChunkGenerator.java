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

/**
 * A flat chunk generator that, after the usual surface pass, also decorates
 * each chunk with the dream houses from {@link DreamHouses}.
 */
public class DreamChunkGenerator extends class_2897 {
    /**
     * Only the flat settings are stored; loading rebuilds the generator from them alone.
     */
    public static final Codec<DreamChunkGenerator> CODEC = RecordCodecBuilder
            .create(instance -> instance
                    .group(class_3232.field_24975.fieldOf("settings").forGetter(class_2897::method_28545))
                    .apply(instance, instance.stable((Function<class_3232, DreamChunkGenerator>) DreamChunkGenerator::new)));

    public DreamChunkGenerator(class_3232 settings) {
        super(settings);
    }

    /**
     * Handing back CODEC makes saved worlds reload as this class, not as a plain flat generator.
     */
    @Override
    protected Codec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structures) {
        // Runs after the usual surface pass, so the houses are placed over the finished terrain.
        super.method_12102(world, chunk, structures);
        DreamHouses.decorate(world, chunk.method_12004());
    }
}
