/*
 * Forwards Forge server-side events to the listener registries in ServerEvents, with each static
 * handler walking one Event's listeners and adapting the Forge arguments to the listener
 * signature. Notification handlers call every listener in turn. Decision handlers (block use, bed
 * checks, sleep time, spawn setting, morning reset) stop at the first listener that gives a
 * non-default answer and write that answer back into the Forge event. The annotation registers the
 * subscribed handlers on the Forge bus, and the class keeps no state of its own. startedSleeping
 * has no subscription and runs only when other code calls it.
 */
package com.talbenia.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Connects Forge's server-side events to the Fabric-style events used by mod logic. */
@Mod.EventBusSubscriber(modid = "dont_try_to_sleep")
public final class ServerBridge {
    private ServerBridge() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both a START and an END phase, so without this filter every
        // END_SERVER_TICK listener would run twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerEvents.ServerTickEvents.Tick listener : ServerEvents.ServerTickEvents.END_SERVER_TICK.listeners()) {
            listener.onTick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void started(ServerStartedEvent event) {
        for (ServerEvents.ServerLifecycleEvents.Started listener : ServerEvents.ServerLifecycleEvents.SERVER_STARTED.listeners()) {
            listener.onStarted(event.getServer());
        }
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        for (ServerEvents.CommandRegistrationCallback listener : ServerEvents.CommandRegistrationCallback.EVENT.listeners()) {
            // The dispatcher, build context and command selection are passed through unchanged, so
            // every listener registers into the same dispatcher.
            listener.register(event.getDispatcher(), event.getBuildContext(), event.getCommandSelection());
        }
    }

    @SubscribeEvent
    public static void joined(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are forwarded, and any other Player type produces no join
        // callback.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (ServerEvents.ServerPlayConnectionEvents.Join listener : ServerEvents.ServerPlayConnectionEvents.JOIN.listeners()) {
            // The sender argument is always null here, so Join listeners must not dereference it.
            listener.onJoin(player.f_8906_, null, player.m_20194_());
        }
    }

    @SubscribeEvent
    public static void left(PlayerEvent.PlayerLoggedOutEvent event) {
        // As with joins, only ServerPlayer entities reach the Disconnect listeners.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (ServerEvents.ServerPlayConnectionEvents.Disconnect listener : ServerEvents.ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onDisconnect(player.f_8906_, player.m_20194_());
        }
    }

    /**
     * The old player is always passed as null. The alive flag is true only when the respawn follows
     * leaving the End, false after a death.
     */
    @SubscribeEvent
    public static void respawned(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (ServerEvents.ServerPlayerEvents.AfterRespawn listener : ServerEvents.ServerPlayerEvents.AFTER_RESPAWN.listeners()) {
            listener.afterRespawn(null, player, event.isEndConquered());
        }
    }

    @SubscribeEvent
    public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
        // No side check is made, so listeners get whichever level and player the Forge event
        // carries.
        for (ServerEvents.UseBlockCallback listener : ServerEvents.UseBlockCallback.EVENT.listeners()) {
            InteractionResult result = listener.interact(event.getEntity(), event.getLevel(), event.getHand(), event.getHitVec());
            // The first non-PASS result wins: the event is cancelled with that result and later
            // listeners are never asked. For example, if listener one returns PASS and listener
            // two returns FAIL, the block use is cancelled with FAIL and listener three is not
            // called.
            if (result != InteractionResult.PASS) {
                event.setCanceled(true);
                event.setCancellationResult(result);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void trySleep(PlayerSleepInBedEvent event) {
        for (ServerEvents.EntitySleepEvents.AllowSleeping listener : ServerEvents.EntitySleepEvents.ALLOW_SLEEPING.listeners()) {
            Player.BedSleepingProblem reason = listener.allowSleep(event.getEntity(), event.getPos());
            // A null problem means no objection. The first non-null problem becomes the event
            // result, and if every listener returns null the Forge result is left untouched.
            if (reason != null) {
                event.setResult(reason);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void sleepTime(SleepingTimeCheckEvent event) {
        // Uses the sleeping location when present, otherwise falls back to the entity's m_20183_()
        // position.
        var pos = event.getSleepingLocation().orElse(event.getEntity().m_20183_());
        for (ServerEvents.EntitySleepEvents.AllowSleepTime listener : ServerEvents.EntitySleepEvents.ALLOW_SLEEP_TIME.listeners()) {
            // checkTime is always passed as false.
            InteractionResult result = listener.allowSleepTime(event.getEntity(), pos, false);
            // SUCCESS maps to ALLOW and FAIL maps to DENY, both ending the loop. Any other result,
            // such as PASS, defers to the next listener, and if none decides, the event keeps its
            // default result.
            if (result == InteractionResult.SUCCESS) {
                event.setResult(net.minecraftforge.eventbus.api.Event.Result.ALLOW);
                return;
            }
            if (result == InteractionResult.FAIL) {
                event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void setSpawn(PlayerSetSpawnEvent event) {
        var pos = event.getNewSpawn();
        // Listeners are never handed a null position, and when there is no new spawn they are not
        // consulted at all.
        if (pos == null) return;
        for (ServerEvents.EntitySleepEvents.AllowSettingSpawn listener : ServerEvents.EntitySleepEvents.ALLOW_SETTING_SPAWN.listeners()) {
            // A single false from any listener cancels the spawn change.
            if (!listener.allowSettingSpawn(event.getEntity(), pos)) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void morning(SleepFinishedTimeEvent event) {
        // Level types other than ServerLevel are ignored.
        if (!(event.getLevel() instanceof ServerLevel world)) return;
        for (ServerPlayer player : world.m_6907_()) {
            // Only players for which m_5803_() is true are put to the listeners.
            if (!player.m_5803_()) continue;
            for (ServerEvents.EntitySleepEvents.AllowResettingTime listener : ServerEvents.EntitySleepEvents.ALLOW_RESETTING_TIME.listeners()) {
                // One refusal from any listener for any qualifying player decides the whole night,
                // so the remaining players and listeners are skipped.
                if (!listener.allowResettingTime(player)) {
                    // Keep the current day time instead of skipping to morning.
                    event.setTimeAddition(world.m_46468_());
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void woke(PlayerWakeUpEvent event) {
        var player = event.getEntity();
        // The bed comes from the Optional returned by m_21257_(), and when it is empty no
        // STOP_SLEEPING listener is told.
        var bed = player.m_21257_().orElse(null);
        if (bed == null) return;
        for (ServerEvents.EntitySleepEvents.Sleeping listener : ServerEvents.EntitySleepEvents.STOP_SLEEPING.listeners()) {
            listener.onSleeping(player, bed);
        }
    }

    /** Notifies the start-sleeping listeners that an entity began sleeping at the given position. */
    public static void startedSleeping(LivingEntity entity, BlockPos pos) {
        // START_SLEEPING listeners share the Sleeping interface with STOP_SLEEPING, and they fire
        // only from this call because no Forge event is subscribed for them.
        for (ServerEvents.EntitySleepEvents.Sleeping listener : ServerEvents.EntitySleepEvents.START_SLEEPING.listeners()) {
            listener.onSleeping(entity, pos);
        }
    }
}
