package com.talbenia.client;

import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_3532;
import net.minecraft.class_638;

/** Client-only monsters: real {@link SleepMonsterEntity} instances added straight to the client
 *  world under their own negative ids, never known to the server. */
@Environment(EnvType.CLIENT)
public final class ClientMonsters {

    /**
     * Counts down from here, so each spawned monster gets a new negative id.
     */
    private static int nextId = -1_000_000;

    private ClientMonsters() {}

    public static SleepMonsterEntity spawn(class_638 world, MonsterKind kind) {
        SleepMonsterEntity entity = kind.type().method_5883(world);
        // Post-decrement: the first spawn gets -1,000,000 and the next gets -1,000,001.
        entity.method_5838(nextId--);
        world.method_2942(entity.method_5628(), entity);
        return entity;
    }

    public static void remove(class_1297 entity) {
        if (entity.method_37908() instanceof class_638 world) {
            world.method_2945(entity.method_5628(), class_1297.class_5529.field_26999);
        }
    }

    /** Turns a client monster to face a point (body and head alike). */
    public static void lookAt(SleepMonsterEntity entity, double x, double y, double z) {
        double dx = x - entity.method_23317();
        double dz = z - entity.method_23321();
        double dy = y - entity.method_23320();
        // The -90 makes a target straight along +z give yaw 0. A target along +x gives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        // Built as the current yaw plus an adjusted difference, so the result is relative to where
        // the entity already faces.
        yaw = entity.method_36454() + class_3532.method_15393(yaw - entity.method_36454());
        // Negated, so a target above the eyes (dy > 0) gives a negative pitch.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        entity.method_36456(yaw);
        entity.method_5636(yaw);
        entity.method_5847(yaw);
        entity.method_36457(pitch);
    }
}
