/*
 * Defines the client-side registries that ClientBridge reads. Static Event instances cover tick,
 * disconnect, screen init and HUD rendering. Plain collections gather block render layers, entity
 * renderers and model layers, and ClientBridge.Setup copies them into Forge during setup. Screens
 * lets AFTER_INIT listeners add widgets to the screen being initialised, using the event that
 * ClientBridge publishes in current. ClientPlayNetworking keeps a receiver table per channel id
 * and sends outgoing buffers through ModNet.
 */
package com.talbenia.compat.client;

import com.talbenia.compat.Event;
import com.talbenia.network.ModNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.event.ScreenEvent;

public final class ClientEvents {
    private ClientEvents() {}

    public static final class ClientTickEvents {
        public static final Event<Tick> START_CLIENT_TICK = new Event<>();
        public static final Event<Tick> END_CLIENT_TICK = new Event<>();
        public interface Tick { void onTick(Minecraft client); }
    }

    public static final class ClientPlayConnectionEvents {
        public static final Event<Disconnect> DISCONNECT = new Event<>();
        public interface Disconnect { void onDisconnect(ClientPacketListener handler, Minecraft client); }
    }

    public static final class ScreenEvents {
        public static final Event<AfterInit> AFTER_INIT = new Event<>();
        public interface AfterInit {
            void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
        }
    }

    /** Register a custom button while a real screen init event is active. */
    public static final class Screens {
        /**
         * Set by ClientBridge only while AFTER_INIT listeners run, and null at all other times.
         */
        static ScreenEvent.Init.Post current;

        /**
         * The returned list starts as a copy of the screen's AbstractWidget children, so other
         * GuiEventListener children are left out. Removing entries never touches the screen, and
         * only add(widget) forwards to it, while other mutators change just the list.
         */
        public static List<AbstractWidget> getButtons(Screen screen) {
            List<AbstractWidget> existing = new ArrayList<>();
            for (GuiEventListener child : screen.m_6702_()) if (child instanceof AbstractWidget widget) existing.add(widget);
            // Widgets added to this list are also registered on the screen while an init event is active.
            List<AbstractWidget> buttons = new ArrayList<>(existing) {
                @Override public boolean add(AbstractWidget widget) {
                    // With no init event active the widget joins only the list and never appears
                    // on the screen.
                    if (current != null) current.addListener(widget);
                    return super.add(widget);
                }
            };
            return buttons;
        }
    }

    public interface HudRenderCallback {
        Event<HudRenderCallback> EVENT = new Event<>();
        void onHudRender(GuiGraphics graphics, float tickDelta);
    }

    public static final class BlockRenderLayerMap {
        public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();
        /**
         * One layer per block, so a later put for the same block replaces the earlier layer.
         */
        static final Map<Block, RenderType> LAYERS = new HashMap<>();
        public void putBlock(Block block, RenderType layer) { LAYERS.put(block, layer); }
        /**
         * An empty varargs call changes nothing.
         */
        public void putBlocks(RenderType layer, Block... blocks) { for (Block block : blocks) LAYERS.put(block, layer); }
    }

    public static final class EntityRendererRegistry {
        record Entry(EntityType<?> type, EntityRendererProvider<?> factory) {}
        /**
         * A list keeps registration order and duplicates, and ClientBridge registers every entry
         * in that order.
         */
        static final List<Entry> RENDERERS = new ArrayList<>();
        public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> factory) { RENDERERS.add(new Entry(type, factory)); }
    }

    public static final class EntityModelLayerRegistry {
        /**
         * Registering the same layer location again replaces the earlier provider.
         */
        static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();
        public static void registerModelLayer(ModelLayerLocation layer, Supplier<LayerDefinition> provider) { LAYERS.put(layer, provider); }
    }

    public static final class ClientPlayNetworking {
        private static final Map<ResourceLocation, Receiver> RECEIVERS = new HashMap<>();
        public interface Receiver { void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, Object responseSender); }

        public static void registerGlobalReceiver(ResourceLocation id, Receiver receiver) { RECEIVERS.put(id, receiver); }
        public static void send(ResourceLocation id, FriendlyByteBuf buf) { ModNet.toServer(id, buf); }
        /**
         * Routes an incoming client-bound payload to the receiver registered under id.
         */
        public static void dispatch(ResourceLocation id, FriendlyByteBuf buf) {
            Receiver receiver = RECEIVERS.get(id);
            Minecraft client = Minecraft.m_91087_();
            // Unknown ids are dropped silently. The handler comes from m_91403_() on the client,
            // and responseSender is always null.
            if (receiver != null) receiver.receive(client, client.m_91403_(), buf, null);
        }
    }
}
