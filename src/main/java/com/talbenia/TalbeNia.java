/*
 * Runs the mod's startup. It registers fifteen subsystems in a fixed sequence, then attaches an
 * optional chunk-generation self-test to server start, and finally registers the sleep command.
 */
package com.talbenia;

import com.talbenia.block.ModBlocks;
import com.talbenia.command.SleepCommand;
import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.Ending;
import com.talbenia.dream.ParadiseMemories;
import com.talbenia.dream.SafeZones;
import com.talbenia.entity.ModEntities;
import com.talbenia.insomnia.InsomniaManager;
import com.talbenia.item.FlashlightItem;
import com.talbenia.item.ModItems;
import com.talbenia.lore.Progress;
import com.talbenia.paralysis.NightEffects;
import com.talbenia.paralysis.ParalysisManager;
import com.talbenia.paralysis.SleepwalkManager;
import com.talbenia.sound.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TalbeNia implements ModInitializer {

	public static final String MOD_ID = "dont-try-to-sleep";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Builds an identifier in the mod's namespace, so id("x") names "dont-try-to-sleep:x".
	 */
	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ModEntities.register();
		ModBlocks.register();
		ModItems.register();
		ModSounds.register();
		DreamWorld.register();
		DreamManager.register();
		ParalysisManager.register();
		NightEffects.register();
		SafeZones.register();
		Progress.register();
		Ending.register();
		ParadiseMemories.register();
		FlashlightItem.register();
		SleepwalkManager.register();
		InsomniaManager.register();

		// Headless test hook: -DtalbeNia.selfTest=true generates the
		// chunks around the origin of every dream world at startup.
		if (Boolean.getBoolean("talbeNia.selfTest")) {
			// The listener runs once the server has started, so each dream world key in
			// DreamWorld.ALL can be looked up on the live server.
			ServerLifecycleEvents.SERVER_STARTED.register(server -> {
				for (class_5321<class_1937> key : DreamWorld.ALL) {
					class_3218 world = server.method_3847(key);
					// Chunk coordinates -2..2 on both axes give a 5×5 square, which is 25 chunks
					// per dream world covering blocks -32 through 47 on x and z.
					for (int cx = -2; cx <= 2; cx++) {
						for (int cz = -2; cz <= 2; cz++) {
							world.method_8497(cx, cz);
						}
					}
					LOGGER.info("Self-test: generated {}", key.method_29177());
				}
			});
		}

		// The command is attached through the registration callback, so it is added to whichever
		// dispatcher the server builds rather than once at load.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				SleepCommand.register(dispatcher));
	}
}
