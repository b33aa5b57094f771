// Stand-in for Minecraft's SignBlockEntity (1.20.1, intermediary names): the front text of a sign (nothing reads the back).
package net.minecraft;

public class class_2625 extends class_2586 {
	private class_8242 front = new class_8242();

	public class_2625(class_2338 pos, class_2680 state) {
		super(pos, state);
	}

	public boolean method_49840(class_8242 text, boolean front) {
		if (front) this.front = text;
		return true;
	}

	public class_8242 method_49853() {
		return front;
	}
}
