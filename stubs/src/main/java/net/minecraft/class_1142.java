// Stand-in for Minecraft's MusicTracker (1.20.1, intermediary names): the game's own background music, which the mod stops; it plays none here.
package net.minecraft;

public class class_1142 {
	public void method_4859() {
	}
}
