// Stand-in for Minecraft's Properties (1.20.1, intermediary names): the shared block-state properties.
package net.minecraft;

/**
 * Only a subset of Minecraft's shared properties is declared here; others, such as axis or age,
 * are absent.
 */
public final class class_2741 {
	private class_2741() {
	}

	public static final class_2746 field_12548 = class_2746.method_11825("lit");
	public static final class_2746 field_12528 = class_2746.method_11825("occupied");
	public static final class_2746 field_12537 = class_2746.method_11825("open");
	public static final class_2746 field_12484 = class_2746.method_11825("powered");
	public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
	public static final class_2753 field_12481 = class_2753.method_11845("facing", class_2350.field_11043, class_2350.field_11035,
			class_2350.field_11039, class_2350.field_11034);
	public static final class_2754<class_2742> field_12483 = class_2754.method_11850("part", class_2742.class);
	public static final class_2754<class_2750> field_12520 = class_2754.method_11850("hinge", class_2750.class);
	public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
	public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15);
	public static final class_2746 field_16561 = class_2746.method_11825("hanging");
	public static final class_2746 field_12514 = class_2746.method_11825("persistent");
	public static final class_2758 field_12541 = class_2758.method_11867("distance", 1, 7);
	public static final class_2758 field_27220 = class_2758.method_11867("candles", 1, 4);
	public static final class_2758 field_31387 = class_2758.method_11867("level", 0, 15);
	public static final class_2746 field_12489 = class_2746.method_11825("north");
	public static final class_2746 field_12540 = class_2746.method_11825("south");
	public static final class_2746 field_12487 = class_2746.method_11825("east");
	public static final class_2746 field_12527 = class_2746.method_11825("west");
	public static final class_2746 field_12519 = class_2746.method_11825("up");
	public static final class_2746 field_12546 = class_2746.method_11825("down");
}
