/*
 * Generated setter that writes a class_8519 into class_442's field_2586.
 */
package com.talbenia.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_442;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public interface TitleScreenAccessor {
    /**
     * Mixin supplies the body; the value replaces whatever the field held.
     */
    @Accessor("field_2586")
    void talbeNia$setSplash(class_8519 splash);
}
