// Stand-in for Brigadier: collects suggestions for the text from a start position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<String> suggestions = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	/** The text being completed: the input from the start position on. */
	public String getRemaining() {
		return input.substring(start);
	}

	public SuggestionsBuilder suggest(String text) {
		suggestions.add(text);
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions(List.copyOf(suggestions)));
	}
}
