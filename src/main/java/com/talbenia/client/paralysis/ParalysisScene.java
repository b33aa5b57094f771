package com.talbenia.client.paralysis;

import com.talbenia.client.ClientMonsters;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.paralysis.ParalysisScenario;
import com.talbenia.sound.ModSounds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2246;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * Stages one sleep paralysis episode around the player's bed: scripted creatures, sounds,
 * forced blinks and, where there is one, a real door that opens on cue.
 *
 * <p>Everything random comes from the seed, and each effect keys off the tick count.</p>
 *
 * <p>All coordinates are local: {@code f} is metres from the bed towards its foot, {@code r} is
 * metres to the right of that.</p>
 */
@Environment(EnvType.CLIENT)
public final class ParalysisScene {
	/**
	 * Camera height above the bottom of the bed block.
	 */
	private static final double EYE = 1.1875;
	/** Metres between the creature and the camera when it stops. */
	private static final double FACE_GAP = 1.0;
	/** Smallest a creature is drawn, however little room there is. */
	private static final float MIN_SCALE = 0.35f;

	/** Eye height of each creature at natural size, over the point it stands on. */
	private static final Map<MonsterKind, Double> EYE_HEIGHT = new EnumMap<>(MonsterKind.class);
	/** Creatures with a head that tilts back when they lean over the player. */
	private static final Set<MonsterKind> HEADED = EnumSet.of(
			MonsterKind.KEYHOLE, MonsterKind.LONG_ARMS, MonsterKind.LEANER,
			MonsterKind.WISHBONE, MonsterKind.SHAGGY);

	/** Degrees on either side of the player's look within which a creature counts as seen. */
	private static final double SEEN_ANGLE = 45.0;

	static {
		// approach and lookAtCamera unbox these values, so every kind used there needs an entry.
		EYE_HEIGHT.put(MonsterKind.KEYHOLE, 1.47);
		EYE_HEIGHT.put(MonsterKind.LONG_ARMS, 3.53);
		EYE_HEIGHT.put(MonsterKind.SPIDER_TOWER, 3.13);
		EYE_HEIGHT.put(MonsterKind.STILTS, 2.28);
		EYE_HEIGHT.put(MonsterKind.LEANER, 3.10);
		EYE_HEIGHT.put(MonsterKind.WISHBONE, 3.13);
		EYE_HEIGHT.put(MonsterKind.DRIPPER, 3.13);
		EYE_HEIGHT.put(MonsterKind.SHAGGY, 2.0);
		EYE_HEIGHT.put(MonsterKind.CRAWLING_EYE, 1.72);
		EYE_HEIGHT.put(MonsterKind.WINGED_EYE, 1.22);
		EYE_HEIGHT.put(MonsterKind.FLOATING_EYE, 0.25);
	}

	private static final MonsterKind[] TALL_STRANGLERS = {
			MonsterKind.LEANER, MonsterKind.LONG_ARMS, MonsterKind.WISHBONE, MonsterKind.STILTS, MonsterKind.DRIPPER};
	private static final MonsterKind[] SHORT_STRANGLERS = {
			MonsterKind.SHAGGY, MonsterKind.KEYHOLE, MonsterKind.DRIPPER};
	private static final MonsterKind[] WATCHER_POOL = {
			MonsterKind.LONG_ARMS, MonsterKind.WISHBONE, MonsterKind.STILTS, MonsterKind.LEANER,
			MonsterKind.DRIPPER, MonsterKind.KEYHOLE, MonsterKind.SHAGGY};
	private static final MonsterKind[] STATUE_POOL = {
			MonsterKind.LEANER, MonsterKind.LONG_ARMS, MonsterKind.WISHBONE, MonsterKind.STILTS,
			MonsterKind.DRIPPER, MonsterKind.KEYHOLE, MonsterKind.SHAGGY};

	/** A doorway the creature enters instead of appearing in the open. */
	@Environment(EnvType.CLIENT)
	private record Door(class_2338 lower, class_2680 lowerState, class_2680 upperState,
			double outF, double outR, double inF, double inR) {
	}

	private final class_310 client;
	private final class_638 world;

	private final ParalysisScenario scenario;
	private final class_5819 random;

	private final class_243 origin; // on the ground at the bed block's centre
	private final class_243 forward; // towards the foot of the bed, horizontal
	private final class_243 right;
	private final class_243 camera; // eye point the player sees from
	private final int bedY;

	private final List<Actor> actors = new ArrayList<>();
	private final List<Actor> group = new ArrayList<>(); // watchers, observers, bystanders
	private final Set<MonsterKind> used = EnumSet.noneOf(MonsterKind.class);

	/** The one creature the scenario is about. */
	private Actor main;
	/** The flying creature, circling overhead. Tracked separately so it always gets animated. */
	private Actor flyer;

	private int tick;
	private int heartbeatIn;

	/** Where the main creature starts and how close it is allowed to stand. */
	private double startF;
	private double startR;
	private Approach approach;
	private double flyU;
	private final double[] flyRadius = new double[24];

	/** STATUE: how far along its path the creature is, and when the next blink and lure come. */
	private double statueProgress;
	private int nextBlink;
	private int nextLure;

	/** PRESENCE: a figure shown briefly beside the bed, and how many ticks it has been looked at. */
	private Actor glimpse;
	private int glimpseSeen;

	/** WATCHERS: the side offset of the one that walks. */
	private double walkerSide;

	/** A real doorway the creature comes through, opening it as it does. Null means it starts in the open. */
	@Nullable
	private Door door;
	private int doorOpenTick = -1;
	private boolean doorOpen;

	/** How grey the world has gone. */
	float haze;
	/** 0..1 once the attack starts. Also speeds up the heartbeat. */
	float strangle;
	/** Brief forced eyelid. 0 is no blink at all, 1 is fully shut. */
	float blink;

	ParalysisScene(class_310 client, class_638 world, ParalysisScenario scenario,
			class_2338 bed, class_2350 facing, long seed) {
		this.client = client;
		this.world = world;
		this.scenario = scenario;
		// All randomness in the scene is drawn from this seeded source.
		this.random = class_5819.method_43049(seed);
		this.bedY = bed.method_10264();
		this.origin = new class_243(bed.method_10263() + 0.5, bed.method_10264(), bed.method_10260() + 0.5);
		// Direction from the bed's head to its foot; right is that direction turned clockwise seen
		// from above.
		class_2350 toFoot = facing.method_10153();
		this.forward = class_243.method_24954(toFoot.method_10163());
		this.right = class_243.method_24954(toFoot.method_10170().method_10163());
		this.camera = origin.method_1031(0, EYE, 0);
	}

	int tick() {
		return tick;
	}

	ParalysisScenario scenario() {
		return scenario;
	}

	/** Runs one tick of the scene; the first tick also sets it up. */
	void advance() {
		// Incremented first, so the first tick is 1. A doorOpenTick of -1 therefore never fires.
		tick++;
		for (Actor actor : actors) {
			// On tick 1 there are no actors yet, so setUp's spawns start saving previous values
			// from tick 2.
			actor.beginTick();
		}
		if (tick == 1) {
			setUp();
		}

		// The world greys over the first two seconds.
		haze = Math.min(1f, tick / 40f) * 0.3f;
		// Cleared every tick. The scripts then set it or raise it with Math.max, and seen() reads
		// it afterwards.
		blink = 0;

		if (tick == doorOpenTick) {
			openDoor();
		}

		switch (scenario) {
			case CRAWLER -> crawler();
			case LEANER, SHAGGY -> strangler();
			case WATCHERS -> watchers();
			case SPIDER -> spider();
			case OBSERVERS -> observers();
			case PRESENCE -> presence();
			case STATUE -> statue();
		}

		// Runs after the scenario script, and before endTick copies the staged values onto the
		// entities.
		if (flyer != null) {
			circle(flyer);
		}
		for (Actor actor : actors) {
			actor.endTick();
		}
		// Last, so it sees this tick's strangle value.
		heartbeat();
	}

	private void setUp() {
		playAtCamera(class_3417.field_14564.comp_349(), 0.7f, 1.0f);
		switch (scenario) {
			case CRAWLER -> {
				main = spawnMain(MonsterKind.CRAWLING_EYE, 8, 0.6, 15);
				approach = approach(MonsterKind.CRAWLING_EYE, 1.25);
				setUpFlyer();
			}
			case LEANER -> {
				MonsterKind kind = pick(TALL_STRANGLERS);
				main = spawnMain(kind, 10, 0.3, 120);
				approach = approach(kind, 6.0);
				addStanders(2);
			}
			case SHAGGY -> {
				MonsterKind kind = pick(SHORT_STRANGLERS);
				main = spawnMain(kind, 8, 0.0, 40);
				approach = approach(kind, 6.0);
				addStanders(2);
			}
			case WATCHERS -> {
				// One of them is picked to come closer at every blink.
				int count = 2 + random.method_43048(3);
				int walker = random.method_43048(count);
				for (int i = 0; i < count; i++) {
					Actor actor = spawnFitted(pick(WATCHER_POOL), 11, watcherSide(i, count, 11));
					group.add(actor);
					if (i == walker) {
						main = actor;
						walkerSide = watcherSide(i, count, 11);
					}
				}
				approach = approach(main.kind, 6.0);
			}
			case SPIDER -> {
				main = spawnFitted(MonsterKind.SPIDER_TOWER, 5, 9);
				addStanders(2);
			}
			case OBSERVERS -> setUpObservers();
			case PRESENCE -> {
				door = findDoor();
				doorOpenTick = 420;
			}
			case STATUE -> {
				MonsterKind kind = pick(STATUE_POOL);
				main = spawnFitted(kind, 10, (random.method_43058() * 2 - 1) * 1.5);
				approach = approach(kind, 6.0);
				nextBlink = 90 + random.method_43048(40);
				nextLure = 70 + random.method_43048(40);
			}
		}
	}

	// ---- scenario scripts --------------------------------------------------------------

	private void crawler() {
		Actor crawler = main;
		// It crawls over the floor to the foot of the bed, climbs up, then creeps over the
		// covers towards the face.
		double mouth = Math.min(2.4, startF);
		double knees = Math.min(1.75, mouth);
		if (tick <= 300) {
			// A creature coming through a door starts 30 ticks later.
			double p = creep(progress(door != null ? 30 : 0, 300), 6);
			double[] at = path(p, mouth, 0.2);
			crawler.walkTo(at[0], at[1]);
			crawler.stepSounds(0.4, class_3417.field_15180, class_3417.field_14760, 0.6f);
		} else if (tick <= 340) {
			double p = ease(progress(300, 340));
			crawler.walkTo(class_3532.method_16436(p, mouth, knees), 0.2);
			// Shrinks to 0.7 while climbing onto the bed, then grows towards the approach scale
			// while creeping over the covers.
			crawler.stage(0, (float) class_3532.method_16436(p, 1, 0.7), 0);
			crawler.stepSounds(0.25, class_3417.field_15181, class_3417.field_14760, 0.5f);
		} else if (tick <= 520) {
			double p = creep(progress(340, 520), 4);
			crawler.walkTo(class_3532.method_16436(p, knees, approach.f), class_3532.method_16436(p, 0.2, 0.0));
			crawler.stage((float) class_3532.method_16436(p, 0, approach.lean),
					(float) class_3532.method_16436(p, 0.7, approach.scale), 0);
			crawler.stepSounds(0.2, class_3417.field_15181, class_3417.field_15180, 0.5f);
		}
		if (tick == 520) {
			playAt(crawler.pos, class_3417.field_38074, 1.0f, 0.6f);
			playAt(crawler.pos, ModSounds.VOICE_I_SEE_YOU, 1.0f, 1.0f);
		}
	}

	private void strangler() {
		Actor actor = main;
		boolean slow = scenario == ParalysisScenario.LEANER;
		int arriveBy = slow ? 320 : 300;
		int bendAt = scenario.attackStartTick;

		// LEANER walks evenly from tick 140 to 320. SHAGGY creeps in bursts from tick 60 to 300.
		// Both then bend until the attack tick.
		if (tick > (slow ? 140 : 60) && tick <= arriveBy) {
			double p = slow ? progress(140, arriveBy) : creep(progress(60, arriveBy), 5);
			double[] at = path(p, approach.f, 0.0);
			actor.walkTo(at[0], at[1]);
			if (slow) {
				actor.stepSounds(0.7, class_3417.field_38077, class_3417.field_38077, 0.7f);
			} else {
				actor.stepSounds(0.45, class_3417.field_15181, class_3417.field_14760, 0.5f);
			}
		} else if (tick > arriveBy) {
			bendTowardsFace(actor, ease(progress(arriveBy, bendAt)));
		}

		if (tick == arriveBy + 10) {
			playAt(actor.pos, class_3417.field_38062, 1.0f, 0.5f);
		}
		if (tick == bendAt) {
			playAtCamera(ModSounds.VOICE_DONT_SLEEP, 1.0f, 1.0f);
		}
		if (tick > bendAt) {
			// Reaches full strength 60 ticks after the attack starts.
			strangle = (float) ease(progress(bendAt, bendAt + 60));
			if (scenario.isAttackTick(tick)) {
				playAtCamera(class_3417.field_15205, 0.7f, 0.8f);
			}
		}
	}

	/** WATCHERS: ticks at which the player is made to blink. */
	private static final int[] BLINKS = {80, 160, 240, 320, 400, 460};
	private void watchers() {
		// The walker moves one step closer in the middle of each blink.
		for (int i = 0; i < BLINKS.length; i++) {
			int into = tick - BLINKS[i];
			// sin over 0..10 ticks peaks at 1 on tick 5. That is when the eyes are fully shut,
			// which is why the move happens then.
			if (into >= 0 && into <= 10) {
				blink = class_3532.method_15374(into / 10f * 3.1415927f);
			}
			if (into == 5) {
				// WATCHER_DISTANCE has one more entry than BLINKS, because step i moves to entry i
				// + 1. Lengthening BLINKS needs another distance.
				double f = WATCHER_DISTANCE[i + 1];
				// Keeps the walker on its own line in the group. Its side shrinks in step with its
				// distance, so at 5.5 metres it sits at half its starting offset.
				double[] at = fit(f, walkerSide * f / WATCHER_DISTANCE[0]);
				main.teleport(at[0], at[1]);
				playAtCamera(class_3417.field_14879, 0.4f, 0.3f);
			}
		}
		if (tick == 470) {
			playAt(main.pos, class_3417.field_38074, 1.0f, 0.5f);
		}
		// One last blink, after which it is right at the face.
		int blink = tick - (scenario.attackStartTick - 4);
		if (blink >= 0 && blink <= 8) {
			this.blink = Math.max(this.blink, class_3532.method_15374(blink / 8f * 3.1415927f));
		}
		if (tick == scenario.attackStartTick - 1) {
			main.teleport(approach.f, 0);
			playAt(main.pos, ModSounds.VOICE_LAUGH, 1.0f, 1.0f);
		}
		if (tick >= scenario.attackStartTick - 1) {
			bendTowardsFace(main, 1.0);
		}
	}

	private static final double[] WATCHER_DISTANCE = {11, 9, 7, 5.5, 4.2, 3.2, 2.4};
	private static double watcherSide(int index, int count, double f) {
		// The whole group narrows with distance: near is close together, far is spread wide.
		double spread = 2.2 * (0.5 + 0.5 * f / WATCHER_DISTANCE[0]);
		return (index - (count - 1) / 2.0) * spread;
	}

	/** SPIDER: the tower walks up to the bed and then leans over it. */
	private void spider() {
		Actor actor = main;
		double[] end = fit(2.6, 0);
		if (tick > 20 && tick <= 260) {
			double p = ease(progress(20, 260));
			actor.walkTo(class_3532.method_16436(p, startF, end[0]), class_3532.method_16436(p, startR, end[1]));
			actor.stepSounds(0.35, class_3417.field_14760, class_3417.field_14760, 0.5f);
		} else if (tick > 260) {
			actor.stage((float) class_3532.method_16436(ease(progress(260, 360)), 0, 30), 1, 0);
		}
		if (tick == 300) {
			playAt(actor.pos, class_3417.field_38074, 1.0f, 0.7f);
			playAt(actor.pos, ModSounds.VOICE_LAUGH, 1.0f, 0.9f);
		}
	}

	/** Leans the creature over the player, tilting a head back so it keeps facing them. */
	private void bendTowardsFace(Actor actor, double p) {
		float lean = (float) class_3532.method_16436(p, 0, approach.lean);
		float scale = (float) class_3532.method_16436(p, 1, approach.scale);
		// The head tilts back by the whole lean, converted to radians, so the face stays turned to
		// the player.
		float head = HEADED.contains(actor.kind) ? -lean * 0.017453292f : 0;
		actor.stage(lean, scale, head);
	}

	/** OBSERVERS: creatures that appear one by one during blinks and vanish at the last one. */
	private static final int[] OBSERVER_ARRIVALS = {50, 150, 250};
	private static final double[][] OBSERVER_SPOTS = {
			{5.5, 0}, {3.2, -2.4}, {3.2, 2.4}, {1.6, -2.6}, {1.6, 2.6}, {7.5, -3.0}, {7.5, 3.0}};

	/** One to three ground creatures at distinct spots, hidden until their blink comes. */
	private void setUpObservers() {
		float roll = random.method_43057();
		// One observer 40 percent of the time, two 35 percent and three 25 percent. Never more
		// than OBSERVER_ARRIVALS has entries.
		int count = roll < 0.4f ? 1 : roll < 0.75f ? 2 : 3;
		// Each observer takes a different spot.
		List<double[]> spots = new ArrayList<>(List.of(OBSERVER_SPOTS));
		for (int i = 0; i < count; i++) {
			// Each spot is removed once taken, so no two observers share one.
			double[] spot = spots.remove(random.method_43048(spots.size()));
			double[] fitted = fit(spot[0], spot[1]);
			Actor actor = spawnAt(pick(MonsterKind.values(), true), fitted[0], fitted[1]);
			actor.entity.method_5648(true);
			group.add(actor);
		}
	}

	private void observers() {
		for (int i = 0; i < group.size(); i++) {
			int into = tick - OBSERVER_ARRIVALS[i];
			if (into >= 0 && into <= 10) {
				blink = class_3532.method_15374(into / 10f * 3.1415927f);
			}
			if (into == 5) {
				// Appears in the middle of its blink.
				group.get(i).entity.method_5648(false);
			}
		}
		int lastBlink = scenario.durationTicks - 30;
		if (tick == lastBlink - 120 && !group.isEmpty()) {
			Actor watch = group.get(random.method_43048(group.size()));
			playAt(watch.pos, ModSounds.VOICE_STILL_HERE, 1.0f, 1.0f);
		}
		int blink = tick - lastBlink;
		if (blink >= 0 && blink <= 12) {
			// This blink peaks on tick 6 of its 12, which is when they all vanish.
			this.blink = class_3532.method_15374(blink / 12f * 3.1415927f);
		}
		if (blink == 6) {
			// Gone again after the last blink.
			for (Actor actor : group) {
				actor.entity.method_5648(true);
			}
		}
	}

	/**
	 * Something is in the house but never comes close: footsteps, knocking, whispers, a door
	 * that opens, and a figure that disappears once it has been looked at.
	 */
	private void presence() {
		// Footsteps walking in a circle around the bed.
		double angle = tick * 0.035;
		// Circles 2.6 metres around a point half a metre towards the foot, taking about 180 ticks
		// per lap. A step plays every 9 ticks.
		double f = 0.5 + Math.cos(angle) * 2.6;
		double r = Math.sin(angle) * 2.6;
		if (tick > 20 && tick < 440 && tick % 9 == 0) {
			class_243 step = local(f, r);
			step = new class_243(step.field_1352, ground(step), step.field_1350);
			playAt(step, groundStepSound(step), 0.6f, 0.85f);
		}
		// Three knocks, at the door if there is one.
		if (tick == 120 || tick == 128 || tick == 136) {
			class_243 at;
			if (door != null) {
				at = class_243.method_24953(door.lower);
			} else {
				double[] local = fit(6.0, -3.0);
				at = local(local[0], local[1]).method_1031(0, 1, 0);
			}
			playAt(at, class_3417.field_14562, 0.5f, 0.6f);
		}
		// Whispers beside the head, first on the right, then on the left.
		if (tick == 200 || tick == 360) {
			double side = tick == 200 ? 0.6 : -0.6;
			playAt(camera.method_1019(right.method_1021(side)), class_3417.field_38076, 0.7f, 1.2f);
		}
		// A figure beside the bed, on the side the footsteps are on.
		if (tick == 260) {
			// Appears on the side the footsteps are on, or on the right when they are exactly
			// ahead.
			double side = Math.signum(r == 0 ? 1 : r) * 2.6;
			double[] spot = fit(1.6, side);
			glimpse = spawnAt(pick(STATUE_POOL), spot[0], spot[1]);
		}
		if (glimpse != null && !glimpse.entity.method_5767()) {
			// Looked at within 52 degrees, which is wider than the usual 45. Once hidden it is
			// skipped, so the vanish sound plays only once.
			glimpseSeen = seen(glimpse, 52) ? glimpseSeen + 1 : glimpseSeen;
			// Vanishes once it has been looked at for a few ticks, or at the latest by tick 400.
			if (glimpseSeen > 6 || tick > 400) {
				glimpse.entity.method_5648(true);
				playAt(glimpse.pos, class_3417.field_14879, 0.3f, 0.5f);
			}
		}
		if (tick == 380) {
			playAt(camera.method_1019(right.method_1021(-0.6)), ModSounds.VOICE_LOOK_BEHIND_YOU, 0.8f, 1.0f);
		}
		if (tick == 500) {
			playAtCamera(ModSounds.VOICE_STAY_WITH_US, 0.8f, 1.0f);
		}
	}

	/**
	 * Creeps towards the player only while it is not looked at, and jumps a bit closer at every
	 * blink. Sounds on the other side try to draw the player's look away from it.
	 */
	private void statue() {
		Actor watcher = main;
		if (tick >= nextBlink && tick <= nextBlink + 10) {
			blink = class_3532.method_15374((tick - nextBlink) / 10f * 3.1415927f);
			if (tick == nextBlink + 5) {
				// Each blink jumps 12 percent of the path while the eyes are fully shut.
				statueProgress += 0.12;
			}
			if (tick == nextBlink + 10) {
				// The next blink comes 100 to 159 ticks after this one ends.
				nextBlink = tick + 100 + random.method_43048(60);
			}
		}
		// Moves only while nobody is looking.
		if (tick < scenario.attackStartTick - 12 && !seen(watcher)) {
			statueProgress += 0.01;
		}
		statueProgress = Math.min(1, statueProgress);
		watcher.walkTo(class_3532.method_16436(statueProgress, startF, approach.f),
				class_3532.method_16436(statueProgress, startR, 0));

		// Lures stop 40 ticks before the attack.
		if (tick >= nextLure && tick < scenario.attackStartTick - 40) {
			lure(watcher);
			nextLure = tick + 90 + random.method_43048(50);
		}
		int blink = tick - (scenario.attackStartTick - 8);
		if (blink >= 0 && blink <= 8) {
			this.blink = Math.max(this.blink, class_3532.method_15374(blink / 8f * 3.1415927f));
		}
		// This is the peak of the final blink, which starts 8 ticks before the attack.
		if (tick == scenario.attackStartTick - 4) {
			// You blinked and it was standing right there.
			watcher.teleport(approach.f, 0);
			statueProgress = 1;
			playAt(watcher.pos, ModSounds.VOICE_I_SEE_YOU, 1.0f, 0.9f);
		}
		if (tick >= scenario.attackStartTick - 4) {
			bendTowardsFace(watcher, 1.0);
		}
	}

	private void lure(Actor watcher) {
		// On the side away from the statue, to draw the look off it.
		class_243 to = watcher.pos.method_1020(camera);
		// The lure plays three metres out on the side opposite the statue.
		double side = to.method_1026(right) > 0 ? -1 : 1;
		class_243 at = local(0.3, side * 3).method_1031(0, 1, 0);
		switch (random.method_43048(3)) {
			case 0 -> playAt(at, class_3417.field_14562, 0.5f, 0.7f);
			case 1 -> playAt(at, groundStepSound(at), 0.8f, 0.8f);
			default -> playAt(at, class_3417.field_38076, 0.8f, 1.0f);
		}
	}

	private static double ease(double p) {
		// Smoothstep: 0 maps to 0 and 1 to 1, with zero speed at both ends.
		return p * p * (3 - 2 * p);
	}

	// ---- creatures ---------------------------------------------------------------------

	/** Whether the player is looking towards the creature with open eyes. */
	private boolean seen(Actor actor) {
		return seen(actor, SEEN_ANGLE);
	}

	private boolean seen(Actor actor, double within) {
		// Eyes more than half shut, or an invisible creature, never count as seen.
		if (blink > 0.5 || actor.entity.method_5767()) {
			return false;
		}
		double yaw = Math.toRadians(ParalysisClient.lookYaw());
		// A look yaw of 0 faces the foot of the bed. Only horizontal direction is compared.
		class_243 gaze = forward.method_1021(Math.cos(yaw)).method_1019(right.method_1021(Math.sin(yaw)));
		class_243 toIt = actor.pos.method_1020(camera);
		class_243 level = new class_243(toIt.field_1352, 0, toIt.field_1350).method_1029();
		// The dot product is clamped before acos so rounding cannot produce NaN.
		double angle = Math.toDegrees(Math.acos(class_3532.method_15350(level.method_1026(gaze), -1, 1)));
		return angle < within;
	}

	/** Pulls a point towards the player until nothing solid stands between them. */
	private double[] fit(double f, double r) {
		class_243 feet = local(f, r);
		class_243 waist = new class_243(feet.field_1352, ground(feet) + 1, feet.field_1350);
		double max = camera.method_1022(waist);
		double clear = clearDistance(camera, waist);
		// Within a centimetre of the full distance counts as unobstructed, and the point is
		// returned unchanged.
		if (clear >= max - 0.01) {
			return new double[] {f, r};
		}
		// Pulls the point in along its line from the bed, keeping 0.8 metres short of the hit.
		// Example: a 6 metre reach blocked at 3 gives t = 2.2 / 6, about 0.37, so f 6 becomes 2.2.
		// t never drops below 0.15.
		double t = Math.max(0.15, (clear - 0.8) / max);
		return new double[] {f * t, r * t};
	}

	/**
	 * Where a creature stops, how far over it leans in degrees, and how big it is drawn so that
	 * its eyes end up in front of the player's.
	 */
	@Environment(EnvType.CLIENT)
	private record Approach(double f, float lean, float scale) {
	}

	/**
	 * Places the creature so that, leaning from its feet, its eyes end one metre from the bed
	 * centre at camera height. The lean satisfies tan(lean) = (f - 1) / drop, and the scale makes
	 * the leaning eye height equal drop. Example with eye 1.47, f 6 and drop 1.1875: the lean is
	 * about 76.6 degrees and the scale would be about 3.5, so the creature is moved in instead.
	 */
	private Approach approach(MonsterKind kind, double wantedF) {
		double eye = EYE_HEIGHT.get(kind);
		double f = Math.max(1.2, fit(wantedF, 0)[0]);
		double lean = 0;
		double scale = 1;

		// Runs twice because drop is measured at f, and f can change on the first pass.
		for (int i = 0; i < 2; i++) {
			double drop = Math.max(0.3, camera.field_1351 - ground(local(f, 0)));
			lean = Math.atan2(f - FACE_GAP, drop);
			scale = drop / (eye * Math.cos(lean));

			if (scale > 1) {
				// It would have to grow to reach the face. Move it closer instead where that
				// helps, and keep it at natural size.
				double touch = Math.acos(Math.min(1.0, drop / eye));
				double reach = FACE_GAP + eye * Math.sin(touch);
				// Moves only closer, never farther. A short creature that cannot reach the face
				// stays where it was, at scale 1.
				if (reach <= f) {
					f = reach;
					lean = touch;
				}
				scale = 1;
			}
		}
		// The lean is returned in degrees, and the scale never falls below MIN_SCALE.
		return new Approach(f, (float) Math.toDegrees(lean),
				(float) class_3532.method_15350(scale, MIN_SCALE, 1.0));
	}

	/** Spawns the scenario's creature, outside a nearby door if one is chosen. */
	private Actor spawnMain(MonsterKind kind, double f, double r, int openDoorAt) {
		// A door is tried 70 percent of the time. Without one, spawnFitted sets startF and startR
		// instead.
		if (random.method_43057() < 0.7f) {
			door = findDoor();
		}
		if (door == null) {
			return spawnFitted(kind, f, r);
		}
		doorOpenTick = openDoorAt;
		startF = door.outF;
		startR = door.outR;
		return spawnAt(kind, door.outF, door.outR);
	}

	private double[] path(double p, double endF, double endR) {
		if (door == null) {
			return new double[] {class_3532.method_16436(p, startF, endF), class_3532.method_16436(p, startR, endR)};
		}
		// Through a doorway: from outside it to just inside, then on to the end.
		if (p < 0.3) {
			double t = p / 0.3;
			return new double[] {class_3532.method_16436(t, door.outF, door.inF),
					class_3532.method_16436(t, door.outR, door.inR)};
		}
		double t = (p - 0.3) / 0.7;
		return new double[] {class_3532.method_16436(t, door.inF, endF), class_3532.method_16436(t, door.inR, endR)};
	}

	/**
	 * The nearest closed door in front of the bed that the player can see, with points just
	 * outside and just inside it.
	 */
	@Nullable
	private Door findDoor() {
		Door best = null;
		double nearest = Double.MAX_VALUE;
		class_2338 centre = class_2338.method_49638(origin);

		// Scans a 19 by 19 block area, one block below to one above the bed.
		for (class_2338 pos : class_2338.method_10097(centre.method_10069(-9, -1, -9), centre.method_10069(9, 1, 9))) {
			class_2680 state = world.method_8320(pos);
			// Only closed doors count, each found once through its lower half.
			if (!(state.method_26204() instanceof class_2323)
					|| state.method_11654(class_2323.field_10946) != class_2756.field_12607
					|| state.method_11654(class_2323.field_10945)) {
				continue;
			}
			class_2338 lower = pos.method_10062();
			class_243 doorCentre = class_243.method_24955(lower);
			double[] local = toLocal(doorCentre);
			double away = Math.sqrt(local[0] * local[0] + local[1] * local[1]);
			// Two to nine blocks away, ahead of the bed and within 60 degrees of straight ahead.
			if (away < 2 || away > 9 || away >= nearest || local[0] < 0.5
					|| Math.abs(Math.toDegrees(Math.atan2(local[1], local[0]))) > 60) {
				continue;
			}

			// Only a door the player can see from the pillow counts.
			class_3965 look = world.method_17742(new class_3959(camera, doorCentre.method_1031(0, 1, 0),
					class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
			// A sight line that reaches either half of the door itself also counts as seen.
			if (look.method_17783() == class_239.class_240.field_1333
					|| look.method_17777().equals(lower) || look.method_17777().equals(lower.method_10084())) {
				nearest = away;
				// The outside is the neighbouring block farther from the bed.
				class_2350 facing = state.method_11654(class_2323.field_10938);
				class_243 front = class_243.method_24955(lower.method_10093(facing));
				class_243 back = class_243.method_24955(lower.method_10093(facing.method_10153()));
				class_243 out = ((front.method_1025(origin) > back.method_1025(origin)) ? front : back)
						.method_1020(doorCentre).method_1029();
				// The walking path starts 1.6 metres outside the doorway and passes 1.2 metres
				// inside it.
				double[] outside = toLocal(doorCentre.method_1019(out.method_1021(1.6)));
				double[] inside = toLocal(doorCentre.method_1020(out.method_1021(1.2)));
				// Both halves' states are stored so that closing restores exactly what was found.
				best = new Door(lower, state, world.method_8320(lower.method_10084()),
						outside[0], outside[1], inside[0], inside[1]);
			}
		}
		return best;
	}

	private void openDoor() {
		// Guarded so the door opens once per scene, and its sound plays once.
		if (door == null || doorOpen) {
			return;
		}
		setDoor(true);
		boolean iron = door.lowerState.method_27852(class_2246.field_9973);
		playAt(class_243.method_24953(door.lower),
				iron ? class_3417.field_14567 : class_3417.field_14664, 0.9f, 0.5f);
	}

	/** Puts the door back the way it was found. */
	private void closeDoor() {
		if (door == null || !doorOpen) {
			return;
		}
		setDoor(false);
	}

	private void setDoor(boolean open) {
		int flags = 26;
		world.method_8652(door.lower,
				open ? door.lowerState.method_11657(class_2323.field_10945, true) : door.lowerState, flags);
		world.method_8652(door.lower.method_10084(),
				open ? door.upperState.method_11657(class_2323.field_10945, true) : door.upperState, flags);
		doorOpen = open;
	}

	private double[] toLocal(class_243 point) {
		class_243 v = point.method_1020(origin);
		return new double[] {v.method_1026(forward), v.method_1026(right)};
	}

	/**
	 * Measures the room around the bed so the flying creature stays under the ceiling and clear
	 * of the walls while it circles.
	 */
	private void setUpFlyer() {
		// Flight height, under whatever is above the point it circles around.
		double headroom = headroom(origin.method_1019(forward.method_1021(1.2)), 5.0);
		// Keeps the body about 2.05 metres under the ceiling, clamped to 0.9..2.3. With nothing
		// within 5 metres it flies at 2.3; a 3 metre ceiling gives 0.95.
		flyU = class_3532.method_15350(headroom - 2.05, 0.9, 2.3);

		class_243 centre = local(1.2, 0).method_1031(0, flyU + 1, 0);
		for (int i = 0; i < flyRadius.length; i++) {
			double a = i * 2 * Math.PI / flyRadius.length;
			class_243 out = forward.method_1021(Math.cos(a)).method_1019(right.method_1021(Math.sin(a)));
			// Circle radius in this direction, kept short of whatever is in the way.
			flyRadius[i] = Math.max(0.6, clearDistance(centre, centre.method_1019(out.method_1021(2.8))) - 0.9);
		}

		flyer = spawn(MonsterKind.WINGED_EYE);
		flyer.teleportAir(1.2 + flyRadius[0], 0, flyU);
	}

	private void circle(Actor actor) {
		double a = tick * 0.03 + 1.2;
		// Maps the angle onto the 24 measured directions. It is never negative, because tick is at
		// least 1. The radius is blended between neighbouring slots, wrapping from 23 back to 0.
		double slot = (a / (2 * Math.PI) * flyRadius.length) % flyRadius.length;
		int i = (int) slot;
		double radius = class_3532.method_16436(slot - i, flyRadius[i], flyRadius[(i + 1) % flyRadius.length]);
		// Bobs 0.25 metres above and below the flight height.
		double up = flyU + Math.sin(tick * 0.05) * 0.25;
		actor.flyTo(1.2 + Math.cos(a) * radius, Math.sin(a) * radius, up);
		if (tick % 18 == 0) {
			playAt(actor.pos, class_3417.field_14869, 0.5f, 0.6f);
		}
	}

	/** Up to {@code max} extra ground creatures standing about at a distance. */
	private void addStanders(int max) {
		int count = random.method_43048(max + 1);
		for (int i = 0; i < count; i++) {
			double f = 6 + random.method_43058() * 6;
			double r = (random.method_43058() * 2 - 1) * Math.min(5, f * 0.7);
			double[] spot = fit(f, r);
			group.add(spawnAt(pick(MonsterKind.values(), true), spot[0], spot[1]));
		}
	}

	// ---- world -------------------------------------------------------------------------

	/**
	 * The floor under a point.
	 *
	 * This looks at what is actually in the collision shape at the centre of the block column,
	 * rather than only at whether the block is solid, so beds and slabs count at their real height.
	 */
	private double ground(class_243 at) {
		int x = class_3532.method_15357(at.field_1352);
		int z = class_3532.method_15357(at.field_1350);
		class_2338.class_2339 pos = new class_2338.class_2339(x, bedY + 1, z);
		// Starts one block above the bed and climbs at most four blocks out of anything solid at
		// the column centre. It then searches at most ten blocks down. If nothing is found it
		// falls back to the bed's own level.
		for (int i = 0; i < 4 && !isFree(pos); i++) {
			pos.method_10098(class_2350.field_11036);
		}
		for (int i = 0; i < 10; i++) {
			class_2338 below = pos.method_10074();
			double top = centerTop(below);
			if (top >= 0) {
				return below.method_10264() + top;
			}
			pos.method_10098(class_2350.field_11033);
		}
		return bedY;
	}

	/** The height a block is solid up to at its centre, or {@code -1} if it is open there. */
	private double centerTop(class_2338 pos) {
		class_265 shape = world.method_8320(pos).method_26220(world, pos);
		double top = -1;
		for (class_238 box : shape.method_1090()) {
			// Only boxes that cover the column's centre count, so a half-width block at the edge
			// does not lift the floor.
			if (box.field_1323 <= 0.5 && box.field_1320 >= 0.5 && box.field_1321 <= 0.5 && box.field_1324 >= 0.5) {
				top = Math.max(top, box.field_1325);
			}
		}
		return top;
	}

	private boolean isFree(class_2338 pos) {
		return centerTop(pos) < 0;
	}

	/** The step sound of the block under a point. */
	private class_3414 groundStepSound(class_243 at) {
		// One centimetre under the floor height, so the lookup lands in the supporting block
		// rather than the air above it.
		class_2338 under = class_2338.method_49637(at.field_1352, ground(at) - 0.01, at.field_1350);
		return world.method_8320(under).method_26231().method_10594();
	}

	private double headroom(class_243 feet, double max) {
		class_2338.class_2339 pos = new class_2338.class_2339();
		int x = class_3532.method_15357(feet.field_1352);
		int z = class_3532.method_15357(feet.field_1350);
		int from = class_3532.method_15357(feet.field_1351);
		// Anything that does not start more than a few centimetres above the feet is not a ceiling.
		for (int y = from; y < feet.field_1351 + max; y++) {
			pos.method_10103(x, y, z);
			if (isFree(pos)) {
				continue;
			}
			class_265 shape = world.method_8320(pos).method_26220(world, pos);
			// A block whose shape starts within 5 cm of the feet is the floor or the bed itself. The
			// result is measured to the underside of the first shape above that.
			if (y + shape.method_1091(class_2350.class_2351.field_11052) > feet.field_1351 + 0.05) {
				return y + shape.method_1091(class_2350.class_2351.field_11052) - feet.field_1351;
			}
		}
		return max;
	}

	/** How far a line from one point towards another gets before something cuts it off. */
	private double clearDistance(class_243 from, class_243 toward) {
		class_3965 hit = world.method_17742(new class_3959(from, toward,
				class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
		return hit.method_17783() == class_239.class_240.field_1333
				? from.method_1022(toward) : from.method_1022(hit.method_17784());
	}

	// ---- sound -------------------------------------------------------------------------

	private void playAt(class_243 pos, class_3414 sound, float volume, float pitch) {
		world.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, sound, class_3419.field_15251,
				volume, pitch, false);
	}

	private void playAtCamera(class_3414 sound, float volume, float pitch) {
		playAt(camera, sound, volume, pitch);
	}

	// ---- timing, randomness ------------------------------------------------------------

	/** A heartbeat that speeds up and rises in pitch as the scene goes on and as the strangling starts. */
	private void heartbeat() {
		// heartbeatIn starts at 0, so the first beat plays on tick 1.
		if (--heartbeatIn > 0) {
			return;
		}
		// Elapsed share of the scene plus strangle, capped at 1. The pitch rises from 0.5 at no
		// dread to 1.0 at full dread.
		float dread = Math.min(1f, tick / (float) scenario.durationTicks + strangle);
		heartbeatIn = Math.round(class_3532.method_48781(dread, 24, 8));
		client.method_1483().method_4873(class_1109.method_4757(
				class_3417.field_38068, 0.5f + 0.5f * dread, 1.0f));
	}

	private double progress(int from, int to) {
		// Clamped to 0..1, so it can be called before from and after to. from and to must differ.
		return class_3532.method_15350((tick - from) / (double) (to - from), 0, 1);
	}

	/** Progress in stop-and-go bursts rather than a smooth glide. */
	private static double creep(double p, int stutters) {
		// The derivative 1 - cos(p * w) is never negative, so the creature never moves back. It is
		// zero at each multiple of 1/stutters, where it stalls. Both ends stay fixed: creep(0) = 0
		// and creep(1) = 1.
		double w = 2 * Math.PI * stutters;
		return p - Math.sin(p * w) / w;
	}

	private MonsterKind pick(MonsterKind[] pool) {
		return pick(pool, false);
	}

	private MonsterKind pick(MonsterKind[] pool, boolean groundOnly) {
		List<MonsterKind> free = new ArrayList<>();
		for (MonsterKind kind : pool) {
			if (!used.contains(kind) && (!groundOnly || !kind.flying)) {
				free.add(kind);
			}
		}
		// When every kind in the pool is already used, the first entry is reused.
		return free.isEmpty() ? pool[0] : free.get(random.method_43048(free.size()));
	}

	/** A point the given distance towards the foot of the bed and the given distance to the right. */
	private class_243 local(double f, double r) {
		return origin.method_1019(forward.method_1021(f)).method_1019(right.method_1021(r));
	}

	private Actor spawn(MonsterKind kind) {
		Actor actor = new Actor(kind);
		actors.add(actor);
		// Marks the kind as taken so later picks avoid it.
		used.add(kind);
		return actor;
	}

	private Actor spawnAt(MonsterKind kind, double f, double r) {
		Actor actor = spawn(kind);
		actor.teleport(f, r);
		return actor;
	}

	/** Where it starts, which is where the player first sees it. */
	private Actor spawnFitted(MonsterKind kind, double f, double r) {
		double[] spot = fit(f, r);
		// Each call overwrites the start point, so the last creature spawned this way sets it.
		startF = spot[0];
		startR = spot[1];
		return spawnAt(kind, spot[0], spot[1]);
	}

	void finish() {
		// Puts the door back before the creatures are removed.
		closeDoor();
		for (Actor actor : actors) {
			ClientMonsters.remove(actor.entity);
		}
		actors.clear();
	}

	/** One creature in the scene, driving a client-side entity. */
	@Environment(EnvType.CLIENT)
	private final class Actor {
		final MonsterKind kind;
		final SleepMonsterEntity entity;

		class_243 pos = class_243.field_1353;

		// Copied onto the entity's visual transform every tick.
		float lean;
		float stageScale = 1;
		float headPitch;
		/** Squashed to fit a low ceiling. Tracked separately so it survives the script writing {@code stageScale}. */
		private float fitScale = 1;

		/** Distance walked since the last footstep. */
		private double walked;
		private boolean altStep;

		Actor(MonsterKind kind) {
			this.kind = kind;
			this.entity = ClientMonsters.spawn(world, kind);
		}

		void beginTick() {
			// Last tick's values are saved before this tick's script writes new ones.
			entity.prevVisualLean = entity.visualLean;
			entity.prevVisualScale = entity.visualScale;
			entity.prevVisualHeadPitch = entity.visualHeadPitch;
		}

		void teleport(double f, double r) {
			class_243 ground = local(f, r);
			place(new class_243(ground.field_1352, ParalysisScene.this.ground(ground), ground.field_1350), true);
		}

		void teleportAir(double f, double r, double y) {
			place(local(f, r).method_1031(0, y, 0), true);
		}

		/** Walks towards a point, rising and falling over the real floor. */
		void walkTo(double f, double r) {
			class_243 ground = local(f, r);
			// Rises or falls only 35 percent of the way to the new floor each tick, so steps and
			// slabs are taken smoothly. The vertical change also counts towards stride.
			double y = class_3532.method_16436(0.35, pos.field_1351, ParalysisScene.this.ground(ground));
			class_243 to = new class_243(ground.field_1352, y, ground.field_1350);
			walked += to.method_1022(pos);
			place(to, false);
		}

		void flyTo(double f, double r, double y) {
			place(local(f, r).method_1031(0, y, 0), false);
		}

		/** Moves the entity; an instant move also snaps its squash and rotation instead of easing them. */
		private void place(class_243 to, boolean instant) {
			pos = to;
			// Squashed to fit under whatever is above it.
			float fit = class_3532.method_15363((float) (headroom(to, kind.height + 0.5) / kind.height),
					MIN_SCALE, 1);
			// Eased towards rather than snapped to while moving, so the squash does not pop.
			fitScale = instant ? fit : class_3532.method_16439(0.2f, fitScale, fit);

			if (instant) {
				entity.method_5808(to.field_1352, to.field_1351, to.field_1350, entity.method_36454(),
						entity.method_36455());
				lookAtCamera();
				// Previous rotation matches the new one so it does not swing in on the first frame.
				entity.field_5982 = entity.method_36454();
				entity.field_6220 = entity.field_6283;
				entity.field_6259 = entity.field_6241;
			} else {
				entity.method_33574(to);
			}
		}

		void stage(float lean, float scale, float headPitch) {
			this.lean = lean;
			this.stageScale = scale;
			this.headPitch = headPitch;
		}

		/** Turns the body and head towards the camera. */
		void lookAtCamera() {
			double dx = camera.field_1352 - pos.field_1352;
			double dz = camera.field_1350 - pos.field_1350;
			// Aims from the creature's eyes at its current drawn scale, not at its natural size.
			double dy = camera.field_1351 - (pos.field_1351 + EYE_HEIGHT.get(kind) * entity.visualScale);
			float yaw = (float) (class_3532.method_15349(dz, dx) * 57.2957763671875) - 90.0f;
			// Wrapped to within 180 degrees of the current yaw so the body never spins the long
			// way round.
			yaw = entity.method_36454() + class_3532.method_15393(yaw - entity.method_36454());
			// A leaning creature keeps its pitch level; the lean does the work.
			float pitch = lean > 1.0f ? 0
					: (float) -(class_3532.method_15349(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875);
			entity.method_36456(yaw);
			entity.method_5636(yaw);
			entity.method_5847(yaw);
			entity.method_36457(pitch);
		}

		/** Plays a footstep, alternating two sounds, each time it has walked a stride. */
		void stepSounds(double stride, class_3414 a, class_3414 b, float pitch) {
			if (walked >= stride) {
				walked = 0;
				altStep = !altStep;
				playAt(pos, altStep ? a : b, 0.8f, pitch + random.method_43057() * 0.15f);
			}
		}

		void endTick() {
			entity.visualLean = lean;
			// The script's scale and the low-ceiling squash multiply together.
			entity.visualScale = stageScale * fitScale;
			entity.visualHeadPitch = headPitch;
			lookAtCamera();
			entity.method_29242(false);
		}
	}
}
