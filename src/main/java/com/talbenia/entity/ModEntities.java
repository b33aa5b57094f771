/*
 * Registers one entity type per MonsterKind, all built with SleepMonsterEntity::new and sized from
 * the kind, and attaches the shared default attributes to each. Each registered type is written
 * back into kind.type, which MonsterKind.byType later searches to map an entity to its kind.
 */
package com.talbenia.entity;

import com.talbenia.TalbeNia;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/** Registers an entity type and its default attributes for every {@link MonsterKind}. */
public final class ModEntities {
    private ModEntities() {}

    public static void register() {
        for (MonsterKind kind : MonsterKind.values()) {
            // This write must happen before any SleepMonsterEntity is built, because its
            // constructor calls kind(), and byType throws for a type not yet stored here.
            kind.type = class_2378.method_10230(class_7923.field_41177, TalbeNia.id(kind.id),
                    FabricEntityTypeBuilder.create(class_1311.field_6302, SleepMonsterEntity::new)
                            .dimensions(class_4048.method_18385(kind.width, kind.height))
                            .trackRangeBlocks(64).build());

            FabricDefaultAttributeRegistry.register(kind.type, SleepMonsterEntity.createAttributes());
        }
    }
}
