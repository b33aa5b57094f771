// Stand-in for Minecraft's DamageSources (1.20.1, intermediary names).
package net.minecraft;

public class class_8109 {
	private static final class_1282 GENERIC = new class_1282("generic");

	public class_1282 method_48830() {
		return GENERIC;
	}
}
