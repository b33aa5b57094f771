// Stand-in for Minecraft's SwimGoal (1.20.1, intermediary names): entity AI is a no-op here.
package net.minecraft;

public class class_1347 extends class_1352 {
	public class_1347(class_1308 mob) {
	}
}
