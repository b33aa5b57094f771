// Stand-in for Fabric API: EntityModelLayerRegistry (model data for each entity model layer).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_630;

public final class EntityModelLayerRegistry {
	private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

	private EntityModelLayerRegistry() {
	}

	public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) {
		PROVIDERS.put(layer, provider);
	}

	/** Stand-in: a new part tree for the layer (the provider is asked each time). */
	public static class_630 createPart(class_5601 layer) {
		TexturedModelDataProvider provider = PROVIDERS.get(layer);
		if (provider == null) throw new IllegalArgumentException("No model for layer " + layer);
		return provider.createModelData().createModel();
	}

	/** Stand-in: the layers registered, in registration order. */
	public static Map<class_5601, TexturedModelDataProvider> layers() {
		return java.util.Collections.unmodifiableMap(PROVIDERS);
	}

	@FunctionalInterface
	public interface TexturedModelDataProvider {
		class_5607 createModelData();
	}
}
