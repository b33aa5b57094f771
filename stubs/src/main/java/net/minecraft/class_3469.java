// Stand-in for Minecraft's StatHandler (1.20.1, intermediary names): statistic values of a player.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3469 {
	protected final Map<class_3445<?>, Integer> values = new HashMap<>();

	public int method_15025(class_3445<?> stat) {
		return values.getOrDefault(stat, 0);
	}

	public void method_15023(class_1657 player, class_3445<?> stat, int value) {
		values.put(stat, value);
	}

	public void increase(class_3445<?> stat, int by) {
		values.merge(stat, by, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
	}
}
