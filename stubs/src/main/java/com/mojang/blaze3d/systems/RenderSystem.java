// Stand-in for blaze3d's RenderSystem: nothing is drawn; the clear colour, shader colour and fog settings are kept so a frame can report them.
package com.mojang.blaze3d.systems;

import net.minecraft.class_6854;

public final class RenderSystem {
	private static final float[] clearColor = {0.0F, 0.0F, 0.0F, 0.0F};
	private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
	private static float fogStart = 0.0F;
	private static float fogEnd = 1.0F;
	private static class_6854 fogShape = class_6854.field_36350;
	private static boolean blend;

	private RenderSystem() {
	}

	public static void clearColor(float red, float green, float blue, float alpha) {
		clearColor[0] = red;
		clearColor[1] = green;
		clearColor[2] = blue;
		clearColor[3] = alpha;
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
		shaderColor[0] = red;
		shaderColor[1] = green;
		shaderColor[2] = blue;
		shaderColor[3] = alpha;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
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

	public static float[] getShaderColor() {
		return shaderColor.clone();
	}

	/** Stand-in: the last clear colour, red, green, blue, alpha. */
	public static float[] getClearColor() {
		return clearColor.clone();
	}

	/** Stand-in: whether blending was last enabled. */
	public static boolean blendEnabled() {
		return blend;
	}
}
