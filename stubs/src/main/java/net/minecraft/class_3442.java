// Stand-in for Minecraft's ServerStatHandler (1.20.1, intermediary names): the custom statistics, saved with the player.
package net.minecraft;

import java.util.Map;

public class class_3442 extends class_3469 {
	public class_2487 save() {
		class_2487 nbt = new class_2487();
		for (Map.Entry<class_3445<?>, Integer> e : values.entrySet())
			if (e.getKey().type() == class_3468.field_15419) nbt.method_10569(e.getKey().value().toString(), e.getValue());
		return nbt;
	}

	public void load(class_2487 nbt) {
		for (String key : nbt.method_10541())
			values.put(class_3468.field_15419.method_14956(new class_2960(key)), nbt.method_10550(key));
	}
}
