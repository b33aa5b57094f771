/*
 * Runs the client-side scenes of three dream worlds from two callbacks that register() installs: a
 * per-tick client callback and a HUD render callback. Each unpaused tick checks which dream the
 * current world is and updates that scene, or tears it down when the world is elsewhere. In the
 * hallucination a growing ring of monsters dances around the player and later closes in; in
 * paradise eight fake players wander, jog, duel and chat, beside one character that talk() opens a
 * dialogue for; the chess hall only keeps its track playing. All state sits in static fields
 * shared by tick, the HUD arrow and talk(), and RealmClient.fear() scales the hallucination's
 * shader, fog, music pitch and dancers.
 */
package com.talbenia.client.dream;

import com.talbenia.TalbeNia;
import com.talbenia.client.ClientMonsters;
import com.talbenia.client.ScreenEffects;
import com.talbenia.client.lore.LoreReader;
import com.talbenia.dream.DreamWorld;
import com.talbenia.dream.Hallucination;
import com.talbenia.dream.Paradise;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.item.DreamItems;
import com.talbenia.sound.ModSounds;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * Client side of the hallucination, paradise and chess hall dreams.
 */
@Environment(EnvType.CLIENT)
public final class HallucinationDreamClient {
    private HallucinationDreamClient() {}

    /**
     * Shared by dancer spawn angles, friend placement and phases, wander retargeting, duel swings
     * and chat timing.
     */
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Handed out in order, so dancer n gets DANCERS[n % 8] and the ninth dancer repeats the first
     * kind.
     */
    private static final MonsterKind[] DANCERS = {MonsterKind.SHAGGY, MonsterKind.KEYHOLE,
            MonsterKind.WISHBONE, MonsterKind.STILTS, MonsterKind.DRIPPER, MonsterKind.LEANER,
            MonsterKind.CRAWLING_EYE, MonsterKind.SPIDER_TOWER};

    /**
     * Friend i takes NAMES[i % 8]; with eight friends each gets a different name.
     */
    private static final String[] NAMES = {"xX_Nagibator_Xx", "Dimon2009", "PvP_Master",
            "Kotik_Mur", "Steve_2016", "CraftBoy", "SkyWarsKing", "Nastya_Kawaii"};

    /** The character in paradise who can be talked to. */
    @Nullable
    private static class_745 npc;

    /**
     * The list index sets each dancer's place on the ring and its animation phase; clearDancers
     * empties it.
     */
    private static final List<SleepMonsterEntity> DANCING = new ArrayList<>();
    /**
     * Filled up to eight on the first paradise tick and emptied by clearFriends.
     */
    private static final List<Friend> FRIENDS = new ArrayList<>();
    /**
     * Looping hallucination track, null while none has been started.
     */
    @Nullable
    private static Music music;
    /**
     * Counts unpaused ticks and is never reset, so it drives every animation phase and the chat
     * schedule across dreams.
     */
    private static int tick;
    /**
     * Starts at 0, so the first paradise tick posts a chat line at once.
     */
    private static int nextChat;
    @Nullable
    private static FadingMusic chessMusic;
    @Nullable
    private static FadingMusic heaven;

    /** Arrow pointing toward the character in paradise who can be talked to. */
    private static final class_2960 ARROW =
            TalbeNia.id("textures/gui/arrow.png");

    /**
     * Call once during client setup; a second call would run tick twice per client tick.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(HallucinationDreamClient::tick);
        HudRenderCallback.EVENT.register(HallucinationDreamClient::arrow);
    }

    @Nullable
    public static class_2960 shader() {
        // Returns the desaturate effect or null, the null meaning no screen effect.
        class_310 client = class_310.method_1551();
        // Only active in the hallucination and only once fear() reaches 45.
        return client.field_1687 != null && DreamWorld.isHallucination(client.field_1687)
                && RealmClient.fear() >= 45 ? ScreenEffects.DESATURATE : null;
    }

    /** Fog colour, fading toward grey as the realm value rises. */
    @Nullable
    static float[] fogColor() {
        // fear 0 gives (1.0, 0.72, 0.95); fear 50 gives grey 0.5 and (0.725, 0.585, 0.7); fear 100
        // gives flat grey 0.45.
        float grey = RealmClient.fear() / 100F;
        return new float[]{
                class_3532.method_16439(grey, 1.0F, 0.45F),
                class_3532.method_16439(grey, 0.72F, 0.45F),
                class_3532.method_16439(grey, 0.95F, 0.45F)};
    }

    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        // Without a player or world all entities and music are dropped, so nothing from an old
        // world carries over.
        if (player == null || world == null) {
            clear();
            return;
        }
        // Returns before tick++ so pausing freezes every animation and timer.
        if (client.method_1493()) return;
        tick++;
        // Each dream has its own teardown branch, so leaving one dream releases its entities even
        // while entering another.
        if (DreamWorld.isHallucination(world)) {
            hallucination(client, world, player);
        } else {
            clearDancers();
        }
        if (DreamWorld.isParadise(world)) {
            paradise(client, world, player);
        } else {
            clearFriends();
        }
        if (DreamWorld.isChessHall(world)) {
            // Silences the regular background music every tick so only the dream track is heard.
            client.method_1538().method_4859();
            if (chessMusic == null || !client.method_1483().method_4877(chessMusic)) {
                // The track is started only when the sound manager resolves the event's id;
                // otherwise the check repeats next tick.
                if (client.method_1483()
                        .method_4869(ModSounds.CHESS_MUSIC.method_14833()) != null) {
                    chessMusic = new FadingMusic(ModSounds.CHESS_MUSIC, 0.7F);
                    client.method_1483().method_4873(chessMusic);
                }
            }
        } else if (chessMusic != null) {
            // Fades out and forgets the track; a later visit creates a fresh one.
            chessMusic.fadeOut();
            chessMusic = null;
        }
    }

    private static void hallucination(class_310 client, class_638 world,
            class_746 player) {
        float grey = RealmClient.fear() / 100F;
        client.method_1538().method_4859();
        // Restarts the track whenever it is missing or has stopped playing.
        if (music == null || !client.method_1483().method_4877(music)) {
            music = new Music(class_3417.field_15039, 0.6F);
            client.method_1483().method_4873(music);
        }
        // Pitch falls from 1.0 at fear 0 to 0.5 at fear 100; at fear 45 it is 0.775.
        music.setPitch(class_3532.method_16439(grey, 1.0F, 0.5F));

        // The count only grows while the dream lasts. At fear() = 45, grey is 0.45 and 8 + 3 = 11
        // dancers; at 100 there are 16. Kinds cycle through DANCERS by index.
        int wanted = 8 + (int) (grey * 8);
        while (DANCING.size() < wanted) {
            SleepMonsterEntity dancer = ClientMonsters.spawn(world,
                    DANCERS[DANCING.size() % DANCERS.length]);
            // New dancers appear 25 blocks away at a random angle and slide into the ring through
            // the 30% step below.
            double a = RANDOM.method_43058() * Math.PI * 2;
            dancer.method_5808(player.method_23317() + Math.cos(a) * 25, Hallucination.FLOOR_Y,
                    player.method_23321() + Math.sin(a) * 25, 0, 0);
            DANCING.add(dancer);
        }
        boolean turned = grey >= 0.7F; // they stop dancing and notice the player
        for (int i = 0; i < DANCING.size(); i++) {
            SleepMonsterEntity dancer = DANCING.get(i);
            // Keeps the last scale so the two values can be blended between ticks.
            dancer.prevVisualScale = dancer.visualScale;
            // At grey 0.5 the scale is 1.3 pulsing by 0.15; at grey 1 it is 1.6 pulsing by 0.3.
            dancer.visualScale = (float) (1.0 + grey * 0.6 + Math.sin(tick * 0.3 + i * 1.7) * 0.3 * grey);
            if (!turned) {
                // Dancers are evenly spaced and the ring turns 0.03 radians a tick, about 209
                // ticks per turn.
                double angle = i * Math.PI * 2 / DANCING.size() + tick * 0.03;
                // Radius shrinks from 7 toward 2.5 as grey rises (4.975 at grey 0.45), wobbling by
                // 1.2.
                double radius = class_3532.method_16436(grey, 7.0, 2.5)
                        + 1.2 * Math.sin(tick * 0.05 + i);
                class_243 goal = new class_243(
                        player.method_23317() + Math.cos(angle) * radius,
                        Hallucination.FLOOR_Y + Math.abs(Math.sin(tick * 0.25 + i)) * 0.6,
                        player.method_23321() + Math.sin(angle) * radius);
                // Moves 30% of the remaining distance each tick, so dancers ease toward their ring
                // slot instead of jumping.
                dancer.method_33574(dancer.method_19538().method_35590(goal, 0.3));
                // Spins 12 degrees a tick, each dancer 45 degrees ahead of the previous one.
                float spin = (tick * 12 + i * 45) % 360;
                dancer.method_36456(spin);
                dancer.method_5636(spin);
                dancer.method_5847(spin);
            } else {
                class_243 to = player.method_19538().method_1020(dancer.method_19538());
                // Speed is 0.04 at grey 0.7 and 0.115 at grey 1.0.
                double speed = 0.04 + (grey - 0.7) * 0.25;
                // Dancers stop once within 1.6 blocks horizontally; the step is flattened and
                // normalized, and height stays on the floor.
                if (to.method_37267() > 1.6) {
                    class_243 step = to.method_18805(1, 0, 1).method_1029().method_1021(speed);
                    dancer.method_5814(dancer.method_23317() + step.field_1352, Hallucination.FLOOR_Y,
                            dancer.method_23321() + step.field_1350);
                }
                ClientMonsters.lookAt(dancer, player.method_23317(),
                        player.method_23320(), player.method_23321());
            }
            dancer.method_29242(false);
        }
    }

    // === paradise: friends ====================================================

    @Environment(EnvType.CLIENT)
    private static final class Friend {
        /**
         * The fake player this entry animates.
         */
        final class_745 entity;
        /**
         * 0 wanders, 1 jogs and hops around a fixed point, 2 duels its pair partner.
         */
        final int mode;
        /**
         * Current wander target for mode 0, the circle centre for mode 1; duelists ignore it.
         */
        class_243 goal;
        double phase;

        Friend(class_745 entity, int mode, class_243 goal) {
            this.entity = entity;
            this.mode = mode;
            this.goal = goal;
            // A random start angle keeps circling friends out of step.
            this.phase = RANDOM.method_43058() * Math.PI * 2;
        }
    }

    private static void paradise(class_310 client, class_638 world,
            class_746 player) {
        client.method_1538().method_4859();
        if (heaven == null || !client.method_1483().method_4877(heaven)) {
            if (client.method_1483()
                    .method_4869(ModSounds.PARADISE_MUSIC.method_14833()) != null) {
                heaven = new FadingMusic(ModSounds.PARADISE_MUSIC, 0.6F);
                client.method_1483().method_4873(heaven);
            }
        }
        // Every friend is pinned to this height each tick unless hopping.
        int ground = Paradise.FLOOR_Y;

        // the character the HUD arrow points to

        npc(client, world, player);

        // Runs only until eight exist; the modes come out as 0, 1, 2, 2, 0, 1, 2, 2: two
        // wanderers, two joggers and two duel pairs.
        while (FRIENDS.size() < 8) {
            int i = FRIENDS.size();
            class_745 entity = new class_745(world, new GameProfile(
                    UUID.randomUUID(), NAMES[i % NAMES.length]));
            // Fixed negative ids, -3000000 to -3000007, kept apart from the npc's -3100000.
            entity.method_5838(-3000000 - i);
            class_243 at = new class_243(
                    player.method_23317() + RANDOM.method_43058() * 30 - 15, ground,
                    player.method_23321() + RANDOM.method_43058() * 30 - 15);
            // Friends 3 and 7 stand 1.6 blocks along x from friends 2 and 6, so each duel pair
            // starts side by side.
            if (i % 4 == 3 && !FRIENDS.isEmpty()) {
                at = FRIENDS.get(i - 1).entity.method_19538().method_1031(1.6, 0, 0);
            }
            entity.method_5808(at.field_1352, ground, at.field_1350, 0, 0);
            // Held items cycle by i % 5, so friends 5 to 7 repeat the first three items.
            class_1792[] held = {class_1802.field_8880, class_1802.field_8423,
                    class_1802.field_17534, class_1802.field_8491, class_1802.field_8162};
            entity.method_5673(class_1304.field_6173, new class_1799(held[i % held.length]));
            world.method_2942(entity.method_5628(), entity);
            FRIENDS.add(new Friend(entity, i % 4 == 2 || i % 4 == 3 ? 2 : i % 2, at));
        }

        for (int i = 0; i < FRIENDS.size(); i++) {
            Friend friend = FRIENDS.get(i);
            class_745 e = friend.entity;
            double y = ground;
            class_243 look = null;
            switch (friend.mode) {
                case 0 -> {
                    // Retargets when within one block horizontally of the goal, or by a 1-in-300
                    // chance each tick, to a point within 25 blocks of the player.
                    if (e.method_19538().method_1028(
                            friend.goal.field_1352, e.method_23318(),
                            friend.goal.field_1350) < 1.0
                            || RANDOM.method_43048(300) == 0) {
                        friend.goal = new class_243(
                                player.method_23317() + RANDOM.method_43058() * 50 - 25,
                                ground,
                                player.method_23321() + RANDOM.method_43058() * 50 - 25);
                    }
                    look = walk(e, friend.goal, 0.12);
                }
                case 1 -> {
                    // 0.04 radians a tick is about 157 ticks per lap of radius 5 around the spawn
                    // point.
                    friend.phase += 0.04;
                    class_243 goal = friend.goal.method_1031(
                            Math.cos(friend.phase) * 5, 0, Math.sin(friend.phase) * 5);
                    look = walk(e, goal, 0.22);
                    // Hops up to 1.1 blocks only on the positive half of the sine.
                    y = ground + Math.max(0, Math.sin(tick * 0.35 + i)) * 1.1;
                }
                default -> { // duelists
                    // Even indexes pair with the next friend (or the previous one at the list
                    // end), odd with the previous: 2 with 3, 6 with 7.
                    Friend other = FRIENDS.get(i % 2 == 0 ? (i + 1 < FRIENDS.size() ? i + 1 : i - 1)
                            : i - 1);
                    look = other.entity.method_19538().method_1020(e.method_19538());
                    if (RANDOM.method_43048(60) == 0) {
                        e.method_6104(class_1268.field_5808);
                    }
                }
            }
            // Resets height after walk, which keeps the entity's own y.
            e.method_5814(e.method_23317(), y, e.method_23321());
            // Skips turning when the horizontal offset is under 0.01, where atan2 would snap the
            // yaw; looking toward +z gives atan2 90 and yaw 0.
            if (look != null && look.method_37268() > 1.0E-4) {
                float yaw = (float) Math.toDegrees(Math.atan2(look.field_1350, look.field_1352)) - 90;
                e.method_36456(yaw);
                e.method_5636(yaw);
                e.method_5847(yaw);
            }
            e.method_29242(false);
        }

        // chat messages from the friends
        if (tick >= nextChat) {
            // The next message comes 160 to 459 ticks later.
            nextChat = tick + 160 + RANDOM.method_43048(300);
            Friend speaker = FRIENDS.get(RANDOM.method_43048(FRIENDS.size()));
            String name = speaker.entity.method_7334().getName();
            // Picks one of 24 translated lines, passing the player's name as the argument.
            int line = 1 + RANDOM.method_43048(24);
            client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + name + "> ")
                    .method_10852(class_2561.method_43469(
                            "dream.dont-try-to-sleep.paradise.chat." + line,
                            player.method_5477())));
        }
    }

    /** Steps an entity toward the goal; returns the remaining delta for facing. */
    private static class_243 walk(class_745 e, class_243 goal, double speed) {
        // Horizontal offset only; height is left to the caller.
        class_243 step = goal.method_1020(e.method_19538()).method_18805(1, 0, 1);
        // Closer than one step it returns the offset without moving, so the entity halts short of
        // the goal instead of overshooting.
        if (step.method_1033() < speed) return step;
        step = step.method_1029().method_1021(speed);
        e.method_5814(e.method_23317() + step.field_1352, e.method_23318(),
                e.method_23321() + step.field_1350);
        return step;
    }

    private static void clearDancers() {
        DANCING.forEach(ClientMonsters::remove);
        DANCING.clear();
        if (music != null) {
            music.done();
            music = null;
        }
    }

    private static void npc(class_310 client, class_638 world,
            class_746 player) {
        // With no target no character is made, and the HUD arrow stays hidden.
        class_2338 at = RealmClient.target();
        if (at == null) return;
        // Created and placed at the block centre once; later target changes do not move it.
        if (npc == null) {
            String lang = client.method_1526().method_4669();
            // Any language code starting with "ru" selects the first of the two names.
            boolean ru = lang.startsWith("ru");
            npc = new class_745(world, new GameProfile(UUID.randomUUID(), ru ? "Игрок" : "Player"));
            npc.method_5838(-3100000);
            npc.method_5808(at.method_10263() + 0.5, at.method_10264(),
                    at.method_10260() + 0.5, 0, 0);
            world.method_2942(npc.method_5628(), npc);
        }
        // face the player
        class_243 to = player.method_33571().method_1020(npc.method_33571());
        float yaw = (float) Math.toDegrees(Math.atan2(to.field_1350, to.field_1352)) - 90;
        npc.method_36456(yaw);
        npc.method_5636(yaw);
        npc.method_5847(yaw);
        npc.method_36457((float) -Math.toDegrees(Math.atan2(to.field_1351, to.method_37267())));
    }

    private static void arrow(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Hidden without a character or player, or while the option field_1842 is set.
        if (npc == null || player == null || client.field_1690.field_1842) return;
        class_243 to = npc.method_19538().method_1020(player.method_19538());
        double distance = to.method_37267();
        // Hidden within 4 blocks, where the character is plainly in view.
        if (distance < 4) return;

        float facing = (float) Math.toDegrees(Math.atan2(to.field_1350, to.field_1352)) - 90;
        // Bearing is the target's yaw minus the player's interpolated yaw, wrapped to -180..180; 0
        // points the arrow straight up.
        float bearing = class_3532.method_15393(facing - player.method_5705(tickDelta));
        int cx = context.method_51421() / 2;
        int cy = 26;
        class_4587 matrices = context.method_51448();
        // Push and pop enclose the rotation and bob so the label below is drawn unrotated.
        matrices.method_22903();
        matrices.method_46416(cx, cy, 0);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(bearing));
        // Bobs 1.5 pixels up and down, driven by the player's age plus tickDelta.
        float bob = (float) Math.sin((player.field_6012 + tickDelta) * 0.25) * 1.5F;
        matrices.method_46416(0, -bob, 0);
        // The 16 by 18 texture is drawn twice its size, centred on the pivot.
        context.method_25293(ARROW, -16, -18, 32, 36, 0, 0, 16, 18, 16, 18);
        matrices.method_22909();
        // Distance is truncated to whole metres.
        class_2561 label = class_2561.method_43470(npc.method_7334().getName()
                + "  " + (int) distance + " m");
        context.method_27534(client.field_1772, label, cx, cy + 22, 0xFFFFE9A8);
    }

    /** @return whether the interaction was handled (a dialogue screen was opened). */
    public static boolean talk(class_1297 entity) {
        // Identity check: only the exact paradise character counts.
        if (npc == null || entity != npc) return false;
        // The flag is true once every memory fragment has been found.
        class_310.method_1551().method_1507(new DialogueScreen(
                LoreReader.fragmentsFound() >= DreamItems.MemoryFragment.FRAGMENTS));
        return true;
    }

    private static void clearFriends() {
        if (npc != null) {
            if (npc.method_37908() instanceof class_638 world) {
                world.method_2945(npc.method_5628(), class_1297.class_5529.field_26999);
            }
            // Cleared so the next paradise visit creates a new character at the current target.
            npc = null;
        }
        if (heaven != null) {
            heaven.fadeOut();
            heaven = null;
        }
        for (Friend friend : FRIENDS) {
            if (friend.entity.method_37908() instanceof class_638 world) {
                world.method_2945(friend.entity.method_5628(), class_1297.class_5529.field_26999);
            }
        }
        FRIENDS.clear();
    }

    /**
     * Drops both dreams' entities and tracks.
     */
    private static void clear() {
        clearDancers();
        clearFriends();
    }

    /** Sound that ends on demand. */
    @Environment(EnvType.CLIENT)
    private static final class Music extends class_1101 {
        Music(class_3414 sound, float volume) {
            // Built with the sound's own random source.
            super(sound, class_3419.field_15250, class_1113.method_43221());
            // Loops with no delay at the given volume.
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_18936 = true;
            this.field_5440 = class_1113.class_1114.field_5478;
            this.field_5442 = volume;
        }

        /**
         * Left empty so only done() and setPitch change the sound.
         */
        @Override
        public void method_16896() {
            // manual control only
        }

        void done() {
            // Marks the sound finished so the sound system stops it.
            method_24876();
        }

        void setPitch(float value) {
            this.field_5441 = value;
        }
    }
}
