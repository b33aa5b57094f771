// Stand-in for Minecraft's GlassBlock (1.20.1, intermediary names).
package net.minecraft;

public class class_2368 extends class_2248 {
	public class_2368(class_4970.class_2251 settings) {
		super(settings);
	}
}
