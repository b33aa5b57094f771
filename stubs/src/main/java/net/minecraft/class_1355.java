// Stand-in for Minecraft's GoalSelector (1.20.1, intermediary names): the goals do not run here, so none are kept.
package net.minecraft;

public class class_1355 {
	public void method_6277(int priority, class_1352 goal) {
	}
}
