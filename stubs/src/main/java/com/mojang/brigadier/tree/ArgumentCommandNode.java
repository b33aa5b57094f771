// Stand-in for Brigadier: a command tree node reading a typed argument value.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
	private final ArgumentType<T> type;

	public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
		super(name, command, requirement);
		this.type = type;
	}

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		T value = type.parse(reader);
		// Brigadier's CommandDispatcher makes this whitespace check after the node parses; this
		// stub makes it in the node.
		if (reader.canRead() && reader.peek() != ' ') {
			String text = "Expected whitespace to end one argument, found '" + reader.getRemaining() + "'";
			throw new SimpleCommandExceptionType(() -> text).create();
		}
		arguments.put(getName(), value);
		return true;
	}
}
