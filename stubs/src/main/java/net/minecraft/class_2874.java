// Stand-in for Minecraft's DimensionType (1.20.1, intermediary names): the flags and heights of a dimension.
package net.minecraft;

import java.util.OptionalLong;

/**
 * Holds fewer fields than Minecraft's DimensionType, which also has logical height, infiniburn,
 * effects and monster settings.
 */
public record class_2874(OptionalLong comp_641, boolean comp_642, boolean comp_643, boolean comp_644, boolean comp_645,
		double comp_646, boolean comp_647, boolean comp_648, int comp_651, int comp_652, float comp_656) {
	public static final class_2874 OVERWORLD = new class_2874(OptionalLong.empty(), true, false, false, true, 1.0, true, false, -64, 384, 0.0f);

	public static class_2874 fromJson(com.google.gson.JsonObject j) {
		return new class_2874(j.has("fixed_time") ? OptionalLong.of(j.get("fixed_time").getAsLong()) : OptionalLong.empty(),
				j.get("has_skylight").getAsBoolean(), j.get("has_ceiling").getAsBoolean(), j.get("ultrawarm").getAsBoolean(),
				j.get("natural").getAsBoolean(), j.get("coordinate_scale").getAsDouble(), j.get("bed_works").getAsBoolean(),
				j.get("respawn_anchor_works").getAsBoolean(), j.get("min_y").getAsInt(), j.get("height").getAsInt(),
				j.get("ambient_light").getAsFloat());
	}
}
