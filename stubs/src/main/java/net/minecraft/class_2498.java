// Stand-in for Minecraft's BlockSoundGroup (1.20.1, intermediary names): a named group whose step sound is block.<name>.step.
package net.minecraft;

public class class_2498 {
	public static final class_2498 field_11547 = new class_2498("wood"); // WOOD
	public static final class_2498 field_11529 = new class_2498("gravel"); // GRAVEL
	public static final class_2498 field_11535 = new class_2498("grass"); // GRASS
	public static final class_2498 field_11544 = new class_2498("stone"); // STONE
	public static final class_2498 field_11533 = new class_2498("metal"); // METAL
	public static final class_2498 field_11537 = new class_2498("glass"); // GLASS
	public static final class_2498 field_11543 = new class_2498("wool"); // WOOL
	public static final class_2498 field_11545 = new class_2498("slime_block"); // SLIME
	public static final class_2498 field_17734 = new class_2498("lantern"); // LANTERN
	public static final class_2498 field_22149 = new class_2498("bone_block"); // BONE
	public static final class_2498 field_27197 = new class_2498("amethyst_block"); // AMETHYST_BLOCK

	private final String name;
	private final class_3414 stepSound;

	public class_2498(String name) {
		this.name = name;
		// Only a step sound is kept; the game's groups also hold volume, pitch and break, place,
		// hit and fall sounds.
		this.stepSound = class_3414.method_47908(new class_2960("minecraft", "block." + name + ".step"));
	}

	/** getStepSound */
	public class_3414 method_10594() {
		return stepSound;
	}

	@Override
	public String toString() {
		return "BlockSoundGroup{" + name + "}";
	}
}
