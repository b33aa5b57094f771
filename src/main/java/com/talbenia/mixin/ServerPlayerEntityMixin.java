package com.talbenia.mixin;

import com.talbenia.paralysis.ParalysisManager;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds a paralysed player in bed: while ParalysisManager.holdsInBed is true, waking up is
 * cancelled, so the damage a paralysis deals does not end it early.
 */
@Mixin(class_3222.class)
public class ServerPlayerEntityMixin {
	@Inject(method = "method_7358", at = @At("HEAD"), cancellable = true)
	private void talbeNia$holdInBed(boolean skipSleepTimer, boolean updateSleepingPlayers, CallbackInfo ci) {
		if (ParalysisManager.holdsInBed((class_3222) (Object) this)) {
			ci.cancel();
		}
	}
}
