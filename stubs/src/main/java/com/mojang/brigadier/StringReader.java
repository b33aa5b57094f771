// Stand-in for Brigadier: a cursor over a command line, read one space-separated word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	/** Reads up to the next space or the end (a word may hold any character but a space). */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && peek() != ' ') cursor++;
		return string.substring(start, cursor);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		String word = readUnquotedString();
		if (word.isEmpty()) throw error("Expected integer");
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error("Invalid integer '" + word + "'");
		}
	}

	private static CommandSyntaxException error(String text) {
		return new SimpleCommandExceptionType(() -> text).create();
	}
}
