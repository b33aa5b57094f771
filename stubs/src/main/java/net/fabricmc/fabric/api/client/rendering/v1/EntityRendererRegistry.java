// Stand-in for Fabric API: EntityRendererRegistry (a renderer factory for each entity type).
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public final class EntityRendererRegistry {
	private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();
	private static Map<class_1299<?>, class_897<?>> renderers = Map.of();

	private EntityRendererRegistry() {
	}

	public static <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
		FACTORIES.put(type, factory);
	}

	/**
	 * Stand-in: builds every registered renderer with a new Context, as the game does when resources
	 * load, so the renderers' and models' constructors run. Replaces the renderers built before.
	 */
	public static Map<class_1299<?>, class_897<?>> createAll() {
		Map<class_1299<?>, class_897<?>> built = new LinkedHashMap<>();
		class_5617.class_5618 context = new class_5617.class_5618();
		FACTORIES.forEach((type, factory) -> built.put(type, factory.create(context)));
		renderers = Collections.unmodifiableMap(built);
		return renderers;
	}

	/** Stand-in: the renderer that the last createAll built for the type, or null. */
	@SuppressWarnings("unchecked")
	public static <E extends class_1297> class_897<E> renderer(class_1299<E> type) {
		return (class_897<E>) renderers.get(type);
	}
}
