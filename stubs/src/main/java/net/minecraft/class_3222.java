// Stand-in for Minecraft's ServerPlayerEntity (1.20.1, intermediary names): the player on the server, with messages, spawn point, teleport, sleep rules, stats and advancements.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	public class_3244 field_13987;
	private final class_3442 stats;
	private final class_2985 advancements;
	private class_2338 spawnPos;
	private class_5321<class_1937> spawnDimension = class_1937.field_25179;
	private boolean disconnected;

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
		super(world, world.method_43126(), 0, profile);
		this.server = server;
		this.stats = new class_3442();
		this.advancements = new class_2985(server, this);
	}

	public MinecraftServer method_5682() {
		return server;
	}

	public class_3218 method_51469() {
		return (class_3218) method_37908();
	}

	public class_3442 method_14248() {
		return stats;
	}

	public class_2985 method_14236() {
		return advancements;
	}

	public boolean method_14239() {
		return disconnected;
	}

	/** Puts a player read from the save into its world before it joins. */
	public void setWorldForLoad(class_3218 world) {
		setWorld(world);
	}

	public void markDisconnected() {
		disconnected = true;
	}

	@Override
	public void method_7353(class_2561 message, boolean actionBar) {
		if (field_13987 != null) field_13987.method_14364(new class_2635(message, actionBar));
	}

	/** A sound for this player alone. */
	public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
		if (field_13987 != null)
			field_13987.method_14364(new class_2767(sound, category, method_23317(), method_23318(), method_23321(), volume, pitch));
	}

	public void method_43496(class_2561 message) {
		method_7353(message, false);
	}

	public class_2338 method_26280() {
		return spawnPos;
	}

	public class_5321<class_1937> method_26281() {
		return spawnDimension;
	}

	public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean message) {
		spawnDimension = dimension;
		spawnPos = pos;
	}

	/** Counts teleports: the client takes the server's rotation after one, as the game's position packet makes it. */
	public int teleports;

	/** Moves the player, into another world if needed. */
	public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
		teleports++;
		if (method_6113()) method_18400();
		if (world != method_37908()) {
			((class_3218) method_37908()).entityRemoved(this);
			setWorld(world);
			world.addPlayer(this);
		}
		method_5808(x, y, z, yaw, pitch);
		method_18799(class_243.field_1353);
	}

	/** Gets out of bed (the server's own override of the player's wake-up). */
	@Override
	public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
		super.method_7358(skipSleepTimer, updateSleepingPlayers);
	}

	/** Lies down in the bed at the head position; the reason it cannot, or null. */
	public class_1657.class_1658 trySleep(class_2338 pos) {
		class_1657.class_1658 reason = EntitySleepEvents.ALLOW_SLEEPING.invoker().allowSleep(this, pos);
		if (reason != null) return reason;
		if (method_6113() || !method_5805()) return class_1657.class_1658.field_7531;
		if (!method_37908().method_8597().comp_647()) return class_1657.class_1658.NOT_POSSIBLE_HERE;
		class_1269 time = EntitySleepEvents.ALLOW_SLEEP_TIME.invoker().allowSleepTime(this, pos, !method_37908().method_8530());
		if (time == class_1269.field_5811 ? method_37908().method_8530() : !time.method_23665())
			return class_1657.class_1658.NOT_POSSIBLE_NOW;
		if (EntitySleepEvents.ALLOW_SETTING_SPAWN.invoker().allowSettingSpawn(this, pos))
			method_26284(method_37908().method_27983(), pos, method_36454(), false, true);
		method_18403(pos);
		sleepTimer = 0;
		stats.method_15023(this, class_3468.field_15419.method_14956(class_3468.field_15429), 0);
		return null;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (!method_6113()) stats.increase(class_3468.field_15419.method_14956(class_3468.field_15429), 1);
		advancements.tick();
	}

	@Override
	protected void onDeath(class_1282 source) {
		method_7353(class_2561.method_43469("death.attack." + source.name(), method_5477()), false);
		server.method_3760().respawn(this);
	}
}
