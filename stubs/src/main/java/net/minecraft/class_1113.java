// Stand-in for Minecraft's SoundInstance (1.20.1, intermediary names): a sound to play; nothing is heard.
package net.minecraft;

public interface class_1113 {
	static class_5819 method_43221() {
		return class_5819.method_43047();
	}

	/** Stand-in name: the sound event's id. */
	class_2960 getId();

	enum class_1114 {
		field_5478,
		field_5476
	}
}
