// Stand-in for Minecraft's StatusEffectInstance (1.20.1, intermediary names): an effect with a duration in ticks and an amplifier.
package net.minecraft;

public class class_1293 {
	private final class_1291 type;
	private int duration;
	private final int amplifier;

	public class_1293(class_1291 type, int duration) {
		this(type, duration, 0);
	}

	public class_1293(class_1291 type, int duration, int amplifier) {
		this(type, duration, amplifier, false, true);
	}

	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible) {
		this(type, duration, amplifier, ambient, visible, visible);
	}

	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public class_1291 method_5579() {
		return type;
	}

	public int method_5584() {
		return duration;
	}

	public int method_5578() {
		return amplifier;
	}

	/** Counts one tick down; false once the effect has run out. */
	public boolean tick() {
		if (duration == -1) return true;
		return --duration > 0;
	}

	/** Keeps the longer or stronger of this and another instance of the same effect. */
	public boolean method_5590(class_1293 other) {
		if (other.amplifier > amplifier || other.amplifier == amplifier && (other.duration == -1 || other.duration > duration && duration != -1)) {
			duration = other.duration;
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return type + " x " + (amplifier + 1) + ", Duration: " + duration;
	}
}
