// Stand-in for Minecraft's ServerPlayNetworkHandler (1.20.1, intermediary names): hands the server's packets to the client connection, if one is attached.
package net.minecraft;

import java.util.function.Consumer;

public class class_3244 {
	public class_3222 field_14140;
	private Consumer<class_2596> connection;

	public class_3244(class_3222 player, Consumer<class_2596> connection) {
		this.field_14140 = player;
		this.connection = connection;
	}

	public void method_14364(class_2596 packet) {
		if (connection != null) connection.accept(packet);
	}
}
