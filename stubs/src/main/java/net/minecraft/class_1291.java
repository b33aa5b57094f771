// Stand-in for Minecraft's StatusEffect (1.20.1, intermediary names).
package net.minecraft;

public class class_1291 {
	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41174.method_10221(this));
	}
}
