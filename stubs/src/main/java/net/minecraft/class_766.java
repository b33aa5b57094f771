// Stand-in for Minecraft's RotatingCubeMapRenderer (1.20.1, intermediary names): the title screen's panorama, noted in the frame being drawn.
package net.minecraft;

public class class_766 {
	public void method_3317(float delta, float alpha) {
		class_332 frame = class_310.method_1551().drawing();
		if (frame != null) frame.note("panorama");
	}
}
