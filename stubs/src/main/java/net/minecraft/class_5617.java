// Stand-in for Minecraft's EntityRendererFactory (1.20.1, intermediary names): builds an entity's renderer from a Context.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
	class_897<T> create(class_5618 context);

	/** What a renderer gets when resources load: here, only the model parts. */
	final class class_5618 {
		/** Stand-in. */
		public class_5618() {
		}

		/** A new part tree for the layer, from the model data registered for it. */
		public class_630 method_32167(class_5601 layer) {
			return EntityModelLayerRegistry.createPart(layer);
		}
	}
}
