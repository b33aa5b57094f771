// Stand-in for Brigadier: a command that failed to parse or run, with the message to show.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private final Message message;

	public CommandSyntaxException(CommandExceptionType type, Message message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message.getString();
	}
}
