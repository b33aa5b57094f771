package com.talbenia.client.mixin;

import com.talbenia.TalbeNia;
import com.talbenia.client.dream.DreamClient;
import com.talbenia.client.insomnia.HallucinationClient;
import com.talbenia.client.paralysis.ParalysisClient;
import com.talbenia.client.paralysis.ParalysisOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {
	/** Replaces the whole HUD with the paralysis overlay while the player is paralyzed. */
	@Inject(method = "method_1753", at = @At("HEAD"), cancellable = true)
	private void talbeNia$paralysisHud(class_332 context, float tickDelta, CallbackInfo ci) {
		// Cancelling at HEAD also skips the TAIL hook below, so the panic, hallucination and dream
		// overlays are not drawn while paralyzed.
		if (ParalysisClient.isParalyzed()) {
			ParalysisOverlay.renderParalysis(context, tickDelta);
			ci.cancel();
		}
	}

	/**
	 * Long overlay messages of this mod go into the chat log instead of being
	 * shown on screen; short ones stay on screen.
	 */
	@Inject(method = "method_1758", at = @At("HEAD"), cancellable = true)
	private void talbeNia$longOverlay(class_2561 message, boolean tinted, CallbackInfo ci) {
		// Overlay messages move to chat above 60 characters.
		if (talbeNia$toChat(message, 60)) {
			ci.cancel();
		}
	}

	/** Same for titles and subtitles. */
	@Inject(method = "method_34004", at = @At("HEAD"), cancellable = true)
	private void talbeNia$longTitle(class_2561 title, CallbackInfo ci) {
		// Titles have a tighter limit, 28 characters, than overlays and subtitles, which use 60.
		if (talbeNia$toChat(title, 28)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_34002", at = @At("HEAD"), cancellable = true)
	private void talbeNia$longSubtitle(class_2561 subtitle, CallbackInfo ci) {
		if (talbeNia$toChat(subtitle, 60)) {
			ci.cancel();
		}
	}

	/** Routes a too-long line of this mod's own text into the chat log. */
	private static boolean talbeNia$toChat(class_2561 text, int limit) {
		// Only top-level translatable text whose key contains the mod id counts. Null, literal
		// text and other keys keep the stock display. Length is measured on the resolved string,
		// so it varies by language.
		if (text != null
				&& text.method_10851() instanceof class_2588 t
				&& t.method_11022().contains(TalbeNia.MOD_ID) && text.getString().length() > limit) {
			// The text goes to the chat log, and returning true makes the caller cancel the
			// on-screen display.
			class_310.method_1551().field_1705.method_1743().method_1812(text);
			return true;
		}
		return false;
	}

	/** Draws the panic, hallucination and dream overlays on top of the HUD. */
	@Inject(method = "method_1753", at = @At("TAIL"))
	private void talbeNia$panicHud(class_332 context, float tickDelta, CallbackInfo ci) {
		// The draw order puts the dream overlay on top, then hallucination, then panic.
		ParalysisOverlay.renderPanic(context, tickDelta);
		HallucinationClient.renderOverlay(context, tickDelta);
		DreamClient.renderOverlay(context, tickDelta);
	}
}
