// Stand-in for Minecraft's WeightedSoundSet (1.20.1, intermediary names): a sound event's entry in a sounds.json.
package net.minecraft;

import java.util.List;

public final class class_1146 {
	private final class_2960 id;
	private final List<String> sounds;

	/** Stand-in: the event id and the sound names its sounds.json entries list. */
	public class_1146(class_2960 id, List<String> sounds) {
		this.id = id;
		this.sounds = List.copyOf(sounds);
	}

	/** Stand-in. */
	public class_2960 id() {
		return id;
	}

	/** Stand-in. */
	public List<String> sounds() {
		return sounds;
	}
}
