// Stand-in for blaze3d's RenderSystem: nothing is drawn; the fog settings are kept so a frame can report them.
package com.mojang.blaze3d.systems;

import net.minecraft.class_6854;

/**
 * clearColor, setShaderColor and enableBlend do nothing here, unlike blaze3d, which sets the
 * graphics state.
 */
public final class RenderSystem {
	private static float fogStart = 0.0F;
	private static float fogEnd = 1.0F;
	private static class_6854 fogShape = class_6854.field_36350;

	private RenderSystem() {
	}

	public static void clearColor(float red, float green, float blue, float alpha) {
	}

	public static void setShaderFogStart(float start) {
		fogStart = start;
	}

	public static void setShaderFogEnd(float end) {
		fogEnd = end;
	}

	public static void setShaderFogShape(class_6854 shape) {
		fogShape = shape;
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
	}

	public static void enableBlend() {
	}

	public static float getShaderFogStart() {
		return fogStart;
	}

	public static float getShaderFogEnd() {
		return fogEnd;
	}

	public static class_6854 getShaderFogShape() {
		return fogShape;
	}
}
