// Stand-in for Fabric API: EntitySleepEvents (the hooks around lying down in a bed and skipping the night).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;

public final class EntitySleepEvents {
	private EntitySleepEvents() {
	}

	/** The first non-null failure reason wins; null from every listener lets the player sleep. */
	public static final Event<AllowSleeping> ALLOW_SLEEPING = EventFactory.createArrayBacked(AllowSleeping.class,
			listeners -> (player, sleepingPos) -> {
				for (AllowSleeping listener : listeners) {
					class_1657.class_1658 reason = listener.allowSleep(player, sleepingPos);
					if (reason != null) return reason;
				}
				return null;
			});

	public static final Event<StartSleeping> START_SLEEPING = EventFactory.createArrayBacked(StartSleeping.class,
			listeners -> (entity, sleepingPos) -> {
				for (StartSleeping listener : listeners) listener.onStartSleeping(entity, sleepingPos);
			});

	public static final Event<StopSleeping> STOP_SLEEPING = EventFactory.createArrayBacked(StopSleeping.class,
			listeners -> (entity, sleepingPos) -> {
				for (StopSleeping listener : listeners) listener.onStopSleeping(entity, sleepingPos);
			});

	/** The night may be skipped only if every listener agrees. */
	public static final Event<AllowResettingTime> ALLOW_RESETTING_TIME = EventFactory.createArrayBacked(
			AllowResettingTime.class,
			listeners -> player -> {
				for (AllowResettingTime listener : listeners) {
					if (!listener.allowResettingTime(player)) return false;
				}
				return true;
			});

	/** The first result other than PASS wins; PASS when every listener passes. */
	public static final Event<AllowSleepTime> ALLOW_SLEEP_TIME = EventFactory.createArrayBacked(AllowSleepTime.class,
			listeners -> (player, sleepingPos, vanillaResult) -> {
				for (AllowSleepTime listener : listeners) {
					class_1269 result = listener.allowSleepTime(player, sleepingPos, vanillaResult);
					if (result != class_1269.field_5811) return result;
				}
				return class_1269.field_5811;
			});

	/** The spawn point is set only if every listener agrees. */
	public static final Event<AllowSettingSpawn> ALLOW_SETTING_SPAWN = EventFactory.createArrayBacked(
			AllowSettingSpawn.class,
			listeners -> (player, sleepingPos) -> {
				for (AllowSettingSpawn listener : listeners) {
					if (!listener.allowSettingSpawn(player, sleepingPos)) return false;
				}
				return true;
			});

	@FunctionalInterface
	public interface AllowSleeping {
		class_1657.class_1658 allowSleep(class_1657 player, class_2338 sleepingPos);
	}

	@FunctionalInterface
	public interface StartSleeping {
		void onStartSleeping(class_1309 entity, class_2338 sleepingPos);
	}

	@FunctionalInterface
	public interface StopSleeping {
		void onStopSleeping(class_1309 entity, class_2338 sleepingPos);
	}

	@FunctionalInterface
	public interface AllowResettingTime {
		boolean allowResettingTime(class_1657 player);
	}

	@FunctionalInterface
	public interface AllowSleepTime {
		class_1269 allowSleepTime(class_1657 player, class_2338 sleepingPos, boolean vanillaResult);
	}

	@FunctionalInterface
	public interface AllowSettingSpawn {
		boolean allowSettingSpawn(class_1657 player, class_2338 sleepingPos);
	}
}
