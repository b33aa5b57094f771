package com.talbenia.dream;

import com.talbenia.entity.MonsterKind;
import com.talbenia.item.ModItems;
import com.talbenia.network.ModPackets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * The corridor run: after a short calm, a long-armed hunter chases the player
 * along the corridor. Caught once, the player is hurt and knocked ahead; caught
 * a second time, they are sent to another dream. Dropped flesh distracts it.
 */
public final class CorridorManager {
    /**
     * Static holder; runs are kept in RUNS by player.
     */
    private CorridorManager() {
    }

    /** Ticks before the hunter starts chasing. */
    private static final int CALM_TICKS = 60;
    /**
     * When the chase starts, the hunter is placed this many blocks behind the player along x.
     */
    private static final double START_GAP = 20.0;
    /**
     * 5.3 blocks a second at the start.
     */
    private static final double SPEED = 0.265; // Blocks per tick
    /** Added to the hunter's speed every tick. */
    private static final double SPEED_UP = 0.00004;
    /**
     * Caught once the x gap is 1.5 or less.
     */
    private static final double CATCH = 1.5;
    /**
     * After a non-final catch, the hunter restarts this far behind the player.
     */
    private static final double KICK_GAP = 10.0;
    private static final int CATCHES_TO_TAKE = 2;
    private static final MonsterKind HUNTER = MonsterKind.LONG_ARMS;

    /** Ticks the hunter stops to eat a dropped piece of flesh. */
    private static final int BAIT_TICKS = 60;

    private static final class Run {
        int tick;
        boolean running;
        double hunterX;
        double speed = SPEED;
        int catches;
        int distracted;
    }

    private static final Map<UUID, Run> RUNS = new HashMap<>();

    static void start(class_3222 player, class_3218 corridor) {
        // Always a fresh run, replacing any earlier one. The player runs toward +x; the hunter
        // comes from lower x.
        RUNS.put(player.method_5667(), new Run());
        player.method_14251(corridor, FleshCorridor.START_X, FleshCorridor.FLOOR_Y, FleshCorridor.CENTER_Z, -90, 0);
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(10);
    }

    static void stop(class_3222 player) {
        // The client is told to hide the hunter only if a run existed.
        if (RUNS.remove(player.method_5667()) != null)
            send(player, false, 0);
    }

    /** Returns true when the corridor takes the player (run over). */
    static boolean tick(class_3222 player) {
        // A tick without start still creates a run, and the calm counts from there.
        Run run = RUNS.computeIfAbsent(player.method_5667(), id -> new Run());
        run.tick++;
        if (!run.running) {
            if (run.tick < CALM_TICKS)
                return false;
            run.running = true;
            // Measured from where the player stands when the calm ends, not from the spawn point.
            run.hunterX = player.method_23317() - START_GAP;
            player.method_7353(class_2561.method_43471("dream.dont-try-to-sleep.run")
                    .method_27695(class_124.field_1079, class_124.field_1067), false);
        }
        // The hunter speeds up a little every tick; bait stops it for a while.
        run.speed += SPEED_UP;
        tickBait(player, run);
        // The speed keeps rising while the hunter eats.
        if (run.distracted > 0)
            run.distracted--;
        else
            run.hunterX += run.speed;
        // A safe zone is a wall: the hunter halts on its near edge instead of
        // sliding onto the player's side of it.
        SafeZones.containing(player.method_37908(), player.method_19538())
                .ifPresent(zone -> run.hunterX = Math.min(run.hunterX,
                        zone.center().field_1352 - SafeZones.RADIUS - 0.5));
        // Only x counts; height and z are ignored.
        double gap = player.method_23317() - run.hunterX;
        send(player, true, run.hunterX);
        // Every 4 ticks, the gap rounded toward zero, never below 0.
        if (run.tick % 4 == 0)
            player.method_7353(class_2561.method_43470(String.valueOf(Math.max(0, (int) gap)))
                    .method_27695(class_124.field_1061, class_124.field_1067), true);
        if (gap > CATCH)
            return false;
        if (++run.catches >= CATCHES_TO_TAKE) {
            player.method_37908().method_8396(null, player.method_24515(), class_3417.field_38075,
                    class_3419.field_15251, 1.5F, 0.8F);
            // The run is removed and the client told before the dream changes.
            RUNS.remove(player.method_5667());
            send(player, false, 0);
            DreamManager.otherDream(player);
            return true;
        }
        player.method_5643(player.method_48923().method_48830(), 3);
        // Knocked toward +x, away from the hunter.
        player.method_5762(1.1, 0.45, 0.0);
        player.field_6037 = true;
        player.method_37908().method_8396(null, player.method_24515(), class_3417.field_14999,
                class_3419.field_15251, 1.5F, 0.6F);
        // Relative to the player's position before the knockback takes effect.
        run.hunterX = player.method_23317() - KICK_GAP;
        return false;
    }

    /** Flesh dropped just ahead of the hunter distracts it: it eats one piece and
     * stops for {@link #BAIT_TICKS}. */
    private static void tickBait(class_3222 player, Run run) {
        // The stretch from 1 block behind to 3 blocks ahead of the hunter, corridor heights 59 to
        // 63 and z -1 to 4.
        class_238 path = new class_238(run.hunterX - 1, 59.0, -1,
                run.hunterX + 3, 63.0, 4);
        for (class_1542 item : player.method_37908().method_8390(class_1542.class,
                path, i -> i.method_6983().method_31574(ModItems.FLESH))) {
            // One item per piece of bait; the stack entity goes only once empty.
            item.method_6983().method_7934(1);
            if (item.method_6983().method_7960())
                item.method_31472();
            run.distracted = BAIT_TICKS;
            player.method_37908().method_8396(null, item.method_24515(), class_3417.field_20614,
                    class_3419.field_15251, 1.5F, 0.5F);
            // Only one piece is eaten per tick. Each one resets the wait to a full BAIT_TICKS.
            return;
        }
    }

    private static void send(class_3222 player, boolean running, double hunterX) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(running);
        buf.writeDouble(hunterX);
        // Field order is running, position, kind ordinal, and the client reader must match it.
        // Reordering MonsterKind changes the kind the client shows.
        buf.method_10804(HUNTER.ordinal());
        ServerPlayNetworking.send(player, ModPackets.CORRIDOR, buf);
    }
}
