// Stand-in for Brigadier: a node of the command tree (a literal or an argument) and its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
	private final String name;
	private Command<S> command;
	private final Predicate<S> requirement;
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

	protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
		this.name = name;
		this.command = command;
		this.requirement = requirement;
	}

	public String getName() {
		return name;
	}

	public Command<S> getCommand() {
		return command;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	/** The children, literals before arguments, each group in the order added. */
	public Collection<CommandNode<S>> getChildren() {
		List<CommandNode<S>> sorted = new ArrayList<>();
		for (CommandNode<S> child : children.values()) if (child instanceof LiteralCommandNode) sorted.add(child);
		for (CommandNode<S> child : children.values()) if (!(child instanceof LiteralCommandNode)) sorted.add(child);
		return sorted;
	}

	/**
	 * Adds a child; a child with the same name as an existing one is merged into it. Returns the
	 * node now in the tree under that name.
	 */
	public CommandNode<S> addChild(CommandNode<S> node) {
		CommandNode<S> existing = children.get(node.name);
		if (existing == null) {
			children.put(node.name, node);
			return node;
		}
		if (node.command != null) existing.command = node.command;
		for (CommandNode<S> grandchild : node.children.values()) existing.addChild(grandchild);
		return existing;
	}

	/**
	 * Reads this node's word at the reader's cursor. Returns false if the word is not this node
	 * (a literal with another name); an argument puts its value into {@code arguments} or throws.
	 */
	public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
