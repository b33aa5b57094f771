// Stand-in for Minecraft's ModelPart (1.20.1, intermediary names): a part's pose and its named children; nothing is drawn.
package net.minecraft;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

public final class class_630 {
	public float field_3654;
	public float field_3675;
	public float field_3674;
	public float field_3656;
	public float field_37938 = 1.0F;
	public float field_37939 = 1.0F;
	public float field_37940 = 1.0F;
	private final Map<String, class_630> children;
	private final class_5603 defaultTransform;

	/** Stand-in: built by class_5610 (ModelPartData) from its builder; children keep their order. */
	public class_630(Map<String, class_630> children, class_5603 transform) {
		this.children = Collections.unmodifiableMap(children);
		this.defaultTransform = transform;
		method_41923();
	}

	/** Back to the pose it was built with: pivot and rotation from its transform, scale 1. */
	public void method_41923() {
		field_3656 = defaultTransform.pivotY;
		field_3654 = defaultTransform.pitch;
		field_3675 = defaultTransform.yaw;
		field_3674 = defaultTransform.roll;
		field_37938 = 1.0F;
		field_37939 = 1.0F;
		field_37940 = 1.0F;
	}

	/** This part, then every descendant (depth first). */
	public Stream<class_630> method_32088() {
		return Stream.concat(Stream.of(this), children.values().stream().flatMap(class_630::method_32088));
	}

	/** Stand-in: the named children, in the order they were added. */
	public Map<String, class_630> children() {
		return children;
	}
}
