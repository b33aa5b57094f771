/*
 * Overrides fog at the tail of two class_758 methods: the color hook passes the three static color
 * fields to DreamClient.fogColor and writes any returned color back, and the range hook applies
 * DreamClient.fogRange to shader fog.
 */
package com.talbenia.client.mixin;

import com.talbenia.client.dream.DreamClient;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;
import net.minecraft.class_6854;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Dreams replace the stock fog color and distances. The hook sits at the very
 * end of each method so it simply overrides the vanilla result; nothing changes
 * when DreamClient has no values to apply.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public class BackgroundRendererMixin {
	/**
	 * Passed to RenderSystem.clearColor as red; the next two fields are passed as green and blue.
	 */
	@Shadow
	private static float field_4034;
	@Shadow
	private static float field_4033;
	@Shadow
	private static float field_4032;

	@Inject(method = "method_3210", at = @At("TAIL"))
	private static void talbeNia$dreamFogColor(class_4184 camera, float tickDelta, class_638 world,
			int viewDistance, float skyDarkness, CallbackInfo ci) {
		// A non-null result is read at indices 0 to 2, so it needs at least three entries.
		float[] color = DreamClient.fogColor(field_4034, field_4033, field_4032);
		if (color != null) {
			field_4034 = color[0];
			field_4033 = color[1];
			field_4032 = color[2];
			// Clears with the overwritten fields, so the clear color matches the new fog color.
			RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
		}
	}

	@Inject(method = "method_3211", at = @At("TAIL"))
	private static void talbeNia$dreamFog(class_4184 camera, class_758.class_4596 fogType, float viewDistance,
			boolean thickFog, float tickDelta, CallbackInfo ci) {
		// Any other method_19334 value keeps the vanilla fog distances.
		if (camera.method_19334() != class_5636.field_27888) {
			return;
		}
		// The flag is true only for fogType field_20945; index 0 becomes the fog start and index 1
		// the fog end.
		float[] range = DreamClient.fogRange(fogType == class_758.class_4596.field_20945);
		if (range != null) {
			RenderSystem.setShaderFogStart(range[0]);
			RenderSystem.setShaderFogEnd(range[1]);
			RenderSystem.setShaderFogShape(class_6854.field_36350);
		}
	}
}
