/*
 * Forwards client-only Forge events to the registries in ClientEvents. Two nested subscriber
 * classes are needed because gameplay events (tick, logout, screen init, HUD) arrive on the Forge
 * bus, while renderer, layer and setup events arrive on the mod bus. Each Setup handler first
 * forces TalbeNiaClient.init to have run once, then copies the entries collected in ClientEvents
 * into the Forge registration event. Entries must therefore be in those registries before the
 * corresponding event fires.
 */
package com.talbenia.compat.client;

import com.talbenia.client.TalbeNiaClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Connects client-only Forge events to downstream client hooks. */
public final class ClientBridge {
    private ClientBridge() {}

    @Mod.EventBusSubscriber(modid = "dont_try_to_sleep", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Game {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            var client = Minecraft.m_91087_();
            // The START phase selects the start listeners, and any other phase selects the end
            // listeners.
            var listeners = event.phase == TickEvent.Phase.START
                    ? ClientEvents.ClientTickEvents.START_CLIENT_TICK.listeners()
                    : ClientEvents.ClientTickEvents.END_CLIENT_TICK.listeners();
            for (var listener : listeners) listener.onTick(client);
        }

        @SubscribeEvent
        public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
            var client = Minecraft.m_91087_();
            // Disconnect listeners always receive a null handler.
            for (var listener : ClientEvents.ClientPlayConnectionEvents.DISCONNECT.listeners()) listener.onDisconnect(null, client);
        }

        @SubscribeEvent
        public static void screenInit(ScreenEvent.Init.Post event) {
            // Publishing the event lets Screens.getButtons lists attach new widgets to the screen
            // while AFTER_INIT listeners run. The finally block clears it even if a listener
            // throws, so later adds only change the list.
            ClientEvents.Screens.current = event;
            try {
                for (var listener : ClientEvents.ScreenEvents.AFTER_INIT.listeners()) {
                    // The screen's f_96543_ and f_96544_ are passed as the scaled width and
                    // height.
                    listener.afterInit(Minecraft.m_91087_(), event.getScreen(), event.getScreen().f_96543_, event.getScreen().f_96544_);
                }
            } finally {
                ClientEvents.Screens.current = null;
            }
        }

        @SubscribeEvent
        public static void hud(RenderGuiEvent.Post event) {
            // The event's partial tick is passed as tickDelta.
            for (var listener : ClientEvents.HudRenderCallback.EVENT.listeners()) listener.onHudRender(event.getGuiGraphics(), event.getPartialTick());
        }
    }

    @Mod.EventBusSubscriber(modid = "dont_try_to_sleep", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        /**
         * Guards TalbeNiaClient.init so it runs only once. Whichever of the three setup
         * events arrives first triggers it.
         */
        private static boolean inited;

        /**
         * synchronized keeps two setup events from both running init. Because the flag is set
         * before init is called, an init that throws is not retried.
         */
        private static synchronized void ensureInit() {
            if (!inited) { inited = true; TalbeNiaClient.init(); }
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            ensureInit();
            // The unchecked casts are needed because entries store wildcard types while
            // registerEntityRenderer expects matching type parameters. Entries are registered in
            // list order.
            for (var entry : ClientEvents.EntityRendererRegistry.RENDERERS) event.registerEntityRenderer((EntityType<Entity>) entry.type(), (EntityRendererProvider<Entity>) entry.factory());
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            ensureInit();
            ClientEvents.EntityModelLayerRegistry.LAYERS.forEach((layer, provider) -> event.registerLayerDefinition(layer, provider));
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            ensureInit();
            // The render-layer assignment goes through enqueueWork rather than running directly
            // inside the setup handler.
            event.enqueueWork(() -> ClientEvents.BlockRenderLayerMap.LAYERS.forEach(ItemBlockRenderTypes::setRenderLayer));
        }
    }
}
