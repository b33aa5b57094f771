// Stand-in for Minecraft's ClickableWidget (1.20.1, intermediary names): a rectangle with a message that can be clicked.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
	private int x;
	private int y;
	private int width;
	private int height;
	private class_2561 message;
	public boolean field_22763 = true;
	public boolean field_22764 = true;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void method_25358(int width) {
		this.width = width;
	}

	@Override
	public void method_46421(int x) {
		this.x = x;
	}

	@Override
	public void method_46419(int y) {
		this.y = y;
	}

	@Override
	public int method_46426() {
		return x;
	}

	@Override
	public int method_46427() {
		return y;
	}

	@Override
	public int method_25368() {
		return width;
	}

	/** A visible widget draws its message, centred. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2,
				field_22763 ? 0xFFFFFF : 0xA0A0A0);
	}

	/** A left click inside an active, visible widget presses it. */
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (!field_22763 || !field_22764 || button != 0) return false;
		if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
		// Unlike the game, which plays the click sound when a widget is pressed, this stub plays
		// no sound.
		method_25348(mouseX, mouseY);
		return true;
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + message.getString() + (field_22763 ? "" : ", inactive")
				+ (field_22764 ? "" : ", hidden") + "}";
	}
}
