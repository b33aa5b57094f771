/*
 * Runs the client-only side of the dream realms: monsters, ambient sounds, the bell cue and fog
 * values. Two packet receivers store fear, stress and the bell position in static fields. The
 * end-of-tick handler reads those fields, advances a shared tick counter and sends each tick to
 * the handler for the current realm. Leaving a realm removes that realm's monsters. Disconnecting,
 * or having no player or world, removes every monster, and disconnecting also zeroes fear and
 * stress. The fog methods read the same fear value, so fog follows the latest packet.
 */
package com.talbenia.client.dream;

import com.talbenia.client.ClientMonsters;
import com.talbenia.dream.Backrooms;
import com.talbenia.dream.BlackVoid;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.WhiteVoid;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.item.FlashlightItem;
import com.talbenia.network.ModPackets;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side staging for the dream realms: client-only monsters, ambient sounds, the bell cue
 * and per-realm fog.
 */
@Environment(EnvType.CLIENT)
public final class RealmClient {
	/**
	 * One random source drives spawn choices, offsets and the coin flips that decide when effects
	 * happen.
	 */
	private static final class_5819 RANDOM = class_5819.method_43047();
	/**
	 * Size of the eye ring and the divisor for its angles, so the eyes start 15 degrees apart.
	 */
	private static final int EYES = 24;

	/**
	 * tick only advances on unpaused ticks that have both a player and a world, and every periodic
	 * effect keys off it through a modulus check.
	 */
	private static int fear, stress, tick;
	@Nullable private static SleepMonsterEntity hunter, figure;
	/**
	 * Starts at 40 for each new figure and drops by 7 each time the figure is left unwatched for
	 * 40 ticks in a row.
	 */
	private static double figureDistance;
	private static int figureUnseen;
	private static final List<SleepMonsterEntity> EYE_RING = new ArrayList<>();
	/**
	 * Each array holds one value, the tick at which an echo plays. Entries are appended as tick +
	 * 12 while tick only grows, so the queue stays in ascending order.
	 */
	private static final Deque<long[]> ECHOES = new ArrayDeque<>();
	private static double walked;
	private static class_243 lastPos = class_243.field_1353;
	@Nullable private static SleepMonsterEntity visitor;
	/**
	 * visitorTicks counts down the visitor's remaining life from 600. visitorSeen counts the ticks
	 * it was in view, and they need not be consecutive.
	 */
	private static int visitorTicks, visitorSeen;
	/**
	 * Set by the BELL packet and exposed through target(). Leaving the black void clears it unless
	 * the player is in the watching flesh or paradise realms.
	 */
	@Nullable private static class_2338 bell;

	private RealmClient() {
	}

	public static int fear() {
		return fear;
	}

	public static int stress() {
		return stress;
	}

	@Nullable
	public static class_2338 target() {
		return bell;
	}

	public static void register() {
		// The buffer is read inside the handler, and only the plain values are handed to execute,
		// so the static fields are written on the client thread that reads them.
		ClientPlayNetworking.registerGlobalReceiver(ModPackets.REALM, (client, handler, buf, sender) -> {
			int fear = buf.method_10816(), stress = buf.method_10816();
			client.execute(() -> {
				RealmClient.fear = fear;
				RealmClient.stress = stress;
			});
		});
		ClientPlayNetworking.registerGlobalReceiver(ModPackets.BELL, (client, handler, buf, sender) -> {
			class_2338 pos = buf.method_10811();
			client.execute(() -> bell = pos);
		});
		ClientTickEvents.END_CLIENT_TICK.register(RealmClient::tick);
		// Zeroing fear and stress keeps fog and hunter distance from carrying over into the next
		// session.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
			stress = fear = 0;
			clear();
		}));
	}

	private static void tick(class_310 client) {
		// The early return freezes tick, so no timed effect fires and no monster moves during
		// these ticks.
		if (client.method_1493()) {
			return;
		}
		class_746 player = client.field_1724;
		class_638 world = client.field_1687;
		// Without a player or world, every client-only monster is removed so none is left in the
		// next world.
		if (player == null || world == null) {
			clear();
			return;
		}
		tick++;

		// Each realm check pairs its effect with a teardown in the else branch, so changing
		// dimension cleans up the realm that was left.
		if (DreamWorld.isBackrooms(world)) {
			backrooms(client, world, player);
		} else {
			removeHunter();
		}
		if (DreamWorld.isWhiteVoid(world)) {
			whiteVoid(world, player);
		} else {
			removeFigure();
			removeVisitor();
			ECHOES.clear();
		}
		if (DreamWorld.isBlackVoid(world)) {
			blackVoid(world, player);
		} else {
			removeEyes();
			if (!DreamWorld.isWatchingFlesh(world) && !DreamWorld.isParadise(world)) {
				bell = null;
			}
		}
	}

	// --- Backrooms: from fear 20 a hunter follows behind the player, closing in as fear rises;
	//     occasional unseen footsteps nearby. ---

	private static void backrooms(class_310 client, class_638 world, class_746 player) {
		// Worked example: closeness is fear / CATCH_TICKS capped at 1, and the distance is
		// interpolated from 16 at closeness 0 to 1.2 at closeness 1. Adding 180 to the yaw points
		// behind the player. At yaw 0 the hunter stands at (x, FLOOR_Y, z - distance).
		if (fear < 20) {
			removeHunter();
		} else {
			double closeness = Math.min(1, fear / (double) Backrooms.CATCH_TICKS);
			double distance = class_3532.method_16436(closeness, 16, 1.2);
			double heading = Math.toRadians(player.method_36454() + 180);
			class_243 at = new class_243(player.method_23317() - Math.sin(heading) * distance, Backrooms.FLOOR_Y,
					player.method_23321() + Math.cos(heading) * distance);
			// A new hunter is snapped straight to its spot. After that it moves 20% of the
			// remaining gap each tick, so it trails smoothly as the player turns.
			if (hunter == null) {
				hunter = ClientMonsters.spawn(world, MonsterKind.LEANER);
				hunter.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
			} else {
				hunter.method_33574(hunter.method_19538().method_35590(at, 0.2));
			}
			ClientMonsters.lookAt(hunter, player.method_23317(), player.method_23320(), player.method_23321());
			hunter.method_29242(false);
			// The sound repeats every 10 ticks above fear 100 and every 18 ticks otherwise.
			if (tick % (fear > 100 ? 10 : 18) == 0) {
				client.method_1483().method_4873(class_1109.method_4757(class_3417.field_38068, 1, 0.7f));
			}
		}
		// Every 400 ticks there is a half chance of four steps. They are spaced 0.5 apart along x,
		// at a random point within 8 blocks on each horizontal axis.
		if (tick % 400 == 0 && RANDOM.method_43056()) {
			class_243 at = player.method_19538()
					.method_1031(RANDOM.method_43058() * 16 - 8, 0, RANDOM.method_43058() * 16 - 8);
			for (int i = 0; i < 4; i++) {
				world.method_8486(at.field_1352 + i * 0.5, at.field_1351, at.field_1350, class_3417.field_37333,
						class_3419.field_15251, 0.7f, 0.8f, false);
			}
		}
	}

	// --- White Void: a tall figure creeps closer each time it goes unwatched, and the player's
	//     footsteps echo back shortly after they are taken. ---

	private static void whiteVoid(class_638 world, class_746 player) {
		// A figure only appears on a tick that is a multiple of 200, and only when none exists,
		// starting at distance 40.
		if (figure == null && tick % 200 == 0) {
			figureDistance = 40;
			figureUnseen = 0;
			figure = ClientMonsters.spawn(world, pickTall());
			placeFigure(player);
		}
		if (figure != null) {
			ClientMonsters.lookAt(figure, player.method_23317(), player.method_23320(), player.method_23321());
			// The figure counts as seen when a point 1.5 above its feet lies within a 35 degree
			// cone of the player's view.
			boolean seen = seen(player, figure.method_19538().method_1031(0, 1.5, 0), 35);
			figureUnseen = seen ? 0 : figureUnseen + 1;
			// The check is for exactly 40, so one unseen stretch gives one step until a glance
			// resets the counter. The distance goes 40, 33, 26, 19, 12, and the next step (5)
			// removes the figure.
			if (figureUnseen == 40) {
				figureDistance -= 7;
				if (figureDistance < 6) {
					removeFigure();
				} else {
					placeFigure(player);
				}
			}
		}

		ward(world, player);

		// Distance is added every tick, and each 1.7 blocks covered while on the ground queues an
		// echo 12 ticks later. The echo plays at the player's position at that later moment.
		walked += player.method_19538().method_1020(lastPos).method_37267();
		lastPos = player.method_19538();
		if (walked > 1.7 && player.method_24828()) {
			walked = 0;
			ECHOES.add(new long[] {tick + 12});
		}
		// Every echo that is due is played, so several can sound in the same tick.
		while (!ECHOES.isEmpty() && ECHOES.peek()[0] <= tick) {
			ECHOES.poll();
			world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
					class_3417.field_14921, class_3419.field_15251, 0.35f, 0.7f, false);
		}
	}

	/** Ambient sounds around the player and a short-lived visitor behind them. */
	private static void ward(class_638 world, class_746 player) {
		// The ambient sound repeats every 20 ticks once fear is above 0, otherwise every 40. It
		// plays up to 5 blocks away horizontally and 1 block up.
		if (tick % (fear > 0 ? 20 : 40) == 0) {
			class_243 at = player.method_19538()
					.method_1031(RANDOM.method_43058() * 10 - 5, 1, RANDOM.method_43058() * 10 - 5);
			world.method_8486(at.field_1352, at.field_1351, at.field_1350,
					class_3417.field_18311.comp_349(), class_3419.field_15256, 0.15f, 2, false);
		}
		if (visitor == null) {
			// Every 300 ticks there is a half chance of a visitor. It appears 8 to 16 blocks away,
			// within 60 degrees either side of directly behind. After this spawn attempt the
			// method returns, so a new visitor is first updated on the next tick.
			if (tick % 300 == 0 && RANDOM.method_43056()) {
				double heading = Math.toRadians(player.method_36454() + 180 + RANDOM.method_43058() * 120 - 60);
				double distance = 8 + RANDOM.method_43058() * 8;
				class_243 at = new class_243(player.method_23317() - Math.sin(heading) * distance, WhiteVoid.FLOOR_Y,
						player.method_23321() + Math.cos(heading) * distance);
				MonsterKind[] pool = {MonsterKind.SHAGGY, MonsterKind.KEYHOLE, MonsterKind.DRIPPER};
				visitor = ClientMonsters.spawn(world, pool[RANDOM.method_43048(pool.length)]);
				visitor.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
				visitorTicks = 600;
				visitorSeen = 0;
			}
			return;
		}
		ClientMonsters.lookAt(visitor, player.method_23317(), player.method_23320(), player.method_23321());
		// The visitor counts as seen within a narrower 30 degree cone, aimed 1 block above its
		// feet.
		if (seen(player, visitor.method_19538().method_1031(0, 1, 0), 30)) {
			visitorSeen++;
		}
		// A watched visitor leaves, as does one that has lingered too long
		if (--visitorTicks <= 0 || visitorSeen > 20) {
			removeVisitor();
		}
	}

	private static void placeFigure(class_746 player) {
		// The figure is placed behind the player within 30 degrees either way, on the white void
		// floor, at the current figureDistance.
		double heading = Math.toRadians(player.method_36454() + 180 + RANDOM.method_43058() * 60 - 30);
		class_243 at = new class_243(player.method_23317() - Math.sin(heading) * figureDistance, WhiteVoid.FLOOR_Y,
				player.method_23321() + Math.cos(heading) * figureDistance);
		figure.method_5808(at.field_1352, at.field_1351, at.field_1350, 0, 0);
		ClientMonsters.lookAt(figure, player.method_23317(), player.method_23320(), player.method_23321());
		// Copying the current angles into the previous-tick fields stops the rendering from
		// blending from the old facing after the jump.
		figure.field_5982 = figure.method_36454();
		figure.field_6220 = figure.field_6283;
		figure.field_6259 = figure.field_6241;
	}

	// --- Black Void: a ring of eyes closes in as fear rises and backs off in the light.
	//     The bell is heard from its direction, never shown. ---

	private static void blackVoid(class_638 world, class_746 player) {
		// Every 30 ticks the sound plays at most 5 blocks from the eyes, toward the bell. Volume
		// is 1.1 - distance/90, clamped to 0.3..1, so it is 1 at 9 blocks, 0.6 at 45 and 0.3 from
		// 72 onward.
		if (bell != null && tick % 30 == 0) {
			class_243 to = class_243.method_24953(bell).method_1020(player.method_33571());
			double distance = to.method_1033();
			class_243 at = player.method_33571().method_1019(to.method_1029().method_1021(Math.min(5, distance)));
			float volume = (float) class_3532.method_15350(1.1 - distance / 90.0, 0.3, 1);
			world.method_8486(at.field_1352, at.field_1351, at.field_1350, class_3417.field_17265,
					class_3419.field_15245, volume, 1.7f, false);
		}

		// The ring is refilled to EYES after removeEyes has emptied it. New eyes start 20 blocks
		// toward +z with a scale between 0.8 and 1.4, then drift into place.
		while (EYE_RING.size() < EYES) {
			SleepMonsterEntity eye = ClientMonsters.spawn(world, MonsterKind.FLOATING_EYE);
			eye.visualScale = eye.prevVisualScale = 0.8f + RANDOM.method_43057() * 0.6f;
			eye.method_5808(player.method_23317(), player.method_23318() + 1, player.method_23321() + 20, 0, 0);
			EYE_RING.add(eye);
		}

		double fullness = fear / (double) BlackVoid.MAX_FEAR;
		// The ring radius is interpolated from 10 at fear 0 to 1.8 at MAX_FEAR, and light adds 5
		// to push it back.
		double radius = class_3532.method_16436(fullness, 10, 1.8) + (lit(world, player) ? 5 : 0);
		for (int i = 0; i < EYE_RING.size(); i++) {
			SleepMonsterEntity eye = EYE_RING.get(i);
			// Even and odd eyes drift in opposite directions. For eye 1: r is radius × (0.8 + 0.4
			// × 7/10) = 1.08 × radius, and h is 0.3 + 0.3 × 2.2 = 0.96 plus a bob of up to 0.2.
			// Each eye moves 5% of the way toward its target per tick.
			double angle = Math.PI * 2 * i / EYES + tick * 0.002 * (i % 2 == 0 ? 1 : -1);
			double r = radius * (0.8 + 0.4 * (i * 37 % 10) / 10.0);
			double h = 0.3 + (i * 53 % 10) / 10.0 * 2.2 + Math.sin(tick * 0.04 + i) * 0.2;
			class_243 target = player.method_19538().method_1031(Math.cos(angle) * r, h, Math.sin(angle) * r);
			eye.method_33574(eye.method_19538().method_35590(target, 0.05));
			ClientMonsters.lookAt(eye, player.method_23317(), player.method_23320(), player.method_23321());
		}
	}

	private static boolean lit(class_638 world, class_746 player) {
		// The player counts as lit with a switched-on flashlight in either hand, or a light level
		// of 6 or more at the block above their feet.
		return FlashlightItem.isOn(player.method_6047()) || FlashlightItem.isOn(player.method_6079())
				|| world.method_22339(player.method_24515().method_10084()) >= 6;
	}

	// --- Per-realm atmosphere ---

	/**
	 * @param sky true when fogging the sky rather than terrain; the white void then uses a fixed
	 *            range.
	 */
	@Nullable
	static float[] fogRange(class_638 world, class_746 player, boolean sky) {
		// Returns {start, end} for the fog, or null when no realm-specific range applies.
		if (DreamWorld.isBackrooms(world)) {
			return new float[] {1, 40};
		}
		if (DreamWorld.isWhiteVoid(world)) {
			// Sky fog is fixed at 30. Terrain fog depends on fear and runs from 64 at fear 0
			// to 16 at fear 100 and above.
			return new float[] {0, sky ? 30 : class_3532.method_48781(Math.min(fear / 100f, 1), 64, 16)};
		}
		if (DreamWorld.isBlackVoid(world)) {
			return new float[] {0, lit(world, player) ? 28 : 16};
		}
		if (DreamWorld.isWatchingFlesh(world)) {
			return FleshClient.fogRange();
		}
		return null;
	}

	@Nullable
	static float[] fogColor(class_638 world) {
		// Returns an RGB triple, or null when no realm-specific colour applies. The white void
		// fades from white at fear 0 to black at fear 100.
		if (DreamWorld.isBackrooms(world)) {
			return new float[] {0.42f, 0.38f, 0.20f};
		}
		if (DreamWorld.isWhiteVoid(world)) {
			float white = 1 - fear / 100f;
			return new float[] {white, white, white};
		}
		if (DreamWorld.isBlackVoid(world)) {
			return new float[] {0.01f, 0.025f, 0.035f};
		}
		if (DreamWorld.isWatchingFlesh(world)) {
			return FleshClient.fogColor();
		}
		if (DreamWorld.isHallucination(world)) {
			return HallucinationDreamClient.fogColor();
		}
		if (DreamWorld.isParadise(world)) {
			return new float[] {1.0f, 0.98f, 0.95f};
		}
		return null;
	}

	private static MonsterKind pickTall() {
		MonsterKind[] pool = {MonsterKind.WISHBONE, MonsterKind.STILTS, MonsterKind.KEYHOLE};
		return pool[RANDOM.method_43048(pool.length)];
	}

	private static boolean seen(class_746 player, class_243 point, double angleDegrees) {
		// The dot product of two unit vectors is the cosine of the angle between them, so
		// comparing it to cos(angleDegrees) tests whether the point is inside the view cone. For
		// 35 degrees the threshold is about 0.82.
		class_243 to = point.method_1020(player.method_33571()).method_1029();
		return player.method_5828(1).method_1026(to) > Math.cos(Math.toRadians(angleDegrees));
	}

	private static void removeHunter() {
		if (hunter != null) {
			ClientMonsters.remove(hunter);
			hunter = null;
		}
	}

	private static void removeFigure() {
		if (figure != null) {
			ClientMonsters.remove(figure);
			figure = null;
		}
	}

	private static void removeVisitor() {
		if (visitor != null) {
			ClientMonsters.remove(visitor);
			visitor = null;
		}
	}

	private static void removeEyes() {
		EYE_RING.forEach(ClientMonsters::remove);
		EYE_RING.clear();
	}

	/**
	 * Clears the bell too, but leaves fear and stress as they are, since only the disconnect
	 * handler zeroes those.
	 */
	private static void clear() {
		removeHunter();
		removeFigure();
		removeVisitor();
		removeEyes();
		ECHOES.clear();
		bell = null;
	}
}
