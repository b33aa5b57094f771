// Stand-in for Minecraft's MushroomBlock (1.20.1, intermediary names).
package net.minecraft;

public class class_2381 extends class_2248 {
	public static final class_2746 field_11171 = class_2741.field_12489;
	public static final class_2746 field_11170 = class_2741.field_12487;
	public static final class_2746 field_11172 = class_2741.field_12540;
	public static final class_2746 field_11167 = class_2741.field_12527;
	public static final class_2746 field_11166 = class_2741.field_12519;
	public static final class_2746 field_11169 = class_2741.field_12546;

	/**
	 * Unlike the game, no default state with all six faces true is set.
	 */
	public class_2381(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_11166, field_11169, field_11171, field_11170, field_11172, field_11167);
	}
}
