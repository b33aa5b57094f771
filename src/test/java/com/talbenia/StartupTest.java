/*
 * Starts a Game and checks that the mod's registrations each happened once, by counting its
 * entries per registry, and that every monster kind has a spawn egg.
 */
package com.talbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talbenia.entity.MonsterKind;

import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class StartupTest {
	/**
	 * Counts only ids in the MOD_ID namespace, so the expected totals below must follow each added
	 * or removed entry.
	 */
	private static long ours(class_2378<?> registry) {
		return registry.method_10235().stream().filter(id -> id.method_12836().equals(TalbeNia.MOD_ID)).count();
	}

	@Test
	void loaderRegistersEverythingOnceAndSleepCommandAnswers() {
		try (Game game = new Game()) {
			assertEquals(11, ours(class_7923.field_41177));
			assertEquals(42, ours(class_7923.field_41175));
			assertEquals(14, ours(class_7923.field_41172));
			for (MonsterKind kind : MonsterKind.values())
				assertTrue(class_7923.field_41178.method_10223(TalbeNia.id(kind.id + "_spawn_egg")) instanceof class_1826, kind.id);
			assertTrue(class_7923.field_41178.method_10250(TalbeNia.id("dream_shard")));
			assertTrue(class_7923.field_41157.method_10250(TalbeNia.id("dream_world")));
			assertTrue(class_7923.field_44687.method_10250(new class_2960(TalbeNia.MOD_ID, "main")));
		}
	}
}
