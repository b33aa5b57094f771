// Stand-in for Fabric API: FabricDataGenerator (providers are not run here).
package net.fabricmc.fabric.api.datagen.v1;

public final class FabricDataGenerator {
}
