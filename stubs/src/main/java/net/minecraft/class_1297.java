// Stand-in for Minecraft's Entity (1.20.1, intermediary names): position, rotation, velocity with simple gravity, world, removal.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 implements class_5568, class_1275 {
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final class_1299<?> type;
	private class_1937 world;
	private int id = NEXT_ID.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yaw, pitch;
	public float field_5982;
	private class_243 velocity = class_243.field_1353;
	public boolean field_6037;
	public int field_6012;
	private boolean onGround;
	private boolean noGravity;
	private boolean invisible;
	private boolean glowing;
	private boolean invulnerable;
	private class_5529 removalReason;
	private final class_8109 damageSources = new class_8109();

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
	}

	public class_1299<?> method_5864() {
		return type;
	}

	public class_1937 method_37908() {
		return world;
	}

	protected void setWorld(class_1937 world) {
		this.world = world;
	}

	public int method_5628() {
		return id;
	}

	public void method_5838(int id) {
		this.id = id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_243 method_19538() {
		return new class_243(x, y, z);
	}

	public class_2338 method_24515() {
		return class_2338.method_49637(x, y, z);
	}

	public int method_31477() {
		return class_3532.method_15357(x);
	}

	public int method_31479() {
		return class_3532.method_15357(z);
	}

	public class_1923 method_31476() {
		return new class_1923(method_24515());
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_33574(class_243 pos) {
		method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
	}

	public void method_5808(double x, double y, double z, float yaw, float pitch) {
		method_5814(x, y, z);
		method_36456(yaw);
		method_36457(pitch);
		field_5982 = yaw;
	}

	public void method_22862() {
		field_5982 = yaw;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		// Clamps to -90..90 here; Minecraft's setPitch keeps any finite value and clamps only in
		// changeLookDirection.
		this.pitch = Math.max(-90, Math.min(90, pitch));
	}

	/** Turns the head by a mouse movement: 0.15 degrees a pixel. */
	public void method_5872(double cursorDeltaX, double cursorDeltaY) {
		// field_5982 is left as it was, where Minecraft turns its previous yaw and pitch by the
		// same amount, so method_5705 here blends from the yaw before the turn.
		method_36456(yaw + (float) cursorDeltaX * 0.15f);
		method_36457(pitch + (float) cursorDeltaY * 0.15f);
	}

	public float method_5705(float tickDelta) {
		return tickDelta == 1.0f ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw);
	}

	public void method_5847(float headYaw) {
	}

	public void method_5636(float bodyYaw) {
	}

	public float method_17682() {
		return type.method_18386().height();
	}

	public float method_17681() {
		return type.method_18386().width();
	}

	public float method_5751() {
		return method_17682() * 0.85f;
	}

	public double method_23320() {
		return y + method_5751();
	}

	public class_243 method_33571() {
		return new class_243(x, method_23320(), z);
	}

	public class_243 method_5720() {
		return class_243.method_1030(pitch, yaw);
	}

	public class_243 method_5828(float tickDelta) {
		return class_243.method_1030(pitch, method_5705(tickDelta));
	}

	public class_238 method_5829() {
		double w = method_17681() / 2;
		return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
	}

	public double method_5858(class_1297 other) {
		return method_19538().method_1025(other.method_19538());
	}

	public double method_5707(class_243 pos) {
		return method_19538().method_1025(pos);
	}

	public class_243 method_18798() {
		return velocity;
	}

	public void method_18799(class_243 velocity) {
		this.velocity = velocity;
	}

	public void method_5762(double x, double y, double z) {
		velocity = velocity.method_1031(x, y, z);
		field_6037 = true;
	}

	public boolean method_24828() {
		return onGround;
	}

	public boolean method_5740() {
		return noGravity;
	}

	public void method_5875(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean method_5767() {
		return invisible;
	}

	public void method_5648(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean method_5851() {
		return glowing;
	}

	public void method_5834(boolean glowing) {
		this.glowing = glowing;
	}

	/**
	 * Ignored here; Minecraft records the flag.
	 */
	public void method_5803(boolean silent) {
	}

	public boolean method_5655() {
		return invulnerable;
	}

	public void method_5684(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public class_8109 method_48923() {
		return damageSources;
	}

	public boolean method_5643(class_1282 source, float amount) {
		// Returns true unless invulnerable, where Minecraft's base Entity returns false.
		return !invulnerable;
	}

	public class_2561 method_5477() {
		return type.method_5897();
	}

	public boolean method_5805() {
		return !method_31481();
	}

	public boolean method_31481() {
		return removalReason != null;
	}

	public void method_5650(class_5529 reason) {
		if (removalReason != null) return;
		removalReason = reason;
		if (world != null) world.entityRemoved(this);
	}

	public void method_31472() {
		method_5650(class_5529.field_26999);
	}

	/** One game tick: age, then velocity with gravity and a stop on solid ground. */
	public void method_5773() {
		field_6012++;
		field_5982 = yaw;
		// Minecraft's base Entity tick applies no gravity and does not move; that happens in
		// subclasses such as LivingEntity and ItemEntity.
		if (!method_5740()) velocity = velocity.method_1031(0, -0.04, 0);
		if (velocity.method_1027() > 1.0E-7) move();
	}

	private void move() {
		double nx = x + velocity.field_1352, ny = y + velocity.field_1351, nz = z + velocity.field_1350;
		class_2338 below = class_2338.method_49637(nx, ny, nz);
		onGround = false;
		// Only the block at the new position is checked, and only while falling; Minecraft's move
		// also collides with walls and ceilings.
		if (velocity.field_1351 < 0 && world != null && !world.method_8320(below).method_26220(world, below).method_1110()) {
			double top = below.method_10264() + world.method_8320(below).method_26220(world, below).method_1105(class_2350.class_2351.field_11052);
			if (ny < top) {
				ny = top;
				onGround = true;
				velocity = new class_243(velocity.field_1352 * 0.5, 0, velocity.field_1350 * 0.5);
			}
		}
		x = nx;
		y = ny;
		z = nz;
		velocity = velocity.method_18805(0.98, 0.98, 0.98);
	}

	@Override
	public String toString() {
		return String.format("%s #%d at %.1f %.1f %.1f", type, id, x, y, z);
	}

	public enum class_5529 {
		field_26999
	}
}
