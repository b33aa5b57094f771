/*
 * Keeps a server-wide list of timed circles of radius 3, each tied to one world. add stores a zone
 * and sends its center and duration to every player then in that world. tick, hooked to the end of
 * each server tick by register, counts zones down, removes them at zero and outlines them with
 * chalk particles. containing tests a position against the live zones.
 */
package com.talbenia.dream;

import com.talbenia.network.ModPackets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Short-lived chalk circles. Each zone counts down on the server, is drawn with particles and
 * is announced to the players in its world.
 */
public final class SafeZones {
	public static final double RADIUS = 3.0;

	/**
	 * ticks is a one-element array so tick can count down in place within an otherwise immutable
	 * record.
	 */
	public record Zone(class_5321<class_1937> world, class_243 center, int[] ticks) {
	}

	private static final List<Zone> ZONES = new ArrayList<>();

	private static final class_2390 CHALK = new class_2390(new Vector3f(1.0F, 1.0F, 1.0F), 1.0F);

	private SafeZones() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(SafeZones::tick);
	}

	public static void add(class_3218 world, class_243 center, int ticks) {
		ZONES.add(new Zone(world.method_27983(), center, new int[] {ticks}));
		for (class_3222 player : world.method_18456()) {
			class_2540 buf = PacketByteBufs.create();
			// Payload order is x, y and z as doubles, then the tick count.
			buf.writeDouble(center.field_1352);
			buf.writeDouble(center.field_1351);
			buf.writeDouble(center.field_1350);
			buf.method_10804(ticks);
			ServerPlayNetworking.send(player, ModPackets.SAFE_ZONE, buf);
		}
	}

	public static Optional<Zone> containing(class_1937 world, class_243 pos) {
		// Uses the zone's own y in place of the position's, so only horizontal distance counts:
		// squared distance at most 9; the earliest added match wins.
		return ZONES.stream().filter(z ->
			z.world.equals(world.method_27983())
				&& z.center.method_1028(pos.field_1352, z.center.field_1351, pos.field_1350) <= RADIUS * RADIUS
		).findFirst();
	}

	private static void tick(MinecraftServer server) {
		Iterator<Zone> it = ZONES.iterator();
		while (it.hasNext()) {
			Zone zone = it.next();
			// Decrements before testing, so a zone added with 1 tick is removed on the next server
			// tick and one added with 100 lasts 99.
			if (--zone.ticks[0] <= 0) {
				it.remove();
				continue;
			}

			class_3218 world = server.method_3847(zone.world);
			// A zone whose world cannot be resolved still counts down; particles appear only when
			// the remaining count is a multiple of 4.
			if (world == null || zone.ticks[0] % 4 != 0) {
				continue;
			}

			// Twenty points 18 degrees apart on the rim, 0.05 above the center height.
			for (int i = 0; i < 20; i++) {
				double angle = Math.PI * 2 * i / 20;
				world.method_14199(CHALK,
					zone.center.field_1352 + Math.cos(angle) * RADIUS, zone.center.field_1351 + 0.05,
					zone.center.field_1350 + Math.sin(angle) * RADIUS, 1, 0, 0, 0, 0);
			}
		}
	}
}
