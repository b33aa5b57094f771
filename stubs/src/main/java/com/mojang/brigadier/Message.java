// Stand-in for Brigadier: a message that an error or feedback shows.
package com.mojang.brigadier;

public interface Message {
	String getString();
}
