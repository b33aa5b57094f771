// Stand-in for Minecraft's PlayerEntity (1.20.1, intermediary names): profile, inventory, abilities, hunger, cooldowns, sleep timer.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
	private final GameProfile profile;
	private final class_1661 inventory = new class_1661();
	private final class_1656 abilities = new class_1656();
	private final class_1702 hunger = new class_1702();
	private final class_1796 cooldowns = new class_1796();
	protected int sleepTimer;

	protected class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
		super(class_1299.field_6097, world);
		this.profile = profile;
		this.uuid = profile.getId();
		method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0);
	}

	public GameProfile method_7334() {
		return profile;
	}

	@Override
	public class_2561 method_5477() {
		return class_2561.method_43470(profile.getName());
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1656 method_31549() {
		return abilities;
	}

	public class_1702 method_7344() {
		return hunger;
	}

	/** The eyes of a standing player are 1.62 above the feet, of a sleeper 0.2. */
	@Override
	public float method_5751() {
		return method_6113() ? 0.2f : 1.62f;
	}

	/** A flying player is not pulled down. */
	@Override
	public boolean method_5740() {
		return super.method_5740() || abilities.field_7479;
	}

	public class_1796 method_7357() {
		return cooldowns;
	}

	/**
	 * The food's always-edible flag plays no part here, unlike Minecraft's canConsume check for
	 * food.
	 */
	public boolean canEat(class_4174 food) {
		return abilities.field_7480 || hunger.method_7587();
	}

	@Override
	public class_1799 method_18866(class_1937 world, class_1799 stack) {
		class_4174 food = stack.method_7909().method_19264();
		if (food != null) hunger.method_7585(food.method_19230(), food.method_19231());
		return super.method_18866(world, stack);
	}

	@Override
	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.offHand;
	}

	@Override
	public void method_6122(class_1268 hand, class_1799 stack) {
		if (hand == class_1268.field_5808) inventory.main[inventory.field_7545] = stack;
		else inventory.offHand = stack;
	}

	public void method_5673(class_1304 slot, class_1799 stack) {
		if (slot == class_1304.field_6173) method_6122(class_1268.field_5808, stack);
		else if (slot == class_1304.field_6171) method_6122(class_1268.field_5810, stack);
	}

	public abstract void method_7353(class_2561 message, boolean actionBar);

	/** Drops a stack in front of the player, as an item entity that flies where the player looks. */
	public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
		if (stack.method_7960()) return null;
		class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
		// Thrown exactly along the look; Minecraft adds a small random spread.
		item.method_18799(method_5720().method_1021(0.3).method_1031(0, 0.1, 0));
		item.pickupDelay = 40;
		if (retainOwnership) item.setThrower(method_5667());
		// Spawned here; in Minecraft the base player only builds the entity and the server player
		// spawns it.
		method_37908().method_8649(item);
		return item;
	}

	public boolean method_7276() {
		return method_6113() && sleepTimer >= 100;
	}

	/** A player wakes through its own wake-up, as the game does. */
	@Override
	public void method_18400() {
		method_7358(true, true);
	}

	/** Gets out of bed; the sleep timer restarts unless the wake is immediate. */
	public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
		// updateSleepingPlayers is ignored here; Minecraft uses it to refresh the server world's
		// count of sleepers.
		super.method_18400();
		sleepTimer = skipSleepTimer ? 0 : 100;
	}

	@Override
	public void method_5773() {
		if (method_6113()) {
			if (sleepTimer < 100) sleepTimer++;
		} else if (sleepTimer > 0 && ++sleepTimer >= 110) {
			sleepTimer = 0;
		}
		cooldowns.method_7903();
		class_1293 hungry = method_6112(class_1294.field_5903);
		if (hungry != null) hunger.addExhaustion(0.005f * (hungry.method_5578() + 1));
		hunger.update(this);
		super.method_5773();
		if (abilities.field_7479) method_18799(method_18798().method_18805(1.0, 0.6, 1.0));
	}

	public enum class_1658 {
		NOT_POSSIBLE_HERE(null),
		NOT_POSSIBLE_NOW(class_2561.method_43471("block.minecraft.bed.no_sleep")),
		field_7531(null);

		private final class_2561 message;

		class_1658(class_2561 message) {
			this.message = message;
		}

		public class_2561 message() {
			return message;
		}
	}
}
