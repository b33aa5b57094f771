// Stand-in for Minecraft's WanderAroundFarGoal (1.20.1, intermediary names): entity AI is a no-op here.
package net.minecraft;

public class class_1394 extends class_1352 {
	public class_1394(class_1314 mob, double speed) {
	}
}
