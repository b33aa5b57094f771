// Stand-in for Minecraft's ShapeContext (1.20.1, intermediary names): who asks for a shape.
package net.minecraft;

public interface class_3726 {
	class_3726 ABSENT = new class_3726() {
	};

	static class_3726 method_16194() {
		return ABSENT;
	}
}
