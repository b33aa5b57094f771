package com.talbenia.client.model;

import com.talbenia.entity.SleepMonsterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_5597;
import net.minecraft.class_630;

/**
 * One model, animated by part-name recognition so every shape gets idle and
 * locomotion motion without an animation file:
 *  - numbered eyes blink, each on its own rhythm
 *  - leg and arm parts swing with the walk cycle; spider legs step in two groups
 *  - the body rocks, sways and breathes; wings flap
 *  - tentacles and the head keep moving even while the monster stands still
 */
@Environment(EnvType.CLIENT)
public class MonsterModel extends class_5597<SleepMonsterEntity> {
	/**
	 * This is the frequency factor applied to limbAngle for every walk-cycle cosine below.
	 */
	private static final float WALK = 0.6662F;
	private static final float PI = (float) Math.PI;

	private final class_630 root;
	private final class_630 head;
	private final class_630 body;
	private final List<class_630> eyes;
	private final List<class_630> legs;
	private final List<class_630> arms;
	private final List<class_630> spiderLegs;
	private final List<class_630> tentacles;
	private final List<class_630> tentacleTips;
	private final List<class_630> wings;

	public MonsterModel(class_630 root) {
		this.root = root;
		// Head and body may be absent; a null part just skips its animation block.
		this.head = this.method_41909("head").orElse(null);
		this.body = this.method_41909("body").orElse(null);
		this.eyes = numbered("eye_");
		this.legs = numbered("leg_");
		this.arms = numbered("arm_");
		this.spiderLegs = numbered("spider_leg_");
		this.tentacles = numbered("tentacle_");
		// Tips pair with tentacles by index, not by name nesting.
		this.tentacleTips = numbered("tentacle_tip_");
		this.wings = numbered("wing_");
	}

	/** Collects consecutively numbered parts (prefix + 0, prefix + 1, ...). */
	private List<class_630> numbered(String prefix) {
		List<class_630> parts = new ArrayList<>();
		// The search stops at the first missing index, so with eye_0 and eye_2 only eye_0 is
		// found.
		for (int i = 0; ; i++) {
			Optional<class_630> part = this.method_41909(prefix + i);
			if (part.isEmpty()) {
				return parts;
			}
			parts.add(part.get());
		}
	}

	@Override
	public class_630 method_32008() {
		return this.root;
	}

	@Override
	public void method_2819(SleepMonsterEntity entity, float limbAngle, float limbDistance, float age,
			float headYaw, float headPitch) {
		// Every part goes back to its default pose first, because all changes below use += and
		// would otherwise build up every frame.
		this.root.method_32088().forEach(class_630::method_41923);
		// per-entity offset so several monsters don't breathe and blink in sync
		float t = age + ((entity.method_5628() * 37) % 200);
		// t already includes the per-entity offset; for example, id 7 gives 7 * 37 % 200 = 59
		// ticks.
		float swing = limbAngle * WALK;

		if (this.head != null) {
			// Yaw is clamped to plus or minus 50 degrees and converted to radians (0.017453292 =
			// pi / 180). Pitch follows at half strength.
			this.head.field_3675 += class_3532.method_15363(headYaw, -50.0F, 50.0F) * 0.017453292F;
			this.head.field_3654 += headPitch * 0.5F * 0.017453292F;
			// The difference is used as the blend factor between the previous and current visual
			// head pitch, which are added without conversion.
			float tickDelta = age - entity.field_6012;
			this.head.field_3654 += class_3532.method_16439(tickDelta,
					entity.prevVisualHeadPitch, entity.visualHeadPitch);
			this.head.field_3674 += class_3532.method_15374(t * 0.03F) * 0.08F;
		}

		if (this.body != null) {
			this.body.field_3674 += class_3532.method_15374(t * 0.05F) * 0.03F;
			this.body.field_3654 += class_3532.method_15374(t * 0.04F + 1.0F) * 0.02F;
			float breath = class_3532.method_15374(t * 0.08F) * 0.015F;
			// The same breathing amount goes to two scale axes, peaking at plus or minus 0.015.
			this.body.field_37938 += breath;
			this.body.field_37940 += breath;
			if (!this.wings.isEmpty()) {
				// bob the body with the wing beat
				this.body.field_3656 -= class_3532.method_15362(t * 0.3F) * 1.5F;
			}
		}

		// eyes blink (squash vertically) at different rhythms
		for (int i = 0; i < this.eyes.size(); i++) {
			// Eye i flicks for 6 ticks every 110 + 17i ticks, shifted by 53i. Eye 1 blinks every
			// 127 ticks, and at the peak its scale drops by 0.92.
			this.eyes.get(i).field_37939 -= pulse(t + i * 53, 110 + i * 17, 6.0F) * 0.92F;
		}

		for (int i = 0; i < this.legs.size(); i++) {
			// Even and odd legs are half a cycle apart.
			this.legs.get(i).field_3654 += class_3532.method_15362(swing + (i % 2) * PI)
					* 0.6F * limbDistance;
		}

		for (int i = 0; i < this.arms.size(); i++) {
			class_630 arm = this.arms.get(i);
			// swing opposite to the leg with the same index
			arm.field_3654 += class_3532.method_15362(swing + ((i + 1) % 2) * PI)
					* 0.4F * limbDistance;
			arm.field_3654 += class_3532.method_15374(t * 0.06F + i) * 0.06F;
			arm.field_3674 += class_3532.method_15362(t * 0.045F + i * 2) * 0.04F;
		}

		for (int i = 0; i < this.spiderLegs.size(); i++) {
			class_630 leg = this.spiderLegs.get(i);
			// legs 0 and 3 step together, the others in opposite phase
			float phase = swing * 2.0F + ((i == 0 || i == 3) ? 0.0F : PI);
			leg.field_3675 += class_3532.method_15362(phase) * 0.35F * limbDistance;
			// Lift happens only on the positive half of the step, plus an 8-tick twitch every 90
			// ticks. Legs 0 and 1 bend the opposite way from the rest.
			float lift = Math.max(0.0F, class_3532.method_15374(phase)) * 0.4F * limbDistance
					+ pulse(t + i * 41, 90.0F, 8.0F) * 0.15F;
			leg.field_3674 += i < 2 ? -lift : lift;
		}

		for (int i = 0; i < this.tentacles.size(); i++) {
			float wave = t * 0.12F + i * 1.1F;
			// Each tentacle sits pi / 3 further along the walk cycle, so six tentacles span one
			// full cycle.
			float walk = class_3532.method_15362(swing + i * PI / 3.0F) * 0.5F * limbDistance;
			this.tentacles.get(i).field_3654 += class_3532.method_15374(wave) * 0.12F + walk;
			this.tentacles.get(i).field_3674 += class_3532.method_15362(wave * 0.8F) * 0.1F;
			// Tips without a matching tentacle are never moved. The tips lag the tentacle wave by
			// 0.9 radians.
			if (i < this.tentacleTips.size()) {
				this.tentacleTips.get(i).field_3654 += class_3532.method_15374(wave - 0.9F)
						* 0.25F + walk * 0.5F;
				this.tentacleTips.get(i).field_3674 += class_3532.method_15362(wave * 0.8F - 0.9F)
						* 0.15F;
			}
		}

		for (int i = 0; i < this.wings.size(); i++) {
			// full stroke on the positive half, shallower stroke on the negative half
			float flap = class_3532.method_15374(t * 0.3F);
			flap = flap > 0.0F ? flap : flap * 0.6F;
			// Wing 0 turns one way and every other wing the opposite way, so with more than two
			// wings all but the first move together.
			this.wings.get(i).field_3675 += flap * 0.7F * (i == 0 ? 1 : -1);
			this.wings.get(i).field_3674 += class_3532.method_15362(t * 0.3F) * 0.12F * (i == 0 ? -1 : 1);
		}
	}

	/** A short peak every period ticks: 0 most of the time, sin-shaped flick. */
	private static float pulse(float t, float period, float length) {
		// With period 110 and length 6, t = 223 gives local 3 and sin(pi / 2) = 1, which is the
		// peak.
		float local = t % period;
		return local < length ? class_3532.method_15374(local / length * PI) : 0.0F;
	}
}
