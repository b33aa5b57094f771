// Stand-in for Minecraft's Vec3d (1.20.1, intermediary names): a double vector.
package net.minecraft;

public class class_243 implements class_2374 {
	public static final class_243 field_1353 = new class_243(0, 0, 0);
	public final double field_1352;
	public final double field_1351;
	public final double field_1350;

	public class_243(double x, double y, double z) {
		field_1352 = x;
		field_1351 = y;
		field_1350 = z;
	}

	public static class_243 method_24953(class_2382 v) {
		return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5);
	}

	public static class_243 method_24954(class_2382 v) {
		return new class_243(v.method_10263(), v.method_10264(), v.method_10260());
	}

	public static class_243 method_24955(class_2382 v) {
		return new class_243(v.method_10263() + 0.5, v.method_10264(), v.method_10260() + 0.5);
	}

	/** The look vector for a pitch and yaw in degrees. */
	public static class_243 method_1030(float pitch, float yaw) {
		// Exact double trigonometry; the game uses its float sine table, so results differ
		// slightly.
		double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
		return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
	}

	public double method_10216() {
		return field_1352;
	}

	public double method_10214() {
		return field_1351;
	}

	public double method_10215() {
		return field_1350;
	}

	public class_243 method_1019(class_243 o) {
		return method_1031(o.field_1352, o.field_1351, o.field_1350);
	}

	public class_243 method_1031(double x, double y, double z) {
		return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
	}

	public class_243 method_1020(class_243 o) {
		return method_1023(o.field_1352, o.field_1351, o.field_1350);
	}

	public class_243 method_1023(double x, double y, double z) {
		return method_1031(-x, -y, -z);
	}

	public class_243 method_1021(double f) {
		return method_18805(f, f, f);
	}

	public class_243 method_18805(double fx, double fy, double fz) {
		return new class_243(field_1352 * fx, field_1351 * fy, field_1350 * fz);
	}

	public double method_1026(class_243 o) {
		return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350;
	}

	public double method_1027() {
		return method_1026(this);
	}

	public double method_1033() {
		return Math.sqrt(method_1027());
	}

	public double method_37268() {
		return field_1352 * field_1352 + field_1350 * field_1350;
	}

	public double method_37267() {
		return Math.sqrt(method_37268());
	}

	public class_243 method_1029() {
		double len = method_1033();
		return len < 1.0E-4 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
	}

	public double method_1028(double x, double y, double z) {
		double dx = field_1352 - x, dy = field_1351 - y, dz = field_1350 - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double method_1025(class_243 o) {
		return method_1028(o.field_1352, o.field_1351, o.field_1350);
	}

	public double method_1022(class_243 o) {
		return Math.sqrt(method_1025(o));
	}

	public class_243 method_35590(class_243 to, double t) {
		return new class_243(field_1352 + (to.field_1352 - field_1352) * t, field_1351 + (to.field_1351 - field_1351) * t,
				field_1350 + (to.field_1350 - field_1350) * t);
	}

	@Override
	public boolean equals(Object o) {
		// Compares with ==, so 0.0 equals -0.0 and NaN never matches; the game compares with
		// Double.compare, where both go the other way.
		return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350);
	}

	@Override
	public String toString() {
		// Rounds to two decimals; the game prints each coordinate in full.
		return String.format("(%.2f, %.2f, %.2f)", field_1352, field_1351, field_1350);
	}
}
