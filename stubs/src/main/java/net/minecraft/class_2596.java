// Stand-in for Minecraft's Packet (1.20.1, intermediary names): a message from the server to a client.
package net.minecraft;

public interface class_2596 {
}
