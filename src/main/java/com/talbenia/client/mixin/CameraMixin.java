/*
 * Adds a look offset and a time-based shake to the camera at the tail of method_19321. The
 * paralysis deviation applies only while paralyzed, the shake strength is the sum of three
 * clients' values, and the combined offset is written back through method_19325.
 */
package com.talbenia.client.mixin;

import com.talbenia.client.dream.DreamClient;
import com.talbenia.client.insomnia.HallucinationClient;
import com.talbenia.client.paralysis.ParalysisClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1922;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Offsets the view by the paralysis look deviation and adds the combined
 * camera shake from paralysis, hallucinations and dreams.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	@Shadow
	public abstract float method_19330();

	@Shadow
	public abstract float method_19329();

	@Inject(method = "method_19321", at = @At("TAIL"))
	private void talbeNia$shake(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
			float tickDelta, CallbackInfo ci) {
		// Both offsets start at 0 when not paralyzed, so only the shake can move the view.
		float yaw = ParalysisClient.isParalyzed() ? ParalysisClient.lookYaw() : 0.0F;
		float pitch = ParalysisClient.isParalyzed() ? ParalysisClient.lookPitch() : 0.0F;
		float shake = ParalysisClient.cameraShake() + HallucinationClient.cameraShake()
				+ DreamClient.cameraShake();
		if (shake > 0.0F) {
			// With shake 0.5, yaw gains (0.6a + 0.4b) × 0.5, where a and b are method_15374 of
			// t×13.1 and t×29.7; pitch uses other factors.
			float t = class_156.method_658() / 1000.0F;
			yaw += (class_3532.method_15374(t * 13.1F) * 0.6F + class_3532.method_15374(t * 29.7F) * 0.4F) * shake;
			pitch += (class_3532.method_15374(t * 17.3F + 1.0F) * 0.6F + class_3532.method_15374(t * 23.9F) * 0.4F)
					* shake;
		}
		// Skips the setter when there is nothing to add, leaving the vanilla rotation untouched.
		if (yaw != 0.0F || pitch != 0.0F) {
			this.method_19325(this.method_19330() + yaw, this.method_19329() + pitch);
		}
	}
}
