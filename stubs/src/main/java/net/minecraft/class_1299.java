// Stand-in for Minecraft's EntityType (1.20.1, intermediary names): a factory and a size.
package net.minecraft;

public class class_1299<T extends class_1297> {
	public static final class_1299<class_1657> field_6097 = vanilla("player", null, 0.6f, 1.8f);
	public static final class_1299<class_1542> field_6052 = vanilla("item", class_1542::new, 0.25f, 0.25f);
	public static final class_1299<class_1533> field_6043 = vanilla("item_frame", class_1533::new, 0.5f, 0.5f);
	public static final class_1299<class_1534> field_6120 = vanilla("painting", class_1534::new, 0.5f, 0.5f);
	private final class_4049<T> factory;
	private final class_4048 dimensions;

	public class_1299(class_4049<T> factory, class_4048 dimensions) {
		this.factory = factory;
		this.dimensions = dimensions;
	}

	private static <T extends class_1297> class_1299<T> vanilla(String id, class_4049<T> factory, float w, float h) {
		return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id), new class_1299<>(factory, new class_4048(w, h)));
	}

	/**
	 * Null only without a factory; Minecraft also gives null when the type's feature flags are
	 * disabled in the world, which this stub never checks.
	 */
	public T method_5883(class_1937 world) {
		return factory == null ? null : factory.create(this, world);
	}

	public class_4048 method_18386() {
		return dimensions;
	}

	public String method_5882() {
		class_2960 id = class_7923.field_41177.method_10221(this);
		return "entity." + id.method_12836() + "." + id.method_12832();
	}

	public class_2561 method_5897() {
		return class_2561.method_43471(method_5882());
	}

	@Override
	public String toString() {
		return String.valueOf(class_7923.field_41177.method_10221(this));
	}

	@FunctionalInterface
	public interface class_4049<T extends class_1297> {
		T create(class_1299<T> type, class_1937 world);
	}
}
