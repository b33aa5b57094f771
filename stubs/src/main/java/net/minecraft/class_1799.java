// Stand-in for Minecraft's ItemStack (1.20.1, intermediary names): an item, a count, damage and NBT.
package net.minecraft;

import java.util.function.Consumer;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
	private final class_1792 item;
	private int count;
	private class_2487 nbt;

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	public class_1799(class_1935 item, int count) {
		this.item = item == null ? null : item.method_8389();
		this.count = count;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_7960() {
		return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
	}

	public boolean method_31574(class_1792 other) {
		return method_7909() == other;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7939(int count) {
		this.count = count;
	}

	public void method_7933(int n) {
		count += n;
	}

	public void method_7934(int n) {
		count -= n;
	}

	public int method_7914() {
		return item == null ? 64 : item.maxCount();
	}

	public class_2487 method_7969() {
		return nbt;
	}

	public class_2487 method_7948() {
		if (nbt == null) nbt = new class_2487();
		return nbt;
	}

	public void method_7980(class_2487 nbt) {
		this.nbt = nbt;
	}

	public boolean method_7986() {
		return item != null && item.maxDamage() > 0;
	}

	public int method_7919() {
		return nbt == null ? 0 : nbt.method_10550("Damage");
	}

	public void method_7974(int damage) {
		method_7948().method_10569("Damage", Math.max(0, damage));
	}

	/** Wears the stack; when it breaks, the callback runs and the stack is used up. */
	public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
		if (!method_7986()) return;
		if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
		// Unbreaking never reduces the wear here, unlike Minecraft.
		method_7974(method_7919() + amount);
		if (method_7919() >= item.maxDamage()) {
			breakCallback.accept(entity);
			method_7934(1);
			method_7974(0);
		}
	}

	public class_1799 method_7972() {
		if (method_7960()) return field_8037;
		class_1799 copy = new class_1799(item, count);
		if (nbt != null) copy.nbt = nbt.method_10553();
		return copy;
	}

	public class_1799 method_7971(int n) {
		int taken = Math.min(n, count);
		class_1799 split = method_7972();
		split.method_7939(taken);
		method_7934(taken);
		return split;
	}

	public class_2561 method_7964() {
		// A custom display name in the NBT is ignored, though Minecraft shows it.
		return item == null ? class_2561.method_43470("air") : item.method_7864(this);
	}

	public int method_7935() {
		return item == null ? 0 : item.method_7881(this);
	}

	@Override
	public String toString() {
		return method_7947() + " " + class_7923.field_41178.method_10221(method_7909()) + (nbt == null ? "" : " " + nbt);
	}
}
