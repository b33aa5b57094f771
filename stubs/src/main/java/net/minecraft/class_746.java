// Stand-in for Minecraft's ClientPlayerEntity (1.20.1, intermediary names): the player as the client sees it, kept in step with the server's player.
package net.minecraft;

public class class_746 extends class_742 {
	public final class_634 field_3944;
	private int teleports = -1;
	private boolean flying;

	public class_746(class_310 client, class_638 world, class_634 networkHandler) {
		super(world, networkHandler.serverPlayer().method_7334());
		this.field_3944 = networkHandler;
		method_31548().field_7545 = networkHandler.serverPlayer().method_31548().field_7545;
		sync();
	}

	public void setClientWorld(class_638 world) {
		setWorld(world);
	}

	/** Takes the server player's position, sleep, hands and inventory, as the game's packets do; the selected slot is the client's, told to the server. */
	public void sync() {
		class_3222 s = field_3944.serverPlayer();
		if (s.teleports != teleports) {
			teleports = s.teleports;
			method_36456(s.method_36454());
			method_36457(s.method_36455());
		} else {
			s.method_36456(method_36454());
			s.method_36457(method_36455());
		}
		method_5814(s.method_23317(), s.method_23318(), s.method_23321());
		method_18799(s.method_18798());
		if (s.method_6113() != method_6113()) {
			if (s.method_6113()) setSleepingPosition(s.method_18398().get());
			else setSleepingPosition(null);
		}
		s.method_31548().field_7545 = method_31548().field_7545;
		for (int i = 0; i < s.method_31548().method_5439(); i++) method_31548().method_5447(i, s.method_31548().method_5438(i));
		method_31549().field_7477 = s.method_31549().field_7477;
		if (method_31549().field_7479 != flying) s.method_31549().field_7479 = method_31549().field_7479; // the abilities packet
		method_31549().field_7479 = flying = s.method_31549().field_7479;
		method_6033(s.method_6032());
	}

	@Override
	public void method_5773() {
		sync();
		field_6012++;
		field_5982 = method_36454();
	}
}
