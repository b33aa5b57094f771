// Stand-in for Minecraft's BackgroundRenderer (1.20.1, intermediary names): the fog colour and the fog range of a frame.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
	private static float field_4034;
	private static float field_4033;
	private static float field_4032;

	/** The sky and fog colour: the dimension's plain colour, darker at night. */
	public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
		float light = world.method_8597().comp_642() ? 1.0f - world.ambientDarkness() / 15.0f : 0.1f;
		field_4034 = 0.75f * light;
		field_4033 = 0.85f * light;
		field_4032 = 1.0f * light;
		RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0f);
	}

	/** The fog range for the view distance. */
	public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
		RenderSystem.setShaderFogStart(fogType == class_4596.field_20945 ? 0.0f : viewDistance - Math.min(64.0f, viewDistance / 10.0f));
		RenderSystem.setShaderFogEnd(viewDistance);
		RenderSystem.setShaderFogShape(class_6854.field_36351);
	}

	public static float[] color() {
		return new float[] {field_4034, field_4033, field_4032};
	}

	public enum class_4596 {
		field_20945, field_20946
	}
}
