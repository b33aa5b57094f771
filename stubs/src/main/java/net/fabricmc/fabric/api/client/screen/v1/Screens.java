// Stand-in for Fabric API: Screens, giving the live widget list of a screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
	private Screens() {
	}

	/** The screen's own list: widgets added to it are drawn and clicked like the screen's. */
	public static List<class_339> getButtons(class_437 screen) {
		return screen.widgets();
	}
}
