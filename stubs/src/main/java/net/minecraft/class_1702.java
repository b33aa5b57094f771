// Stand-in for Minecraft's HungerManager (1.20.1, intermediary names): food, saturation, exhaustion and natural regeneration.
package net.minecraft;

public class class_1702 {
	private int foodLevel = 20;
	private float saturation = 5.0f;
	private float exhaustion;
	private int foodTickTimer;

	public void method_7580(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void method_7581(float saturation) {
		this.saturation = saturation;
	}

	public void method_7585(int food, float saturationModifier) {
		foodLevel = Math.min(food + foodLevel, 20);
		saturation = Math.min(saturation + food * saturationModifier * 2.0f, foodLevel);
	}

	public boolean method_7587() {
		return foodLevel < 20;
	}

	public void addExhaustion(float amount) {
		exhaustion = Math.min(exhaustion + amount, 40.0f);
	}

	/** One tick: 4.0 exhaustion takes a point of saturation, else of food; a hurt player with 18 food or more heals one health every 80 ticks for 6.0 exhaustion. */
	public void update(class_1657 player) {
		if (exhaustion > 4.0f) {
			exhaustion -= 4.0f;
			if (saturation > 0) saturation = Math.max(saturation - 1.0f, 0);
			else foodLevel = Math.max(foodLevel - 1, 0);
		}
		if (foodLevel >= 18 && player.method_6032() > 0 && player.method_6032() < player.method_6063()) {
			if (++foodTickTimer >= 80) {
				player.method_6025(1.0f);
				addExhaustion(6.0f);
				foodTickTimer = 0;
			}
		} else foodTickTimer = 0;
	}
}
