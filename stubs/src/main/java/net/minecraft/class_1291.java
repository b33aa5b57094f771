// Stand-in for Minecraft's StatusEffect (1.20.1, intermediary names).
package net.minecraft;

public class class_1291 {
	public String method_5567() {
		class_2960 id = class_7923.field_41174.method_10221(this);
		return "effect." + id.method_12836() + "." + id.method_12832();
	}

	public class_2561 method_5560() {
		return class_2561.method_43471(method_5567());
	}

	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41174.method_10221(this));
	}
}
