// Stand-in for Minecraft's GameRenderer (1.20.1, intermediary names): the camera and the post-effect shader in use.
package net.minecraft;

public class class_757 {
	private final class_4184 camera = new class_4184();
	private class_2960 postProcessor;

	public class_4184 method_19418() {
		return camera;
	}

	void method_3168(class_2960 id) {
		postProcessor = id;
	}

	public void method_3207() {
		postProcessor = null;
	}

	/** The post-effect shader loaded now, or null. */
	public class_2960 postProcessor() {
		return postProcessor;
	}
}
