// Stand-in for Minecraft's CommandSource (1.20.1, intermediary names).
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface class_2172 {
	static CompletableFuture<Suggestions> method_9264(Stream<String> candidates, SuggestionsBuilder builder) {
		String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
		// Whole-prefix matches only; the game's version also matches after each underscore in a
		// candidate.
		candidates.filter(c -> c.toLowerCase(Locale.ROOT).startsWith(remaining)).forEach(builder::suggest);
		return builder.buildFuture();
	}
}
