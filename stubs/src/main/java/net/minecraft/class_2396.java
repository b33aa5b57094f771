// Stand-in for Minecraft's ParticleType (1.20.1, intermediary names).
package net.minecraft;

public class class_2396<T extends class_2394> {
	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41180.method_10221(this));
	}
}
