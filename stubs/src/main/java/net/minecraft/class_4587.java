// Stand-in for Minecraft's MatrixStack (1.20.1, intermediary names): a stack of org.joml.Matrix4f; nothing is drawn with it.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.NoSuchElementException;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	private final Deque<Matrix4f> stack = new ArrayDeque<>();

	public class_4587() {
		stack.addLast(new Matrix4f());
	}

	public void method_22903() {
		stack.addLast(new Matrix4f(stack.getLast()));
	}

	public void method_22909() {
		// Throws when only the base matrix remains; the game's stack has no such check.
		if (stack.size() == 1) throw new NoSuchElementException("MatrixStack popped more often than pushed");
		stack.removeLast();
	}

	public void method_22904(double x, double y, double z) {
		method_46416((float) x, (float) y, (float) z);
	}

	public void method_46416(float x, float y, float z) {
		stack.getLast().translate(x, y, z);
	}

	public void method_22905(float x, float y, float z) {
		stack.getLast().scale(x, y, z);
	}

	public void method_22907(Quaternionf rotation) {
		stack.getLast().rotate(rotation);
	}
}
