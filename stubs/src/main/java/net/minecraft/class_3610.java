// Stand-in for Minecraft's FluidState (1.20.1, intermediary names): no fluids exist here.
package net.minecraft;

public final class class_3610 {
	public static final class_3610 EMPTY = new class_3610();

	public boolean method_15769() {
		return true;
	}
}
