/*
 * Generated invoker that lets callers run class_757's method_3168 with a class_2960 id.
 */
package com.talbenia.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererAccessor {
	/**
	 * Mixin supplies the body, forwarding the id to method_3168.
	 */
	@Invoker("method_3168")
	void talbeNia$loadPostProcessor(class_2960 id);
}
