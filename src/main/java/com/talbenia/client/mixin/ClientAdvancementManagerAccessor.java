/*
 * Generated accessor exposing class_632's field_3681, a map from class_161 to class_167.
 */
package com.talbenia.client.mixin;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_632;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_632.class)
public interface ClientAdvancementManagerAccessor {
	/**
	 * Mixin generates the getter body; the map returned is the instance's own field.
	 */
	@Accessor("field_3681")
	Map<class_161, class_167> talbeNia$progress();
}
