// Stand-in for Minecraft's TickableSoundInstance (1.20.1, intermediary names): a sound ticked while it plays.
package net.minecraft;

public interface class_1117 extends class_1113 {
	/** Stand-in name: once true, the sound manager drops the sound. */
	boolean isDone();

	void method_16896();
}
