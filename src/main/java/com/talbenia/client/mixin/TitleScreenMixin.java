package com.talbenia.client.mixin;

import com.talbenia.client.menu.MenuBackgrounds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_766;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Draws the background chosen in the mod's settings screen in place of the title screen's
 * panorama; the panorama stays when MenuBackgrounds has nothing to draw.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
	protected TitleScreenMixin(class_2561 title) {
		super(title);
	}

	@Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_766;method_3317(FF)V"))
	private void talbeNia$menuBackground(class_766 panorama, float delta, float alpha, class_332 context, int mouseX, int mouseY, float tickDelta) {
		if (!MenuBackgrounds.draw(context, this.field_22789, this.field_22790, alpha)) {
			panorama.method_3317(delta, alpha);
		}
	}
}
