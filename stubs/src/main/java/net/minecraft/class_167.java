// Stand-in for Minecraft's AdvancementProgress (1.20.1, intermediary names): which criteria are obtained.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_167 {
	private final Set<String> criteria;
	/**
	 * Stores criterion names only; Minecraft also records when each was obtained.
	 */
	private final Set<String> obtained = new LinkedHashSet<>();

	public class_167(Set<String> criteria) {
		this.criteria = criteria;
	}

	public boolean method_740() {
		return !criteria.isEmpty() && obtained.containsAll(criteria);
	}

	public Iterable<String> method_734() {
		return obtained;
	}

	public boolean grant(String criterion) {
		return criteria.contains(criterion) && obtained.add(criterion);
	}

	public boolean revoke(String criterion) {
		return obtained.remove(criterion);
	}
}
