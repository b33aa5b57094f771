// Stand-in for Minecraft's BlockSetType (1.20.1, intermediary names): the wood set of a door.
package net.minecraft;

public record class_8177(String comp_1289) {
	public static final class_8177 field_42823 = new class_8177("oak");
}
