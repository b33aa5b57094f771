package com.talbenia.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A sleep monster. Every kind shares this one class; the {@link MonsterKind kind} is resolved
 * from the entity's type.
 */
public class SleepMonsterEntity extends class_1314 {

    // ---- visual state, kept as current and previous values ---------------------------------
    /** Current/last scale multiplier. */
    public float visualScale = 1f;
    public float prevVisualScale = 1f;
    /** Current/last forward lean. */
    public float visualLean;
    public float prevVisualLean;
    /** Current/last head pitch. */
    public float visualHeadPitch;
    public float prevVisualHeadPitch;

    public SleepMonsterEntity(class_1299<? extends SleepMonsterEntity> type, class_1937 world) {
        super(type, world);
        // kind() is already needed here, so building this class with a type ModEntities did not
        // register throws at once.
        if (kind().flying) {
            method_5875(true);
        }
    }

    /**
     * Every kind gets these same attribute values. ModEntities registers them once per kind.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23719, 0.2)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /** The kind this entity instance represents, resolved from its registered type. */
    public MonsterKind kind() {
        // This scans all kinds on each call. The constructor and the goal setup both call it.
        return MonsterKind.byType(method_5864());
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(0, new class_1347(this));
        // Only non-flying kinds get the priority 5 goal. This matches the MonsterKind rule that
        // flying kinds don't wander.
        if (!kind().flying) {
            field_6201.method_6277(5, new class_1394(this, 0.8));
        }
        // The other goals are shared by all kinds, flying or not.
        field_6201.method_6277(6, new class_1361(this, class_1657.class, 32.0f, 1.0f));
        field_6201.method_6277(7, new class_1376(this));
    }
}
