// Stand-in for Minecraft's Advancement (1.20.1, intermediary names): an id, its criteria (name to trigger) and display keys.
package net.minecraft;

import java.util.Map;

public class class_161 {
	private final class_2960 id;
	private final Map<String, String> criteria;
	private final class_2561 title;

	public class_161(class_2960 id, Map<String, String> criteria, class_2561 title) {
		this.id = id;
		this.criteria = criteria;
		this.title = title;
	}

	public class_2960 method_688() {
		return id;
	}

	/** Criterion names to their trigger ids. */
	public Map<String, String> method_682() {
		return criteria;
	}

	public class_2561 title() {
		return title;
	}
}
