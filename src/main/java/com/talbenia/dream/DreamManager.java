/*
 * Drives each player's passage into, between and out of the dream worlds, using Fabric event hooks
 * and one end-of-server-tick loop. Sleep hooks queue an ENTER, OTHER or WAKE action, which
 * tickPending runs once its countdown ends. goTo stops every realm before starting the target one,
 * and wake drops the player's DreamState record and teleports them back to the saved return point.
 * Each tick also advances per-dreamer counters, which drive the Village tension sent to the
 * client, the timeout that ends a Village stay, realm ticks, door contact and the alarm ring.
 * Altar rituals sit in a shared static list and end by waking their owner.
 */
package com.talbenia.dream;

import com.talbenia.block.AlarmClockBlock;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.DreamItems;
import com.talbenia.item.ModItems;
import com.talbenia.lore.Achievements;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;
import com.talbenia.paralysis.Nights;
import com.talbenia.paralysis.ParalysisManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Handles entering, switching and leaving dreams, the alarm clock, the altar
 * wake-up ritual and the tension curve of the Village.
 */
public final class DreamManager {
    private static final int ENTER_DELAY = 140; // 7 seconds asleep before the scheduled action runs
    /**
     * Ticks in one minute (1200), used to turn an alarm's minute setting into a tick deadline.
     */
    private static final int MINUTE = 20 * 60;
    /**
     * Length of the alarm ring in ticks (60) before the player is woken.
     */
    private static final int ALARM_RING = 20 * 3;
    /**
     * Ritual length in ticks; the particle spiral is scaled by tick / RITUAL_TICKS, so changing it
     * also stretches the animation.
     */
    private static final int RITUAL_TICKS = 70;
    /**
     * Ticks a single Village stay may last (9600, eight minutes) before caught() ends it.
     */
    private static final int CAUGHT_TICKS = 20 * 60 * 8;
    /**
     * In the last 40 ticks before CAUGHT_TICKS, the tension sent is forced to TENSION_CAUGHT as a
     * warning.
     */
    private static final int CAUGHT_WARNING = 20 * 2;

    /**
     * Top tension level, sent only during the caught warning; calm never lowers it.
     */
    public static final int TENSION_CAUGHT = 5;
    /**
     * Fade colour codes written as a varint in the fade packet; the client side must read the same
     * values.
     */
    public static final int FADE_BLACK = 0;
    public static final int FADE_WHITE = 1;

    /**
     * The action tickPending runs when a sleeping player's countdown reaches zero.
     */
    private enum Pending { ENTER, OTHER, WAKE }

    /**
     * An alarm clock seen at bedtime: where it stands and the minutes it was set to, kept until
     * the player enters a dream.
     */
    private record Alarm(class_5321<class_1937> world, class_2338 pos, int minutes) {
    }

    /**
     * Countdown ticks per sleeping player; PENDING holds the matching action, and the two maps are
     * always added to and removed from together.
     */
    private static final Map<UUID, Integer> PENDING_TICKS = new HashMap<>();
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    private static final Map<UUID, Alarm> SET_ALARMS = new HashMap<>();
    /** Last tension level sent to each player, so unchanged levels aren't resent. */
    private static final Map<UUID, Integer> SENT_TENSION = new HashMap<>();
    /**
     * Ticks the alarm has rung for each player; an entry exists only while ringing and is removed
     * by wake and on respawn.
     */
    private static final Map<UUID, Integer> RINGING = new HashMap<>();
    /**
     * Running altar rituals, at most one per altar position; both the use-block hook and
     * findShardsOnAltars check this before adding.
     */
    private static final List<Ritual> RITUALS = new ArrayList<>();

    /**
     * One altar ritual: its world, its altar position, the UUID of the player it will wake, and
     * its tick counter, advanced by tickRituals.
     */
    private static final class Ritual {
        final class_3218 world;
        final class_2338 altar;
        final UUID player;
        int tick;
        Ritual(class_3218 world, class_2338 altar, UUID player) {
            this.world = world;
            this.altar = altar;
            this.player = player;
        }
    }

    private DreamManager() {
    }

    /**
     * Hooks sleep rules, block use, the server tick and connection events; it must be called once,
     * because each call registers the listeners again.
     */
    public static void register() {
        // No time skip while a dream is pending; sleeping is always allowed in dreams, setting spawn never
        EntitySleepEvents.ALLOW_RESETTING_TIME.register(player -> !PENDING.containsKey(player.method_5667()));
        EntitySleepEvents.ALLOW_SLEEP_TIME.register((player, pos, vanilla) ->
                DreamWorld.isDream(player.method_37908()) ? class_1269.field_5812 : class_1269.field_5811);
        EntitySleepEvents.ALLOW_SETTING_SPAWN.register((player, pos) -> !DreamWorld.isDream(player.method_37908()));

        // Use-block hook, active only on the server side, in a dream world, for a server player:
        // it starts a ritual at an altar or passes through a door.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.field_9236 || !DreamWorld.isDream(world) || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }
            var pos = hit.method_17777();
            var state = world.method_8320(pos);
            if (state.method_27852(ModBlocks.DREAM_ALTAR) && player.method_5998(hand).method_31574(ModItems.DREAM_SHARD)) {
                // An altar with a ritual already running still returns the handled result, but
                // takes no shard and starts no second ritual.
                if (RITUALS.stream().noneMatch(ritual -> ritual.altar.equals(pos))) {
                    // One shard is consumed unless the player's field_7477 ability flag is set.
                    if (!player.method_31549().field_7477) {
                        player.method_5998(hand).method_7934(1);
                    }
                    RITUALS.add(new Ritual((class_3218) world, pos, serverPlayer.method_5667()));
                }
                return class_1269.field_5812;
            }
            return useDoor(serverPlayer, state) ? class_1269.field_5812 : class_1269.field_5811;
        });

        ServerTickEvents.END_SERVER_TICK.register(DreamManager::tick);
        // Clearing the last sent tension makes the next Village tick resend it to a player who
        // just joined.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                SENT_TENSION.remove(handler.field_14140.method_5667()));
        // A pending action belongs to a live connection, so both maps are cleared on disconnect;
        // the Dreamer record itself is kept.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            PENDING.remove(handler.field_14140.method_5667());
            PENDING_TICKS.remove(handler.field_14140.method_5667());
        });
        // Respawning outside a dream ends the dream: the record and ringing are dropped, and the
        // client is told it is no longer dreaming.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (!DreamWorld.isDream(newPlayer.method_37908())) {
                DreamState.get(newPlayer.method_5682()).remove(newPlayer.method_5667());
                RINGING.remove(newPlayer.method_5667());
                sendState(newPlayer, false, 0);
            }
        });
    }

    public static boolean isDreaming(class_3222 player) {
        return DreamWorld.isDream(player.method_37908());
    }

    // === Alarm clock hooks ===

    /** A player just tried to sleep: remember a set alarm, forget an unset one. */
    public static void noteAlarm(class_3222 player) {
        // Looks up a set clock from the player's bed position; with no bed or no set clock the
        // stored alarm is removed, so an old one is never carried into a later dream.
        player.method_18398()
                .flatMap(bed -> AlarmClockBlock.findSet(player.method_37908(), bed))
                .ifPresentOrElse(clock -> SET_ALARMS.put(player.method_5667(), new Alarm(player.method_37908().method_27983(),
                        clock, player.method_37908().method_8320(clock).method_11654(AlarmClockBlock.MINUTES))),
                        () -> SET_ALARMS.remove(player.method_5667()));
    }

    /** Enters a dream once the player has slept for the enter delay. */
    public static void scheduleEnter(class_3222 player) {
        schedule(player, Pending.ENTER);
    }

    /** Switches to another dream once the player has slept for the enter delay. */
    public static void scheduleOther(class_3222 player) {
        schedule(player, Pending.OTHER);
    }

    /** Wakes the player once they have slept for the enter delay. */
    public static void scheduleWake(class_3222 player) {
        schedule(player, Pending.WAKE);
    }

    /**
     * Scheduling again replaces the action and restarts the 140-tick countdown.
     */
    private static void schedule(class_3222 player, Pending what) {
        PENDING.put(player.method_5667(), what);
        PENDING_TICKS.put(player.method_5667(), ENTER_DELAY);
    }

    // === Entry and navigation ===

    public static void enter(class_3222 player) {
        enter(player, nextDream(player));
    }

    /**
     * Picks the next dream. Paradise may win first by chance: 0 if the player was helped or is
     * cured, otherwise 0.35 with 7 or more fragments, 0.1 with 4 to 6, and 0 below that; it is
     * never picked while the player is already in Paradise. Among the other worlds, those the
     * state marks as last visited are skipped unless that leaves none. The first unvisited world
     * in DreamWorld.ALL order wins; otherwise one is drawn at random from the least visited, e.g.
     * visits A=2, B=1, C=1 picks B or C.
     */
    private static class_5321<class_1937> nextDream(class_3222 player) {
        var state = DreamState.get(player.method_5682());
        var id = player.method_5667();
        var current = player.method_37908().method_27983();
        int fragments = Progress.fragmentCount(player);
        var paradiseChance = Progress.wasHelped(player) || Progress.isCured(player)
                ? 0.0F
                : fragments >= 7 ? 0.35F : fragments >= 4 ? 0.1F : 0.0F;
        if (!current.equals(DreamWorld.PARADISE) && player.method_6051().method_43057() < paradiseChance) {
            return DreamWorld.PARADISE;
        }
        var options = new ArrayList<class_5321<class_1937>>();
        for (var world : DreamWorld.ALL) {
            if (world.equals(DreamWorld.PARADISE)) {
                continue;
            }
            if (!world.equals(current) && !state.wasLast(id, world)) {
                options.add(world);
            }
        }
        if (options.isEmpty()) {
            for (var world : DreamWorld.ALL) {
                if (!world.equals(current) && !world.equals(DreamWorld.PARADISE)) {
                    options.add(world);
                }
            }
        }
        for (var world : options) {
            if (state.visits(id, world) == 0) {
                return world;
            }
        }
        int fewest = options.stream().mapToInt(world -> state.visits(id, world)).min().orElse(0);
        var least = options.stream().filter(world -> state.visits(id, world) == fewest).toList();
        return least.get(player.method_6051().method_43048(least.size()));
    }

    /**
     * If the player is already dreaming, only the world changes and the existing return point is
     * kept; otherwise a new Dreamer records where they fell asleep before the move.
     */
    public static void enter(class_3222 player, class_5321<class_1937> target) {
        if (isDreaming(player)) {
            goTo(player, target, dreamer(player));
            return;
        }

        var state = DreamState.get(player.method_5682());
        var dreamer = new DreamState.Dreamer();
        dreamer.returnWorld = player.method_37908().method_27983();
        // The bed flag tells wake to look for a stand-up spot beside the bed instead of using the
        // raw position.
        dreamer.bed = player.method_18398().isPresent();
        dreamer.returnPos = player.method_18398().orElse(player.method_24515());
        // The alarm has to be taken before state.put so the stored Dreamer already carries the
        // alarm deadline.
        takeAlarm(player, dreamer);
        state.put(player.method_5667(), dreamer);
        Achievements.grant(player, Achievements.FIRST_DREAM);
        goTo(player, target, dreamer);
    }


    /** Moves to another dream, unless the player chose to stay in Paradise. */
    public static void otherDream(class_3222 player) {
        // A player who chose to stay is kept in Paradise; the door or schedule that called this
        // does nothing.
        if (Progress.isStaying(player) && DreamWorld.isParadise(player.method_37908())) {
            return;
        }
        var dreamer = dreamer(player);
        takeAlarm(player, dreamer);
        goTo(player, nextDream(player), dreamer);
    }
    /** Moves to a random dream other than the current one and Paradise. */
    public static void randomDream(class_3222 player) {
        var dreamer = dreamer(player);
        var options = new ArrayList<class_5321<class_1937>>();
        for (var world : DreamWorld.ALL) {
            if (!world.equals(player.method_37908().method_27983()) && !world.equals(DreamWorld.PARADISE)) {
                options.add(world);
            }
        }
        goTo(player, options.get(player.method_6051().method_43048(options.size())), dreamer);
    }

    /**
     * Turns a remembered alarm into an absolute deadline on the session total; e.g. total 3000 and
     * 5 minutes gives alarmTicks 3000 + 6000 = 9000. The alarm is removed from SET_ALARMS, so it
     * applies only once.
     */
    private static void takeAlarm(class_3222 player, DreamState.Dreamer dreamer) {
        var alarm = SET_ALARMS.remove(player.method_5667());
        if (alarm != null) {
            dreamer.alarmTicks = dreamer.total + alarm.minutes() * MINUTE;
            dreamer.alarmWorld = alarm.world();
            dreamer.alarmPos = alarm.pos();
            DreamState.get(player.method_5682()).method_80();
        }
    }

    /** Sends the dreamer to another dream world; the place is where the world puts them. */
    private static void goTo(class_3222 player, class_5321<class_1937> target, DreamState.Dreamer dreamer) {
        // An unloaded or unknown target world makes the move a silent no-op, with nothing stopped
        // or reset.
        var world = player.method_5682().method_3847(target);
        if (world == null) {
            return;
        }
        if (player.method_6113()) {
            player.method_7358(true, true);
        }
        // Every realm is stopped before the new one starts, so no realm's per-player state
        // lingers, and the client's realm is reset to 0.
        stopAll(player);
        // ticks counts time in the current dream only, which is why the Village tension and the
        // caught timer start over on every move; total keeps running.
        dreamer.ticks = 0;
        // The visit is recorded before the achievements check, so the target itself counts toward
        // DREAM_WALKER.
        DreamState.get(player.method_5682()).visit(player.method_5667(), target);
        achievements(player, target);

        if (target.equals(DreamWorld.CORRIDOR)) {
            CorridorManager.start(player, world);
        } else if (target.equals(DreamWorld.BACKROOMS)) {
            Backrooms.start(player, world);
        } else if (target.equals(DreamWorld.WHITE_VOID)) {
            WhiteVoid.start(player, world);
        } else if (target.equals(DreamWorld.BLACK_VOID)) {
            BlackVoid.start(player, world);
        } else if (target.equals(DreamWorld.GLITCH)) {
            Glitch.start(player, world);
        } else if (target.equals(DreamWorld.WATCHING_FLESH)) {
            WatchingFlesh.start(player, world);
        } else if (target.equals(DreamWorld.CHESS_HALL)) {
            ChessHall.start(player, world);
        } else if (target.equals(DreamWorld.HALLUCINATION)) {
            Hallucination.start(player, world);
        } else if (target.equals(DreamWorld.PARADISE)) {
            Paradise.start(player, world);
        } else {
            // Any target without a realm class is placed by findSpot; when the player is leaving a
            // Village, the spot is sought away from their current chunk.
            var away = DreamWorld.isVillage(player.method_37908()) ? player.method_31476() : null;
            var spot = findSpot(world, player.method_6051(), away);
            player.method_14251(world, spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5,
                    player.method_6051().method_43057() * 360.0F, 0.0F);
        }
        // The fade and the state packet go out after the teleport; the state packet also resets
        // the sent tension to 0.
        fade(player, FADE_BLACK);
        sendState(player, true, 0);
    }

    private static void stopAll(class_3222 player) {
        CorridorManager.stop(player);
        Backrooms.stop(player);
        WhiteVoid.stop(player);
        BlackVoid.stop(player);
        Glitch.stop(player);
        WatchingFlesh.stop(player);
        ChessHall.stop(player);
        Hallucination.stop(player);
        Paradise.stop(player);
        sendRealm(player, 0, 0);
    }


    private static void achievements(class_3222 player, class_5321<class_1937> target) {
        if (target.equals(DreamWorld.PARADISE)) {
            Achievements.grant(player, Achievements.PARADISE);
        }
        var state = DreamState.get(player.method_5682());
        // DREAM_WALKER needs at least one visit to every world in DreamWorld.ALL; Paradise is not
        // required.
        if (DreamWorld.ALL.stream().allMatch(world -> world.equals(DreamWorld.PARADISE)
                || state.visits(player.method_5667(), world) > 0)) {
            Achievements.grant(player, Achievements.DREAM_WALKER);
        }
    }

    // === Memory fragments ===

    /** Records the fragment and hands over the item, dropping it if the inventory is full. */
    public static void giveFragment(class_3222 player, int fragment) {
        if (Progress.addFragment(player, fragment)) {
            Achievements.grant(player, Achievements.FIRST_FRAGMENT);
            if (Progress.fragmentCount(player) >= 7) {
                Achievements.grant(player, Achievements.ALL_FRAGMENTS);
            }
            player.method_43496(class_2561.method_43471("item.dont-try-to-sleep.memory_fragment.found")
                    .method_27692(class_124.field_1076));
        }
        var stack = DreamItems.MemoryFragment.of(fragment);
        if (!player.method_31548().method_7394(stack)) {
            player.method_7328(stack, false);
        }
    }

    /**
     * Writes realm and variant as two varints; the client must read them in that order.
     */
    public static void sendRealm(class_3222 player, int realm, int variant) {
        var buf = PacketByteBufs.create();
        buf.method_10804(realm);
        buf.method_10804(variant);
        ServerPlayNetworking.send(player, ModPackets.REALM, buf);
    }

    // === Endings ===

    /** Leaves the dream and returns the player to where they fell asleep. */
    public static void wake(class_3222 player, int fadeColor) {
        // A player staying in Paradise can't wake; they get an action-bar refusal and nothing else
        // changes.
        if (Progress.isStaying(player) && DreamWorld.isParadise(player.method_37908())) {
            player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.stay.no")
                    .method_27692(class_124.field_1076), true);
            return;
        }

        var server = player.method_5682();
        var state = DreamState.get(server);
        var dreamer = state.get(player.method_5667());
        // The record is removed before the teleport, so the dream tick loop no longer finds this
        // player; the Dreamer is still held locally for the return point and the alarm.
        state.remove(player.method_5667());
        RINGING.remove(player.method_5667());
        stopAll(player);
        if (player.method_6113()) {
            player.method_7358(true, true);
        }

        // Without a record, or if the return world is missing, the player goes to the world from
        // method_30002 and, with no record, to that world's spawn position.
        var world = dreamer != null ? server.method_3847(dreamer.returnWorld) : null;
        if (world == null) {
            world = server.method_30002();
        }
        var pos = dreamer != null ? dreamer.returnPos : world.method_43126();
        var at = class_243.method_24955(pos);
        if (dreamer != null && dreamer.bed) {
            // Same wake-up spot vanilla picks beside the bed, or on top of it if there is none
            var bed = world.method_8320(pos);
            // If the block at the saved position is no longer a bed, the player is put on top of
            // that position instead.
            at = bed.method_26204() instanceof class_2244
                    ? class_2244.method_9484(class_1299.field_6097, world, pos, bed.method_11654(class_2244.field_11177),
                            player.method_36454()).orElse(class_243.method_24955(pos.method_10084()))
                    : class_243.method_24955(pos.method_10084());
        }
        player.method_14251(world, at.field_1352, at.field_1351, at.field_1350, player.method_36454(), 0.0F);

        Nights.nightmareOver(player, world);
        // The clock rings and breaks only if the alarm deadline was reached in this session; an
        // earlier wake leaves it untouched.
        if (dreamer != null && dreamer.alarmWorld != null && dreamer.alarmTicks > 0
                && dreamer.total >= dreamer.alarmTicks) {
            var clock = server.method_3847(dreamer.alarmWorld);
            if (clock != null) {
                AlarmClockBlock.ringAndBreak(clock, dreamer.alarmPos);
            }
        }
        fade(player, fadeColor);
        sendState(player, false, 0);
    }

    /** Stayed in the Village too long. */
    private static void caught(class_3222 player) {
        Achievements.grant(player, Achievements.CAUGHT);
        wake(player, FADE_BLACK);
        ParalysisManager.panic(player, true);
    }

    /**
     * Tries up to 100 chunks and keeps the first where DreamHouses reports EMPTY, returning its
     * centre block at y 5. With no chunk to avoid, x and z are drawn from -2000 to 2000. Otherwise
     * a random angle and distance are used, e.g. angle 0 and distance 100 from chunk (3, -2) gives
     * chunk (103, -2), whose centre block x is 103 * 16 + 8 = 1656. If all tries hit houses, the
     * fixed spot (8, 5, 8) is used.
     */
    private static class_2338 findSpot(class_3218 village, class_5819 random, @Nullable class_1923 awayFrom) {
        long seed = village.method_8412();
        for (int i = 0; i < 100; i++) {
            int x;
            int z;
            if (awayFrom == null) {
                x = random.method_39332(-2000, 2000);
                z = random.method_39332(-2000, 2000);
            } else {
                // a chunk 60 to 200 chunks away from the current one
                double angle = random.method_43058() * Math.PI * 2.0;
                int distance = random.method_39332(60, 200);
                x = awayFrom.field_9181 + (int) (Math.cos(angle) * distance);
                z = awayFrom.field_9180 + (int) (Math.sin(angle) * distance);
            }
            var chunk = new class_1923(x, z);
            if (DreamHouses.kind(seed, chunk) != DreamHouses.Kind.EMPTY) {
                continue;
            }
            return new class_2338(chunk.method_8326() + 8, 5, chunk.method_8328() + 8);
        }
        return new class_2338(8, 5, 8);
    }

    /**
     * Gets or creates the player's record; a new one gets a fallback return world and the spawn
     * position of the server's method_30002 world, so a player found in a dream with no record can
     * still be woken.
     */
    private static DreamState.Dreamer dreamer(class_3222 player) {
        var state = DreamState.get(player.method_5682());
        var dreamer = state.get(player.method_5667());
        if (dreamer == null) {
            dreamer = new DreamState.Dreamer();
            dreamer.returnWorld = class_1937.field_25179;
            dreamer.returnPos = player.method_5682().method_30002().method_43126();
            state.put(player.method_5667(), dreamer);
        }
        return dreamer;
    }

    /**
     * The white door wakes the player with a white fade and the black door sends them to another
     * dream; the return value tells callers whether a door was handled.
     */
    private static boolean useDoor(class_3222 player, class_2680 state) {
        if (state.method_27852(ModBlocks.WHITE_DOOR)) {
            wake(player, FADE_WHITE);
            return true;
        }
        if (state.method_27852(ModBlocks.BLACK_DOOR)) {
            otherDream(player);
            return true;
        }
        return false;
    }

    /**
     * Pending actions run first, then dreamers in each loaded dream world, then rituals. Shard
     * pickup runs only in the Village, every 5 server ticks.
     */
    private static void tick(MinecraftServer server) {
        tickPending(server);
        var state = DreamState.get(server);
        for (var key : DreamWorld.ALL) {
            var world = server.method_3847(key);
            if (world == null) {
                continue;
            }
            // The player list is copied because tickDreamer can teleport players out of this world
            // while the loop is running.
            for (var player : new ArrayList<>(world.method_18456())) {
                tickDreamer(player, state);
            }
            if (key.equals(DreamWorld.VILLAGE) && server.method_3780() % 5 == 0) {
                findShardsOnAltars(world);
            }
        }
        tickRituals(server);
    }

    /**
     * Removal goes through the iterator so entries can be dropped mid-loop. A player who is
     * offline or fails the method_6113 check loses the pending action. When the count reaches zero
     * the action runs; ENTER, and a missing action, both enter.
     */
    private static void tickPending(MinecraftServer server) {
        var iterator = PENDING_TICKS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            var player = server.method_3760().method_14602(entry.getKey());
            if (player == null || !player.method_6113()) {
                iterator.remove();
                PENDING.remove(entry.getKey());
                continue;
            }
            int left = entry.getValue() - 1;
            if (left > 0) {
                entry.setValue(left);
            } else {
                iterator.remove();
                var pending = PENDING.remove(entry.getKey());
                if (pending == Pending.OTHER) {
                    otherDream(player);
                } else if (pending == Pending.WAKE) {
                    wake(player, FADE_BLACK);
                } else {
                    enter(player);
                }
            }
        }
    }

    /**
     * tickDreamer runs after tickPending has already counted down this tick.
     */
    private static void tickDreamer(class_3222 player, DreamState state) {
        var dreamer = dreamer(player);
        dreamer.ticks++;
        dreamer.total++;
        // method_80 is called on the state every 200 session ticks and not every tick.
        if (dreamer.total % 200 == 0) {
            state.method_80();
        }

        if (DreamWorld.isVillage(player.method_37908())) {
            if (dreamer.ticks >= CAUGHT_TICKS) {
                caught(player);
                return;
            }
            // Tension comes from the curve, or TENSION_CAUGHT in the last 40 ticks. While calm
            // lasts, tension is one lower, e.g. 2500 ticks gives 2, lowered to 1. A packet is sent
            // only when the value differs from the last one sent.
            int tension = dreamer.ticks >= CAUGHT_TICKS - CAUGHT_WARNING
                    ? TENSION_CAUGHT : tension(dreamer.ticks);
            if (dreamer.calm > 0) {
                dreamer.calm--;
                if (tension != TENSION_CAUGHT) {
                    tension = Math.max(0, tension - 1);
                }
            }
            var last = SENT_TENSION.get(player.method_5667());
            if (last == null || last != tension) {
                sendState(player, true, tension);
            }
        } else {
            // each realm's tick returns true when it has moved the player on
            if (DreamWorld.isCorridor(player.method_37908()) && CorridorManager.tick(player)) {
                return;
            }
            if (DreamWorld.isBackrooms(player.method_37908()) && Backrooms.tick(player)) {
                return;
            }
            if (DreamWorld.isWhiteVoid(player.method_37908()) && WhiteVoid.tick(player, dreamer)) {
                return;
            }
            if (DreamWorld.isBlackVoid(player.method_37908()) && BlackVoid.tick(player)) {
                return;
            }
            if (DreamWorld.isGlitch(player.method_37908()) && Glitch.tick(player)) {
                return;
            }
            if (DreamWorld.isWatchingFlesh(player.method_37908()) && WatchingFlesh.tick(player)) {
                return;
            }
            if (DreamWorld.isChessHall(player.method_37908()) && ChessHall.tick(player)) {
                return;
            }
            if (DreamWorld.isHallucination(player.method_37908()) && Hallucination.tick(player)) {
                return;
            }
            if (DreamWorld.isParadise(player.method_37908()) && Paradise.tick(player)) {
                return;
            }
        }

        // Doors trigger on contact at the feet or head block, as well as by use.
        var feet = player.method_24515();
        for (var pos : new class_2338[]{feet, feet.method_10084()}) {
            var doorState = player.method_37908().method_8320(pos);
            if (doorState.method_27852(ModBlocks.WHITE_DOOR) || doorState.method_27852(ModBlocks.BLACK_DOOR)) {
                useDoor(player, doorState);
                return;
            }
        }
        // The alarm check is reached only if nothing above ended the tick, so a realm that moved
        // the player delays it by a tick.
        alarm(player, dreamer);
    }

    /** The tension curve, by how long one has been dreaming. */
    public static int tension(int ticks) {
        if (ticks < 20 * 60) return 0;
        if (ticks < 20 * 120) return 1;
        if (ticks < 20 * 180) return 2;
        if (ticks < 20 * 300) return 3;
        if (ticks < 20 * 360) return 0;
        return 4;
    }

    /**
     * The first tick past the deadline only starts ringing at 0. Later ticks play the sound at
     * counts 0, 6, ..., 60 and count up, and the player is woken when the count reaches
     * ALARM_RING, 61 ticks after ringing starts.
     */
    private static void alarm(class_3222 player, DreamState.Dreamer dreamer) {
        var ringing = RINGING.get(player.method_5667());
        if (ringing == null) {
            if (dreamer.alarmTicks > 0 && dreamer.total >= dreamer.alarmTicks) {
                RINGING.put(player.method_5667(), 0);
            }
            return;
        }
        // The ringing plays at the player's position every 6 ticks
        if (ringing % 6 == 0) {
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_17265,
                    class_3419.field_15248, 1.0F, 1.6F);
        }
        RINGING.put(player.method_5667(), ringing + 1);
        if (ringing >= ALARM_RING) {
            wake(player, FADE_BLACK);
        }
    }

    // === Dream Shards and the altar ritual ===

    private static void findShardsOnAltars(class_3218 dream) {
        // Looks for shard item entities within 12 blocks of each Village player; a shard near two
        // players is handled once, because the second pass finds the altar's ritual already
        // running.
        for (var player : dream.method_18456()) {
            var shards = dream.method_8390(class_1542.class, player.method_5829().method_1014(12.0),
                    item -> item.method_6983().method_31574(ModItems.DREAM_SHARD));
            for (var shard : shards) {
                var altar = shard.method_24515();
                if (!dream.method_8320(altar).method_27852(ModBlocks.DREAM_ALTAR)) {
                    altar = altar.method_10074(); // the shard may lie on top of the altar
                    if (!dream.method_8320(altar).method_27852(ModBlocks.DREAM_ALTAR)) {
                        continue;
                    }
                }
                var at = altar;
                if (RITUALS.stream().anyMatch(ritual -> ritual.altar.equals(at))) {
                    continue;
                }
                // The ritual belongs to whoever threw the shard, if they are in this dream; else to the nearby player.
                var owner = shard.method_24921();
                var dreamer = owner instanceof class_3222 serverPlayer
                        && serverPlayer.method_37908() == dream ? serverPlayer : player;
                // One shard is taken from the stack, and the entity is removed once its stack is
                // empty.
                shard.method_6983().method_7934(1);
                if (shard.method_6983().method_7960()) {
                    shard.method_31472();
                }
                RITUALS.add(new Ritual(dream, altar, dreamer.method_5667()));
            }
        }
    }

    /**
     * Each ritual ticks once per server tick in its own world. The particle arms spiral inward
     * from radius 1.8 to 0.2 and rise 4 blocks over RITUAL_TICKS. Sounds play at tick 1 and tick
     * 35.
     */
    private static void tickRituals(MinecraftServer server) {
        var iterator = RITUALS.iterator();
        while (iterator.hasNext()) {
            var ritual = iterator.next();
            ritual.tick++;
            var world = ritual.world;
            double cx = ritual.altar.method_10263() + 0.5;
            double cy = ritual.altar.method_10264() + 1.0;
            double cz = ritual.altar.method_10260() + 0.5;
            float phase = ritual.tick / (float) RITUAL_TICKS;

            for (int i = 0; i < 3; i++) { // three particle arms spiral inward and rise above the altar
                double angle = ritual.tick * 0.35 + i * Math.PI * 2.0 / 3.0;
                double radius = 1.6 * (1.0F - phase) + 0.2;
                double y = cy + phase * 4.0F;
                world.method_14199(class_2398.field_11207, cx + Math.cos(angle) * radius, y, cz + Math.sin(angle) * radius,
                        1, 0.0, 0.0, 0.0, 0.0);
                world.method_14199(class_2398.field_11249, cx + Math.cos(angle) * radius, y - 0.3,
                        cz + Math.sin(angle) * radius, 1, 0.0, 0.0, 0.0, 0.0);
            }
            world.method_14199(class_2398.field_11215, cx, cy + 0.5, cz, 6, 0.8, 0.5, 0.8, 0.5);
            if (ritual.tick == 1) {
                world.method_8396(null, ritual.altar, class_3417.field_14703,
                        class_3419.field_15245, 1.5F, 0.8F);
            }
            if (ritual.tick == 35) {
                world.method_8396(null, ritual.altar, class_3417.field_23116,
                        class_3419.field_15245, 1.5F, 0.7F);
            }
            // At the end the ritual is removed even if its player is offline or already awake;
            // only a player still dreaming is woken, with a white fade.
            if (ritual.tick >= RITUAL_TICKS) {
                world.method_14199(class_2398.field_17909, cx, cy + 1.0, cz, 1, 0.0, 0.0, 0.0, 0.0);
                world.method_14199(class_2398.field_11207, cx, cy + 1.0, cz, 60, 0.3, 1.5, 0.3, 0.25);
                world.method_8396(null, ritual.altar, class_3417.field_14891,
                        class_3419.field_15245, 2.0F, 1.2F);
                iterator.remove();
                var player = server.method_3760().method_14602(ritual.player);
                if (player != null && isDreaming(player)) {
                    wake(player, FADE_WHITE);
                }
            }
        }
    }

    // === Client screen channel ===

    private static void sendState(class_3222 player, boolean dreaming, int tension) {
        SENT_TENSION.put(player.method_5667(), dreaming ? tension : -1);
        var buf = PacketByteBufs.create();
        buf.writeBoolean(dreaming);
        buf.method_10804(tension);
        ServerPlayNetworking.send(player, ModPackets.DREAM_STATE, buf);
    }

    public static void fade(class_3222 player, int color) {
        var buf = PacketByteBufs.create();
        buf.method_10804(color);
        ServerPlayNetworking.send(player, ModPackets.DREAM_FADE, buf);
    }

    /** Lowers the Village tension by one for the given number of ticks. */
    public static void calm(class_3222 player, int ticks) {
        dreamer(player).calm = ticks;
    }

    /** Enters a dream unless the player is already dreaming. */
    public static void fallAsleepHere(class_3222 player) {
        if (!isDreaming(player)) {
            enter(player);
        }
    }

    /** The nearest way out of the current dream, or null if there is none. */
    @Nullable
    public static class_243 nearestExit(class_3222 player) {
        if (DreamWorld.isVillage(player.method_37908())) {
            var altar = DreamHouses.nearestAltar(player.method_51469().method_8412(),
                    player.method_31476(), 48);
            return altar == null ? null : class_243.method_24953(altar);
        }
        if (DreamWorld.isCorridor(player.method_37908())) {
            return new class_243(299.0, 61.0, 1.5);
        }
        if (DreamWorld.isBackrooms(player.method_37908())) {
            return Backrooms.nearestExit(player);
        }
        if (DreamWorld.isWhiteVoid(player.method_37908())) {
            return WhiteVoid.nearestExit(player);
        }
        if (DreamWorld.isBlackVoid(player.method_37908())) {
            return BlackVoid.nearestExit(player);
        }
        if (DreamWorld.isGlitch(player.method_37908())) {
            return Glitch.nearestExit(player);
        }
        if (DreamWorld.isWatchingFlesh(player.method_37908())) {
            return WatchingFlesh.nearestExit(player);
        }
        if (DreamWorld.isChessHall(player.method_37908())) {
            return ChessHall.nearestExit(player);
        }
        if (DreamWorld.isHallucination(player.method_37908())) {
            return Hallucination.nearestExit(player);
        }
        if (DreamWorld.isParadise(player.method_37908())) {
            return Paradise.nearestExit(player);
        }
        return null;
    }

    /** Sets the ticks spent in the current dream. */
    public static void setTicks(class_3222 player, int ticks) {
        dreamer(player).ticks = ticks;
        DreamState.get(player.method_5682()).method_80();
    }
}
