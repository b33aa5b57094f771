// Stand-in for Minecraft's HorizontalConnectingBlock (1.20.1, intermediary names): panes and bars with a side per direction.
package net.minecraft;

public class class_2310 extends class_2248 {
	public static final class_2746 field_10905 = class_2741.field_12489;
	public static final class_2746 field_10907 = class_2741.field_12487;
	public static final class_2746 field_10904 = class_2741.field_12540;
	public static final class_2746 field_10903 = class_2741.field_12527;

	public class_2310(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(field_10905, false).method_11657(field_10907, false).method_11657(field_10904, false)
				.method_11657(field_10903, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// No waterlogged property, unlike the game's class, and nothing in this class ever sets a
		// side to true.
		builder.method_11667(field_10905, field_10907, field_10903, field_10904);
	}
}
