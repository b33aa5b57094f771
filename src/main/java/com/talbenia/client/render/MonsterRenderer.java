package com.talbenia.client.render;

import com.talbenia.TalbeNia;
import com.talbenia.client.model.MonsterModel;
import com.talbenia.client.model.MonsterModels;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4606;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_927;

/**
 * Renders a {@link SleepMonsterEntity} with its kind's model, textured with
 * {@code textures/entity/monster.png}, plus a glowing eye layer.
 */
@Environment(EnvType.CLIENT)
public class MonsterRenderer extends class_927<SleepMonsterEntity, MonsterModel> {
    /**
     * One texture is shared by every kind. The kinds differ only in their model layer.
     */
    private static final class_2960 TEXTURE = TalbeNia.id("textures/entity/monster.png");
    /** The eye texture, drawn fullbright over the body. */
    private static final class_1921 EYES = class_1921.method_23026(TalbeNia.id("textures/entity/monster_eyes.png"));

    public MonsterRenderer(class_5617.class_5618 context, MonsterKind kind) {
        // Each renderer is built for one MonsterKind. Its model layer and the third argument (0
        // for flying kinds, else half the width) are fixed at construction.
        super(context, new MonsterModel(context.method_32167(MonsterModels.layer(kind))),
                kind.flying ? 0.0F : kind.width * 0.5F);
        // The eye layer is drawn with the body's own model, so it follows every pose.
        method_4046(new class_4606<SleepMonsterEntity, MonsterModel>(this) {
            @Override
            public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                               SleepMonsterEntity entity, float limbAngle, float limbDistance, float tickDelta,
                               float animationProgress, float headYaw, float headPitch) {
                // Invisible monsters get no glowing eyes.
                if (entity.method_5767()) return;
                super.method_4199(matrices, vertexConsumers, light, entity, limbAngle, limbDistance,
                        tickDelta, animationProgress, headYaw, headPitch);
            }

            @Override
            public class_1921 method_23193() {
                // The eye layer's render type always comes from this constant, whatever the
                // entity.
                return EYES;
            }
        });
    }

    @Override
    protected void method_4042(SleepMonsterEntity entity, class_4587 matrices, float tickDelta) {
        // Tilt by the interpolated lean, then apply the interpolated scale.
        float lean = class_3532.method_16439(tickDelta, entity.prevVisualLean, entity.visualLean);
        // Example: at tickDelta 0.5, with a lean going from 0 to 10, the model is tilted 5
        // degrees.
        float scale = class_3532.method_16439(tickDelta, entity.prevVisualScale, entity.visualScale);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(lean));
        // The scale is uniform on all three axes, so proportions are kept.
        matrices.method_22905(scale, scale, scale);
    }

    @Override
    public class_2960 method_3931(SleepMonsterEntity entity) {
        return TEXTURE;
    }
}
