// Stand-in for Minecraft's LivingEntity (1.20.1, intermediary names): health, status effects, hands, item use and sleeping.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;

public abstract class class_1309 extends class_1297 {
	private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
	private final class_5819 random = class_5819.method_43047();
	private float health;
	public float field_6241;
	public float field_6259;
	public float field_6283;
	public float field_6220;
	private class_2338 sleepingPos;
	protected class_1799 activeItem = class_1799.field_8037;
	protected class_1268 activeHand = class_1268.field_5808;
	protected int itemUseTimeLeft;
	public int field_6235;

	protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
		super(type, world);
		health = method_6063();
	}

	public class_5132 attributes() {
		class_5132 container = net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.get(method_5864());
		return container != null ? container : new class_5132.class_5133().method_26866();
	}

	public float method_6063() {
		return (float) attributes().method_26864(class_5134.field_23716);
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.max(0, Math.min(health, method_6063()));
	}

	public void method_6025(float amount) {
		if (health > 0) method_6033(health + amount);
	}

	public boolean method_29504() {
		return health <= 0;
	}

	public class_5819 method_6051() {
		return random;
	}

	/** Takes the damage; a sleeper wakes, as in the game. */
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// No client check and no short immunity after a hit here, unlike Minecraft.
		if (method_5655() || method_29504()) return false;
		if (method_6113()) method_18400();
		method_6033(health - amount);
		field_6235 = 10;
		if (method_29504()) onDeath(source);
		return true;
	}

	protected void onDeath(class_1282 source) {
		// Removed at once; Minecraft keeps a dead entity for a 20-tick death animation first.
		method_31472();
	}

	// ---- effects ----

	public boolean method_6092(class_1293 effect) {
		class_1293 old = effects.get(effect.method_5579());
		if (old == null) effects.put(effect.method_5579(), effect);
		else old.method_5590(effect);
		// True even when the old instance keeps its values; Minecraft returns false then.
		return true;
	}

	public boolean method_6016(class_1291 type) {
		return effects.remove(type) != null;
	}

	public boolean method_6059(class_1291 type) {
		return effects.containsKey(type);
	}

	public class_1293 method_6112(class_1291 type) {
		return effects.get(type);
	}

	// ---- hands and item use ----

	public abstract class_1799 method_5998(class_1268 hand);

	public abstract void method_6122(class_1268 hand, class_1799 stack);

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public class_1799 method_6079() {
		return method_5998(class_1268.field_5810);
	}

	public void method_6104(class_1268 hand) {
	}

	public void method_20236(class_1268 hand) {
	}

	public class_1268 method_6058() {
		return activeHand;
	}

	public boolean method_6115() {
		return !activeItem.method_7960();
	}

	/** Starts using the stack in the hand for its use time. */
	public void method_6019(class_1268 hand) {
		class_1799 stack = method_5998(hand);
		if (stack.method_7960() || method_6115()) return;
		activeItem = stack;
		activeHand = hand;
		itemUseTimeLeft = stack.method_7935();
	}

	public void method_6021() {
		activeItem = class_1799.field_8037;
		itemUseTimeLeft = 0;
	}

	/** Counts down the item in use and finishes it when its time is up. */
	protected void tickActiveItem() {
		if (!method_6115()) return;
		if (method_5998(activeHand) != activeItem) {
			method_6021();
			return;
		}
		if (--itemUseTimeLeft <= 0) {
			class_1799 result = activeItem.method_7909().method_7861(activeItem, method_37908(), this);
			if (result != activeItem) method_6122(activeHand, result);
			method_6021();
		}
	}

	public class_1799 method_18866(class_1937 world, class_1799 stack) {
		class_4174 food = stack.method_7909().method_19264();
		if (food != null) {
			for (int i = 0; i < food.effects().size(); i++)
				if (random.method_43057() < food.chances().get(i)) method_6092(new class_1293(food.effects().get(i).method_5579(),
						food.effects().get(i).method_5584(), food.effects().get(i).method_5578()));
			// Taken even from a player in creative mode, which Minecraft's version spares.
			stack.method_7934(1);
		}
		return stack;
	}

	// ---- sleeping ----

	public Optional<class_2338> method_18398() {
		return Optional.ofNullable(sleepingPos);
	}

	/** Stand-in only: the client copies the sleeping position the server reports. */
	public void setSleepingPosition(class_2338 pos) {
		sleepingPos = pos;
	}

	public boolean method_6113() {
		return sleepingPos != null;
	}

	public void method_18403(class_2338 pos) {
		// Unlike Minecraft, the bed is not marked occupied and the pose does not change.
		sleepingPos = pos.method_10062();
		method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.6875, pos.method_10260() + 0.5);
		method_18799(class_243.field_1353);
		EntitySleepEvents.START_SLEEPING.invoker().onStartSleeping(this, sleepingPos);
	}

	/** Gets up: STOP_SLEEPING fires, then the sleeper stands next to the bed. */
	public void method_18400() {
		class_2338 bed = sleepingPos;
		if (bed == null) return;
		class_2680 state = method_37908().method_8320(bed);
		if (state.method_26204() instanceof class_2244) {
			class_2350 facing = state.method_11654(class_2244.field_11177);
			// This fallback sits 0.1 lower than Minecraft's, which also turns the sleeper to face
			// the bed.
			class_243 at = class_2244.method_9484(method_5864(), method_37908(), bed, facing, method_36454())
					.orElse(class_243.method_24955(bed.method_10084()));
			method_5814(at.field_1352, at.field_1351, at.field_1350);
		}
		sleepingPos = null;
		EntitySleepEvents.STOP_SLEEPING.invoker().onStopSleeping(this, bed);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		List<class_1291> ended = new ArrayList<>();
		for (class_1293 e : effects.values())
			if (!e.tick()) ended.add(e.method_5579());
		ended.forEach(effects::remove);
		if (field_6235 > 0) field_6235--;
		tickActiveItem();
	}

	/**
	 * Empty here; Minecraft advances the limb animation.
	 */
	public void method_29242(boolean flutter) {
	}
}
