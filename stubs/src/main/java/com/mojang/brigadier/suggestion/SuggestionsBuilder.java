// Stand-in for Brigadier: the text to complete from a start position; nothing asks for suggestions here, so none are kept.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	/** The text being completed: the input from the start position on. */
	public String getRemaining() {
		return input.substring(start);
	}

	public SuggestionsBuilder suggest(String text) {
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions());
	}
}
