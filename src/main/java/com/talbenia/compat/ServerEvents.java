/*
 * Defines the server-side listener registries that ServerBridge fires. Each nested holder exposes
 * static Event instances typed by a one-method listener interface. Mod code adds listeners and
 * ServerBridge iterates them when the matching Forge event arrives. Also provides FriendlyByteBuf
 * factories and a packet receiver table: registerGlobalReceiver stores a Receiver per channel id,
 * dispatch looks it up and invokes it, and send hands outgoing buffers to ModNet. A receiver must
 * be registered before dispatch sees its id, or the packet is dropped.
 */
package com.talbenia.compat;

import com.talbenia.network.ModNet;
import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public final class ServerEvents {
    private ServerEvents() {}

    public static final class ServerTickEvents {
        public static final Event<Tick> END_SERVER_TICK = new Event<>();
        public interface Tick { void onTick(MinecraftServer server); }
    }

    public static final class ServerLifecycleEvents {
        public static final Event<Started> SERVER_STARTED = new Event<>();
        public interface Started { void onStarted(MinecraftServer server); }
    }

    public static final class ServerPlayConnectionEvents {
        public static final Event<Join> JOIN = new Event<>();
        public static final Event<Disconnect> DISCONNECT = new Event<>();

        /**
         * ServerBridge always passes null as the sender.
         */
        public interface Join { void onJoin(ServerGamePacketListenerImpl handler, Object sender, MinecraftServer server); }
        public interface Disconnect { void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server); }
    }

    public static final class ServerPlayerEvents {
        public static final Event<AfterRespawn> AFTER_RESPAWN = new Event<>();

        public interface AfterRespawn {
            /**
             * ServerBridge passes null for oldPlayer, so only newPlayer and alive carry data.
             */
            void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
        }
    }

    public interface UseBlockCallback {
        /**
         * A field in an interface is implicitly public static final, so one registry is shared by
         * every implementer.
         */
        Event<UseBlockCallback> EVENT = new Event<>();

        InteractionResult interact(Player player, Level world, InteractionHand hand, BlockHitResult hitResult);
    }

    public interface CommandRegistrationCallback {
        Event<CommandRegistrationCallback> EVENT = new Event<>();

        void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);
    }

    public static final class EntitySleepEvents {
        public static final Event<AllowSleeping> ALLOW_SLEEPING = new Event<>();
        public static final Event<AllowSleepTime> ALLOW_SLEEP_TIME = new Event<>();
        public static final Event<AllowSettingSpawn> ALLOW_SETTING_SPAWN = new Event<>();
        public static final Event<AllowResettingTime> ALLOW_RESETTING_TIME = new Event<>();
        public static final Event<Sleeping> START_SLEEPING = new Event<>();
        public static final Event<Sleeping> STOP_SLEEPING = new Event<>();

        /**
         * Returning null means no objection, and the first non-null problem becomes the Forge
         * result.
         */
        public interface AllowSleeping { Player.BedSleepingProblem allowSleep(Player player, BlockPos pos); }
        /**
         * SUCCESS allows, FAIL denies, and any other value defers to the next listener.
         */
        public interface AllowSleepTime { InteractionResult allowSleepTime(Player player, BlockPos pos, boolean checkTime); }
        /**
         * Returning false cancels the spawn change.
         */
        public interface AllowSettingSpawn { boolean allowSettingSpawn(Player player, BlockPos pos); }
        /**
         * Returning false keeps the current day time rather than skipping to morning.
         */
        public interface AllowResettingTime { boolean allowResettingTime(Player player); }
        /**
         * START_SLEEPING and STOP_SLEEPING both use this interface, so a listener cannot tell them
         * apart except by which Event it was added to.
         */
        public interface Sleeping { void onSleeping(LivingEntity entity, BlockPos pos); }
    }

    public static final class PacketByteBufs {
        /**
         * Each call wraps a new unpooled heap buffer.
         */
        public static FriendlyByteBuf create() { return new FriendlyByteBuf(Unpooled.buffer()); }
        /**
         * Returns a fresh writable buffer exactly like create(), not a shared empty instance.
         */
        public static FriendlyByteBuf empty() { return create(); }
    }

    public static final class ServerPlayNetworking {
        /**
         * One receiver per id, so registering the same id again replaces the earlier receiver.
         */
        private static final Map<ResourceLocation, Receiver> RECEIVERS = new HashMap<>();
        public interface Receiver { void receive(MinecraftServer server, ServerPlayer player, ServerGamePacketListenerImpl handler, FriendlyByteBuf buf, Object responseSender); }

        public static void registerGlobalReceiver(ResourceLocation id, Receiver receiver) { RECEIVERS.put(id, receiver); }
        public static void send(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) { ModNet.toClient(player, id, buf); }
        /**
         * Routes an incoming server-bound payload to the receiver registered under id.
         */
        public static void dispatch(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
            Receiver receiver = RECEIVERS.get(id);
            // Unknown ids are dropped silently. The receiver gets m_20194_() and f_8906_ from the
            // player, plus a null responseSender.
            if (receiver != null) receiver.receive(player.m_20194_(), player, player.f_8906_, buf, null);
        }
    }
}
