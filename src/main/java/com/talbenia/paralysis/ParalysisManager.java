package com.talbenia.paralysis;

import com.talbenia.block.DreamCatcherBlock;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.WhiteVoid;
import com.talbenia.lore.Achievements;
import com.talbenia.lore.Progress;
import com.talbenia.network.ModPackets;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2244;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Decides what happens when someone lets themselves fall asleep, and runs
 * the short paralysis window afterwards.
 */
public final class ParalysisManager {
    public static final float DREAM_CHANCE = 0.7F;
    /** Share of ordinary nights that drift into paralysis after the dream share. */
    public static final float PARALYSIS_CHANCE = 0.12F;
    /** Passed to the sleepwalk roll for the nights left over. */
    private static final float SLEEPWALK_SHARE = 0.45F;
    /**
     * The last few scenarios for each player, oldest first, which fresh avoids repeating.
     */
    private static final Map<UUID, ArrayDeque<ParalysisScenario>> RECENT = new HashMap<>();
    /**
     * Ticks left before a drowsy player's paralysis starts.
     */
    private static final Map<UUID, Integer> DROWSY = new HashMap<>();

    /** After the cure the first days stay quiet; later nights stay quiet
     *  with this chance. */
    private static final int CURED_CALM_DAYS = 3;
    private static final float CURED_QUIET = 0.6F;

    /** Sleeping while already dreaming: paralysis, then another dream;
     *  the rest wake. */
    private static final float DREAM_BED_PARALYSIS = 0.55F;
    private static final float DREAM_BED_OTHER_DREAM = 0.15F;

    /** Paralysis attacks never take health below this. */
    private static final float MIN_HEALTH = 4.0F;
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();
    /**
     * A key with a null value still means forced; start then picks a fresh scenario.
     */
    private static final Map<UUID, ParalysisScenario> FORCED = new HashMap<>();

    /** A paralysis in progress. */
    private static final class Active {
        final ParalysisScenario scenario;
        int tick;
        boolean waking;

        Active(ParalysisScenario scenario) {
            this.scenario = scenario;
        }
    }

    private ParalysisManager() {
    }

    public static void register() {
        EntitySleepEvents.START_SLEEPING.register((entity, pos) -> {
            if (entity instanceof class_3222 player) {
                onStartSleeping(player);
            }
        });
        // No skipping the night while this player is paralysed or about to be.
        EntitySleepEvents.ALLOW_RESETTING_TIME.register(player ->
                !ACTIVE.containsKey(player.method_5667())
                        && !DROWSY.containsKey(player.method_5667()));
        ServerTickEvents.END_SERVER_TICK.register(ParalysisManager::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ACTIVE.remove(handler.field_14140.method_5667()));
    }

    private static void onStartSleeping(class_3222 player) {
        UUID id = player.method_5667();
        DreamManager.noteAlarm(player);

        // Tried first. If a sleepwalk starts, this sleep gets no forced scenario, cure check,
        // dream or paralysis.
        if (SleepwalkManager.tryStart(player, 0F)) {
            return;
        }
        // Forced scenarios come before the cure, white-void and charm checks, so none of those can
        // stop them.
        if (FORCED.containsKey(id)) {
            start(player, FORCED.remove(id));
            return;
        }
        // Cured players mostly sleep quietly, unless they are dreaming.
        class_5819 random = player.method_6051();
        // For the first 3 days after the cure every night is quiet; after that, 60% of nights are.
        if (Progress.isCured(player) && !DreamManager.isDreaming(player)
                && (Progress.daysSinceCure(player) < CURED_CALM_DAYS
                || random.method_43057() < CURED_QUIET)) {
            return;
        }
        if (DreamWorld.isWhiteVoid(player.method_37908())) {
            // In the white void your own bed wakes you; any other bed paralyses.
            if (player.method_18398().map(bed -> WhiteVoid.isOwnBed(player, bed))
                    .orElse(false)) {
                DreamManager.scheduleWake(player);
            } else {
                drowse(player);
            }
            return;
        }
        if (DreamManager.isDreaming(player)) {
            float roll = random.method_43057();
            // Shares while dreaming: 55% paralysis, 15% another dream, and the remaining 30% wake.
            if (roll < DREAM_BED_PARALYSIS) {
                drowse(player);
            } else if (roll < DREAM_BED_PARALYSIS + DREAM_BED_OTHER_DREAM) {
                DreamManager.scheduleOther(player);
            } else {
                DreamManager.scheduleWake(player);
            }
            return;
        }
        // Night charms only apply outside the dream; forced scenarios above
        // ignore them.
        NightEffects.Night night = NightEffects.take(player);
        if (night == NightEffects.Night.CALM) return;
        // Most nights dream, some paralyse, the rest may sleepwalk.
        float roll = random.method_43057();
        // Below 0.7 brings a dream and up to 0.82 a paralysis. The remaining 18% go to the
        // sleepwalk roll.
        if (roll < DREAM_CHANCE) {
            DreamManager.scheduleEnter(player);
        } else if (roll < DREAM_CHANCE + PARALYSIS_CHANCE) {
            // A no-paralysis night or a dream catcher near the bed wards it off.
            if (night != NightEffects.Night.NO_PARALYSIS
                    && !player.method_18398().map(bed ->
                    DreamCatcherBlock.catchNear(player.method_51469(), bed)).orElse(false)) {
                drowse(player);
            }
        } else {
            SleepwalkManager.tryStart(player, SLEEPWALK_SHARE);
        }
    }

    private static ParalysisScenario fresh(class_3222 player, class_5819 random) {
        ArrayDeque<ParalysisScenario> recent =
                RECENT.computeIfAbsent(player.method_5667(), id -> new ArrayDeque<>());
        ParalysisScenario scenario = ParalysisScenario.pick(random);
        // Don't repeat a recently seen one.
        for (int attempt = 0; attempt < 30 && recent.contains(scenario); attempt++) {
            scenario = ParalysisScenario.pick(random);
        }
        recent.addLast(scenario);
        // The window stays at least one smaller than the number of scenarios, so some scenario is
        // always outside it. With a single scenario the window empties.
        while (recent.size() > Math.min(4, ParalysisScenario.values().length - 1)) {
            recent.removeFirst();
        }
        return scenario;
    }

    /**
     * Forces a paralysis: right away if the player sleeps and isn't already
     * paralysed, otherwise on their next sleep.
     *
     * @return whether it started right now
     */
    public static boolean force(class_3222 player, @Nullable ParalysisScenario scenario) {
        if (player.method_6113() && !isParalyzed(player)) {
            start(player, scenario);
            return true;
        }
        // Replaces any earlier forced scenario, and is used on the next sleep only.
        FORCED.put(player.method_5667(), scenario);
        return false;
    }

    public static boolean isParalyzed(class_3222 player) {
        return ACTIVE.containsKey(player.method_5667());
    }

    /** While paralysed, the player is held in bed until waking. */
    public static boolean holdsInBed(class_3222 player) {
        Active active = ACTIVE.get(player.method_5667());
        return active != null
                && !active.waking && !player.method_14239() && bedState(player).isPresent();
    }

    /** The bed the player truly holds, or empty if it is no longer one. */
    private static Optional<class_2680> bedState(class_3222 player) {
        return player.method_18398()
                .map(pos -> player.method_37908().method_8320(pos))
                .filter(state -> state.method_26204() instanceof class_2244);
    }

    private static void start(class_3222 player, @Nullable ParalysisScenario forced) {
        Optional<class_2338> bedPos = player.method_18398();
        Optional<class_2680> bed = bedState(player);
        // Without a bed nothing starts: no achievement is granted and nothing is added to ACTIVE.
        if (bedPos.isEmpty() || bed.isEmpty()) return;

        Achievements.grant(player, Achievements.FIRST_PARALYSIS);
        class_5819 random = player.method_6051();
        ParalysisScenario scenario = forced != null ? forced : fresh(player, random);
        ACTIVE.put(player.method_5667(), new Active(scenario));

        class_2350 facing = bed.get().method_11654(class_2244.field_11177);
        class_2540 buf = PacketByteBufs.create();
        // Field order must match the PARALYSIS_START reader: scenario ordinal, bed position,
        // facing ordinal, seed. Ordinals travel as plain numbers, so both sides need the same enum
        // order.
        buf.method_10804(scenario.ordinal());
        buf.method_10807(bedPos.get());
        buf.method_10804(facing.ordinal());
        buf.writeLong(random.method_43055());
        ServerPlayNetworking.send(player, ModPackets.PARALYSIS_START, buf);
    }

    /** Paralysis starts after a short doze. */
    private static void drowse(class_3222 player) {
        // Overwrites any countdown already running; tick lowers it by one each server tick.
        DROWSY.put(player.method_5667(), 100 + player.method_6051().method_43048(60));
    }

    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<UUID, Integer>> drowsy = DROWSY.entrySet().iterator();
        while (drowsy.hasNext()) {
            Map.Entry<UUID, Integer> entry = drowsy.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // Leaving bed or going offline cancels the doze. This also clears entries of
            // disconnected players, which the DISCONNECT handler does not do.
            if (player == null || !player.method_6113()) {
                drowsy.remove();
                continue;
            }
            int left = entry.getValue() - 1;
            if (left <= 0) {
                drowsy.remove();
                // This runs before the ACTIVE loop, so the new paralysis gets its first tick in
                // this same server tick.
                start(player, null);
            } else {
                entry.setValue(left);
            }
        }

        Iterator<Map.Entry<UUID, Active>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Active> entry = it.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            Active active = entry.getValue();
            if (player == null || !player.method_6113()) {
                it.remove();
                continue;
            }
            active.tick++;
            ParalysisScenario scenario = active.scenario;
            // Damage is capped so health stays at MIN_HEALTH or above. At 6 health, a 3-damage
            // attack deals 2; at 4 or less, no attack lands.
            if (scenario.isAttackTick(active.tick) && player.method_6032() > MIN_HEALTH) {
                float damage = Math.min(scenario.damage, player.method_6032() - MIN_HEALTH);
                player.method_5643(player.method_48923().method_48830(), damage);
            }
            if (active.tick >= scenario.durationTicks) {
                // Removed before wake, so the entry is already gone while the player is woken and
                // the client is told.
                it.remove();
                wake(player, active);
            }
        }
    }

    /** The nightmare window closes: wake the player up, then tell the client. */
    private static void wake(class_3222 player, Active active) {
        active.waking = true;
        player.method_7358(true, true);
        Nights.nightmareOver(player, player.method_51469());
        panic(player, active.scenario.strangles);
    }

    /**
     * Public, so it can also run with no active paralysis. It always sends PARALYSIS_END: 2 if
     * strangled, otherwise 1.
     */
    public static void panic(class_3222 player, boolean strangled) {
            if (strangled) {
                player.method_6092(new class_1293(class_1294.field_5916, 260));
                player.method_6092(new class_1293(class_1294.field_38092, 200));
                player.method_6092(new class_1293(class_1294.field_5909, 160, 1));
                player.method_6092(new class_1293(class_1294.field_5911, 400));
            } else {
                player.method_6092(new class_1293(class_1294.field_5916, 140));
                player.method_6092(new class_1293(class_1294.field_5909, 80));
            }

        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(strangled ? 2 : 1);
        ServerPlayNetworking.send(player, ModPackets.PARALYSIS_END, buf);
    }
}
