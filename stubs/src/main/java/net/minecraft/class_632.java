// Stand-in for Minecraft's ClientAdvancementManager (1.20.1, intermediary names): the advancement progress the server sent.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_632 {
	private final Map<class_161, class_167> field_3681 = new HashMap<>();

	/** Takes the server's progress update. */
	public void update(Map<class_161, class_167> progress) {
		field_3681.clear();
		field_3681.putAll(progress);
	}
}
