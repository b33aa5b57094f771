/*
 * Client entry point that Fabric runs once. It registers a model layer and a renderer for each
 * monster kind and puts four blocks in the cutout layer. It then calls each client feature's
 * register method and installs input callbacks. Attacking with the Nightlight recipe in the main
 * hand opens the recipe screen. Using or attacking an entity that the hallucination dream accepts
 * starts a talk on the client.
 */
package com.talbenia.client;

import com.talbenia.block.ModBlocks;
import com.talbenia.client.dream.CorridorClient;
import com.talbenia.client.dream.DreamClient;
import com.talbenia.client.dream.FleshClient;
import com.talbenia.client.dream.GlitchClient;
import com.talbenia.client.dream.HallucinationDreamClient;
import com.talbenia.client.dream.RealmClient;
import com.talbenia.client.insomnia.HallucinationClient;
import com.talbenia.client.lore.LoreReader;
import com.talbenia.client.lore.RecipeScreen;
import com.talbenia.client.menu.MenuBackgrounds;
import com.talbenia.client.menu.MenuShots;
import com.talbenia.client.menu.ModSettingsScreen;
import com.talbenia.client.model.MonsterModels;
import com.talbenia.client.paralysis.ParalysisClient;
import com.talbenia.client.render.MonsterRenderer;
import com.talbenia.entity.MonsterKind;
import com.talbenia.item.DreamItems;
import com.talbenia.item.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1921;
import net.minecraft.class_310;

/**
 * Client entry point. Registers the monster models and renderers, the block render layers and all
 * client-side features.
 */
@Environment(EnvType.CLIENT)
public class TalbeNiaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // One model layer and one renderer per monster kind.
        for (MonsterKind kind : MonsterKind.values()) {
            // The model is built later through the supplier. Each lambda captures its own kind
            // from the loop.
            EntityModelLayerRegistry.registerModelLayer(MonsterModels.layer(kind), () -> MonsterModels.create(kind));
            EntityRendererRegistry.register(kind.type(), ctx -> new MonsterRenderer(ctx, kind));
        }

        // Blocks with see-through pixels render in the cutout layer.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.DREAM_CATCHER, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.NIGHTLIGHT, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(),
                ModBlocks.OLD_GLASS, ModBlocks.OLD_LEAVES);

        ParalysisClient.register();
        HallucinationClient.register();
        DreamClient.register();
        CorridorClient.register();
        RealmClient.register();
        GlitchClient.register();
        FleshClient.register();
        HallucinationDreamClient.register();
        LoreReader.register();
        LanguagePickScreen.register();
        // Several of these register END_CLIENT_TICK listeners, and Fabric runs listeners of one
        // phase in registration order. Within a tick, ItemEffectsClient therefore runs before
        // ScreenEffects, PhotoBooth and ShaderGuard.
        ItemEffectsClient.register();
        ScreenEffects.register();
        PhotoBooth.register();
        MenuShots.register();
        MenuBackgrounds.register();
        ModSettingsScreen.register();
        ShaderGuard.register();
        // Gives the item code a hook that opens RecipeScreen on this side.
        DreamItems.RecipeSheet.viewer = () ->
                class_310.method_1551().method_1507(new RecipeScreen());

        // Attacking with the Nightlight recipe in hand opens it instead.
        ClientPreAttackCallback.EVENT.register(
                (client, player, clickCount) -> {
                    // method_6047 is checked, so the recipe only opens from the main hand.
                    // Returning true cancels the attack, so the click does nothing else.
                    if (player.method_6047().method_31574(ModItems.NIGHTLIGHT_RECIPE)) {
                        client.method_1507(new RecipeScreen());
                        return true;
                    }
                    // Returning false lets the attack go ahead as usual.
                    return false;
                });

        // Using or attacking an entity the hallucination dream can talk through starts the talk.
        UseEntityCallback.EVENT.register(
                (player, world, hand, entity, hit) -> world.field_9236
                        && HallucinationDreamClient.talk(entity)
                        ? class_1269.field_5812
                        : class_1269.field_5811);
        // Both use and attack apply the same rule: only on a client world, and only when talk
        // accepts the entity, does field_5812 end the interaction. Otherwise field_5811 leaves it
        // to normal handling.
        AttackEntityCallback.EVENT.register(
                (player, world, hand, entity, hit) -> world.field_9236
                        && HallucinationDreamClient.talk(entity)
                        ? class_1269.field_5812
                        : class_1269.field_5811);
    }
}
