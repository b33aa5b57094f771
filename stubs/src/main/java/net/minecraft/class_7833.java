// Stand-in for Minecraft's RotationAxis (1.20.1, intermediary names): a rotation around an axis as an org.joml.Quaternionf.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
	class_7833 field_40714 = radians -> new Quaternionf().rotationX(radians);
	class_7833 field_40718 = radians -> new Quaternionf().rotationZ(radians);

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
