// Stand-in for Brigadier: how a command argument reads its value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	/** Reads one value at the reader's cursor, leaving the cursor just past it. */
	T parse(StringReader reader) throws CommandSyntaxException;
}
