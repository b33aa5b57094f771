// Stand-in for Minecraft's MusicTracker (1.20.1, intermediary names): the game's own background music, which the mod stops.
package net.minecraft;

public class class_1142 {
	private final class_1144 sounds;
	private class_1113 current;
	private int stops;

	/** Stand-in: a tracker that plays no music of its own. */
	public class_1142() {
		this(null);
	}

	/** Stand-in: a tracker whose music (see play) goes through this sound manager. */
	public class_1142(class_1144 sounds) {
		this.sounds = sounds;
	}

	public void method_4859() {
		if (current != null && sounds != null) sounds.stop(current);
		current = null;
		stops++;
	}

	/** Stand-in: plays a track as the game's music, replacing the one playing. */
	public void play(class_1113 music) {
		if (sounds == null) throw new IllegalStateException("This music tracker has no sound manager");
		if (current != null) sounds.stop(current);
		current = music;
		sounds.method_4873(music);
	}

	/** Stand-in: the game's music playing, or null. */
	public class_1113 current() {
		return current;
	}

	/** Stand-in: how many times stop was called. */
	public int stops() {
		return stops;
	}
}
