// Stand-in for Fabric API: Event, a list of listeners behind one invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
	private final Class<? super T> type;
	private final Function<T[], T> invokerFactory;
	private final List<T> listeners = new ArrayList<>();
	private volatile T invoker;

	Event(Class<? super T> type, Function<T[], T> invokerFactory) {
		this.type = type;
		this.invokerFactory = invokerFactory;
		rebuild();
	}

	public T invoker() {
		return invoker;
	}

	/** Listeners are called in the order they were registered. */
	public synchronized void register(T listener) {
		if (listener == null) throw new NullPointerException("listener");
		listeners.add(listener);
		rebuild();
	}

	@SuppressWarnings("unchecked")
	private void rebuild() {
		T[] array = listeners.toArray((T[]) Array.newInstance(type, listeners.size()));
		invoker = invokerFactory.apply(array);
	}
}
