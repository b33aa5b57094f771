// Stand-in for Brigadier: a command tree node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(literal, command, requirement);
	}

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) {
		return reader.readUnquotedString().equals(getName());
	}
}
