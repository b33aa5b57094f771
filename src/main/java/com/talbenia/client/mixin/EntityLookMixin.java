package com.talbenia.client.mixin;

import com.talbenia.client.paralysis.ParalysisClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While paralysed, moving the mouse does not turn the client player: the look change (in degrees,
 * as the game turns the head) goes to ParalysisClient.addLook, the flinch that the scene reads.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityLookMixin {
	@Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
	private void talbeNia$paralysedLook(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
		if ((Object) this instanceof class_746 && ParalysisClient.isParalyzed()) {
			ParalysisClient.addLook((float) cursorDeltaX * 0.15F, (float) cursorDeltaY * 0.15F);
			ci.cancel();
		}
	}
}
