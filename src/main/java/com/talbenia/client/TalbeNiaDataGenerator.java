/*
 * Gives Fabric's data generation a client-side entry point. The method body does nothing with the
 * generator it receives.
 */
package com.talbenia.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * Entry point for data generation. No providers are registered.
 */
@Environment(EnvType.CLIENT)
public class TalbeNiaDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
    }
}
