// Stand-in for Minecraft's LookAtEntityGoal (1.20.1, intermediary names): entity AI is a no-op here.
package net.minecraft;

public class class_1361 extends class_1352 {
	public class_1361(class_1308 mob, Class<? extends class_1309> target, float range, float chance) {
	}
}
