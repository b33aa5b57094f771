// Stand-in for Minecraft's PersistentState (1.20.1, intermediary names): saved data that marks itself dirty.
package net.minecraft;

public abstract class class_18 {
	private boolean dirty;

	public abstract class_2487 method_75(class_2487 nbt);

	public void method_80() {
		dirty = true;
	}

	public void method_78(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean method_79() {
		return dirty;
	}
}
