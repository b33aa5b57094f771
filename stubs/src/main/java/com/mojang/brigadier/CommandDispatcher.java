// Stand-in for Brigadier: the command tree and the parser that runs a command line against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		return (LiteralCommandNode<S>) root.addChild(command.build());
	}

	/**
	 * Walks the tree one word at a time: a usable literal child named by the word wins, else the
	 * first usable argument child that parses it. Runs the command of the node reached at the end.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new LinkedHashMap<>();
		CommandNode<S> node = root;
		while (reader.canRead()) {
			if (node != root) {
				reader.skip();   // the space after the previous word
			}
			int start = reader.getCursor();
			CommandNode<S> next = null;
			CommandSyntaxException failure = null;
			for (CommandNode<S> child : node.getChildren()) {
				if (!child.canUse(source)) continue;
				reader.setCursor(start);
				try {
					if (child.parse(reader, arguments)) {
						next = child;
						break;
					}
				} catch (CommandSyntaxException e) {
					if (failure == null) failure = e;
				}
			}
			if (next == null) {
				if (failure != null) throw failure;
				throw unknown();
			}
			node = next;
		}
		if (node == root || node.getCommand() == null) throw unknown();
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	private static CommandSyntaxException unknown() {
		return new SimpleCommandExceptionType(() -> "Unknown or incomplete command").create();
	}
}
