/*
 * One chunk generator class serves several dream worlds. It stores a layout string beside the base
 * settings and serialises both through CODEC. After the superclass's per-chunk step, it hands the
 * chunk's position to a layout-specific decorate method.
 */
package com.talbenia.dream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;

import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2897;
import net.minecraft.class_3232;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

/**
 * Shared generator for several dream places; the layout string picks which
 * decoration is applied to each chunk.
 */
public class DreamWorldGenerator extends class_2897 {
    /**
     * Both "settings" and "layout" are required fields. The explicit BiFunction cast lets the
     * two-argument constructor reference match apply.
     */
    public static final Codec<DreamWorldGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_3232.field_24975.fieldOf("settings").forGetter(class_2897::method_28545),
            Codec.STRING.fieldOf("layout").forGetter(generator -> generator.layout)
    ).apply(instance, instance.stable((BiFunction<class_3232, String, DreamWorldGenerator>) DreamWorldGenerator::new)));

    /**
     * Matched by exact, case-sensitive string comparison in method_12102. Any unlisted value
     * leaves the chunk undecorated.
     */
    private final String layout;

    public DreamWorldGenerator(class_3232 config, String layout) {
        super(config);
        this.layout = layout;
    }

    protected Codec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structureAccessor) {
        // Calls the superclass first, so each decorator's block changes are applied on top of what
        // it produced.
        super.method_12102(world, chunk, structureAccessor);
        // Seven of the world key ids have cases here. "black_void", for example, has none and
        // falls through to default.
        switch (layout) {
            case "backrooms" -> Backrooms.decorate(world, chunk.method_12004());
            case "white_void" -> WhiteVoid.decorate(world, chunk.method_12004());
            case "glitch" -> Glitch.decorate(world, chunk.method_12004());
            case "watching_flesh" -> WatchingFlesh.decorate(world, chunk.method_12004());
            case "chess_hall" -> ChessHall.decorate(world, chunk.method_12004());
            case "hallucination" -> Hallucination.decorate(world, chunk.method_12004());
            case "paradise" -> Paradise.decorate(world, chunk.method_12004());
            default -> { }
        }
    }
}
