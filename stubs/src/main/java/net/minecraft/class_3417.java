// Stand-in for Minecraft's SoundEvents (1.20.1, intermediary names): the vanilla sounds the mod plays, registered under their ids (note-block and cave sounds as registry entries, as in the game).
package net.minecraft;

/**
 * Holds only the sounds listed here, while the game's class has many more; each one is registered
 * under the minecraft namespace when this class first loads.
 */
public final class class_3417 {
	private class_3417() {
	}

	// Registry entries (the mod reads them with comp_349()).
	public static final class_6880.class_6883<class_3414> field_14564 = registerReference("ambient.cave"); // AMBIENT_CAVE
	public static final class_6880.class_6883<class_3414> field_15047 = registerReference("block.note_block.basedrum"); // BLOCK_NOTE_BLOCK_BASEDRUM
	public static final class_6880.class_6883<class_3414> field_14624 = registerReference("block.note_block.bass"); // BLOCK_NOTE_BLOCK_BASS
	public static final class_6880.class_6883<class_3414> field_14793 = registerReference("block.note_block.bell"); // BLOCK_NOTE_BLOCK_BELL
	public static final class_6880.class_6883<class_3414> field_15204 = registerReference("block.note_block.hat"); // BLOCK_NOTE_BLOCK_HAT
	public static final class_6880.class_6883<class_3414> field_15015 = registerReference("block.note_block.snare"); // BLOCK_NOTE_BLOCK_SNARE
	public static final class_6880.class_6883<class_3414> field_18311 = registerReference("block.note_block.bit"); // BLOCK_NOTE_BLOCK_BIT

	// Plain sound events.
	public static final class_3414 field_26979 = register("block.amethyst_block.break"); // BLOCK_AMETHYST_BLOCK_BREAK
	public static final class_3414 field_26980 = register("block.amethyst_block.chime"); // BLOCK_AMETHYST_BLOCK_CHIME
	public static final class_3414 field_19344 = register("block.beacon.deactivate"); // BLOCK_BEACON_DEACTIVATE
	public static final class_3414 field_17265 = register("block.bell.use"); // BLOCK_BELL_USE
	public static final class_3414 field_26950 = register("block.calcite.place"); // BLOCK_CALCITE_PLACE
	public static final class_3414 field_15037 = register("block.comparator.click"); // BLOCK_COMPARATOR_CLICK
	public static final class_3414 field_14567 = register("block.iron_door.open"); // BLOCK_IRON_DOOR_OPEN
	public static final class_3414 field_14962 = register("block.lever.click"); // BLOCK_LEVER_CLICK
	public static final class_3414 field_14703 = register("block.portal.trigger"); // BLOCK_PORTAL_TRIGGER
	public static final class_3414 field_14981 = register("block.portal.travel"); // BLOCK_PORTAL_TRAVEL
	public static final class_3414 field_14787 = register("block.redstone_torch.burnout"); // BLOCK_REDSTONE_TORCH_BURNOUT
	public static final class_3414 field_23116 = register("block.respawn_anchor.charge"); // BLOCK_RESPAWN_ANCHOR_CHARGE
	public static final class_3414 field_37333 = register("block.sculk.step"); // BLOCK_SCULK_STEP
	public static final class_3414 field_14921 = register("block.stone.step"); // BLOCK_STONE_STEP
	public static final class_3414 field_15082 = register("block.stone_button.click_on"); // BLOCK_STONE_BUTTON_CLICK_ON
	public static final class_3414 field_14664 = register("block.wooden_door.open"); // BLOCK_WOODEN_DOOR_OPEN
	public static final class_3414 field_14983 = register("block.wool.break"); // BLOCK_WOOL_BREAK
	public static final class_3414 field_15095 = register("entity.elder_guardian.curse"); // ENTITY_ELDER_GUARDIAN_CURSE
	public static final class_3414 field_14879 = register("entity.enderman.stare"); // ENTITY_ENDERMAN_STARE
	public static final class_3414 field_14716 = register("entity.enderman.teleport"); // ENTITY_ENDERMAN_TELEPORT
	public static final class_3414 field_14692 = register("entity.evoker_fangs.attack"); // ENTITY_EVOKER_FANGS_ATTACK
	public static final class_3414 field_20614 = register("entity.generic.eat"); // ENTITY_GENERIC_EAT
	public static final class_3414 field_14958 = register("entity.ghast.scream"); // ENTITY_GHAST_SCREAM
	public static final class_3414 field_21074 = register("entity.hoglin.angry"); // ENTITY_HOGLIN_ANGRY
	public static final class_3414 field_14869 = register("entity.phantom.flap"); // ENTITY_PHANTOM_FLAP
	public static final class_3414 field_21872 = register("entity.piglin.retreat"); // ENTITY_PIGLIN_RETREAT
	public static final class_3414 field_14999 = register("entity.player.attack.knockback"); // ENTITY_PLAYER_ATTACK_KNOCKBACK
	public static final class_3414 field_15194 = register("entity.player.attack.strong"); // ENTITY_PLAYER_ATTACK_STRONG
	public static final class_3414 field_15115 = register("entity.player.hurt"); // ENTITY_PLAYER_HURT
	public static final class_3414 field_15205 = register("entity.player.hurt_drown"); // ENTITY_PLAYER_HURT_DROWN
	public static final class_3414 field_14891 = register("entity.player.levelup"); // ENTITY_PLAYER_LEVELUP
	public static final class_3414 field_14628 = register("entity.sheep.shear"); // ENTITY_SHEEP_SHEAR
	public static final class_3414 field_15181 = register("entity.silverfish.step"); // ENTITY_SILVERFISH_STEP
	public static final class_3414 field_14760 = register("entity.skeleton.step"); // ENTITY_SKELETON_STEP
	public static final class_3414 field_15148 = register("entity.slime.squish"); // ENTITY_SLIME_SQUISH
	public static final class_3414 field_15180 = register("entity.spider.step"); // ENTITY_SPIDER_STEP
	public static final class_3414 field_38062 = register("entity.warden.ambient"); // ENTITY_WARDEN_AMBIENT
	public static final class_3414 field_38065 = register("entity.warden.death"); // ENTITY_WARDEN_DEATH
	public static final class_3414 field_38068 = register("entity.warden.heartbeat"); // ENTITY_WARDEN_HEARTBEAT
	public static final class_3414 field_38074 = register("entity.warden.nearby_closest"); // ENTITY_WARDEN_NEARBY_CLOSEST
	public static final class_3414 field_38075 = register("entity.warden.roar"); // ENTITY_WARDEN_ROAR
	public static final class_3414 field_38076 = register("entity.warden.sniff"); // ENTITY_WARDEN_SNIFF
	public static final class_3414 field_38077 = register("entity.warden.step"); // ENTITY_WARDEN_STEP
	public static final class_3414 field_14562 = register("entity.zombie.attack_wooden_door"); // ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR
	public static final class_3414 field_14573 = register("entity.zombie.step"); // ENTITY_ZOMBIE_STEP
	public static final class_3414 field_23199 = register("item.lodestone_compass.lock"); // ITEM_LODESTONE_COMPASS_LOCK
	public static final class_3414 field_28081 = register("item.spyglass.use"); // ITEM_SPYGLASS_USE
	public static final class_3414 field_14592 = register("music_disc.13"); // MUSIC_DISC_13
	public static final class_3414 field_15039 = register("music_disc.cat"); // MUSIC_DISC_CAT
	public static final class_3414 field_15195 = register("ui.toast.challenge_complete"); // UI_TOAST_CHALLENGE_COMPLETE

	private static class_3414 register(String id) {
		return class_2378.method_10230(class_7923.field_41172, new class_2960("minecraft", id),
				class_3414.method_47908(new class_2960("minecraft", id)));
	}

	private static class_6880.class_6883<class_3414> registerReference(String id) {
		class_3414 sound = register(id);
		return new class_6880.class_6883<>(sound);
	}
}
