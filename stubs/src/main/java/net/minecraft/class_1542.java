// Stand-in for Minecraft's ItemEntity (1.20.1, intermediary names): a dropped stack that ages, falls and is picked up.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 implements class_8046 {
	private class_1799 stack = class_1799.field_8037;
	private int itemAge;
	/** Ticks before a player can pick it up: 10 for a drop, 40 for a throw (PlayerEntity.dropItem). */
	public int pickupDelay = 10;
	private UUID thrower;

	public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
		super(type, world);
	}

	public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
		this(class_1299.field_6052, world);
		method_5814(x, y, z);
		this.stack = stack;
	}

	public class_1799 method_6983() {
		return stack;
	}

	public int method_6985() {
		return itemAge;
	}

	/** The entity that threw this stack, when it is in this world. */
	public class_1297 method_24921() {
		if (thrower == null) return null;
		for (class_1297 e : method_37908().entities())
			if (e.method_5667().equals(thrower)) return e;
		return null;
	}

	public void setThrower(UUID thrower) {
		this.thrower = thrower;
	}

	@Override
	public class_2561 method_5477() {
		return stack.method_7964();
	}

	@Override
	public void method_5773() {
		super.method_5773();
		itemAge++;
		if (pickupDelay > 0) pickupDelay--;
		else if (!method_37908().field_9236)
			for (class_1657 p : method_37908().method_18456())
				if (p.method_5805() && p.method_5829().method_1009(1.0, 0.5, 1.0).method_994(method_5829()) && p.method_31548().method_7394(stack)) break;
		if (stack.method_7960() || itemAge >= 6000) method_31472();
	}
}
