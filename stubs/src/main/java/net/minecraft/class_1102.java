// Stand-in for Minecraft's AbstractSoundInstance (1.20.1, intermediary names): a sound event with volume, pitch, repeat and attenuation.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
	protected final class_3414 sound;
	protected float field_5442 = 1.0F;
	protected float field_5441 = 1.0F;
	protected boolean field_5446;
	protected int field_5451;
	protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
	protected boolean field_18936;
	/** Stand-in names: where the sound is (unused when relative). */
	protected double x, y, z;

	protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
		this.sound = sound;
	}

	@Override
	public class_2960 getId() {
		return sound.method_14833();
	}

	/** Stand-in. */
	public boolean isRepeatable() {
		return field_5446;
	}

	@Override
	public String toString() {
		return getId() + " volume " + field_5442 + " pitch " + field_5441 + (field_5446 ? " repeat" : "")
				+ (field_18936 ? "" : " at " + x + " " + y + " " + z);
	}
}
