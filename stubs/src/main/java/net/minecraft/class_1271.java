// Stand-in for Minecraft's TypedActionResult (1.20.1, intermediary names).
package net.minecraft;

/**
 * Holds only the value; Minecraft's class also keeps which ActionResult made it.
 */
public class class_1271<T> {
	private final T value;

	public class_1271(T value) {
		this.value = value;
	}

	public static <T> class_1271<T> method_22427(T value) {
		return new class_1271<>(value);
	}

	public static <T> class_1271<T> method_22428(T value) {
		return new class_1271<>(value);
	}

	public static <T> class_1271<T> method_22430(T value) {
		return new class_1271<>(value);
	}

	public static <T> class_1271<T> method_22431(T value) {
		return new class_1271<>(value);
	}

	public static <T> class_1271<T> method_29237(T value, boolean swingHand) {
		return swingHand ? method_22427(value) : method_22428(value);
	}

	public T method_5466() {
		return value;
	}
}
