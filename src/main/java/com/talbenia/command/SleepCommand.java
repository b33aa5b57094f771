/*
 * Registers the /sleep command tree and sends each subcommand to the dream, paralysis, sleepwalk,
 * insomnia or progress managers, or spawns monsters in front of the caller. Brigadier parses and
 * range-checks every argument before the matching private handler runs, so handlers only see
 * values inside the declared bounds. Handlers get the calling player through method_9207, which
 * can throw the declared CommandSyntaxException. The two spawn handlers share flatLook and spawn:
 * the caller's look direction is flattened to the horizontal plane, and monsters are placed along
 * or across it, turned to face back toward the caller.
 */
package com.talbenia.command;

import com.talbenia.dream.DreamManager;
import com.talbenia.dream.DreamState;
import com.talbenia.dream.DreamWorld;
import com.talbenia.entity.MonsterKind;
import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.insomnia.InsomniaManager;
import com.talbenia.lore.Achievements;
import com.talbenia.lore.Progress;
import com.talbenia.paralysis.ParalysisManager;
import com.talbenia.paralysis.ParalysisScenario;
import com.talbenia.paralysis.SleepwalkManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** {@code /sleep <spawn | paralysis | dream | world | wake | reset | sleepwalk | insomnia>}. */
public final class SleepCommand {
    /**
     * Thrown from paralysis when the typed word matches no scenario id, so Brigadier reports it as
     * an ordinary command error.
     */
    private static final SimpleCommandExceptionType UNKNOWN_SCENARIO = new SimpleCommandExceptionType(
        class_2561.method_43471("commands.dont-try-to-sleep.paralysis.unknown"));
    /**
     * Upper bound of the world tp argument only; worldTp still checks the real size of
     * DreamWorld.ALL, because that list may hold fewer worlds.
     */
    private static final int DREAM_WORLDS = 10;

    private SleepCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The permission-level-2 check on the root covers every subcommand. Monster numbers are
        // 1-based, up to the MonsterKind count. Dream without seconds passes -1 to mean leave the
        // timer unchanged. Insomnia accepts 0 through LEVEL_TICKS.length inclusive.
        dispatcher.register(class_2170.method_9247("sleep")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("spawn")
                .then(class_2170.method_9247("all").executes(ctx -> spawnAll(ctx.getSource())))
                .then(class_2170.method_9244("monster", IntegerArgumentType.integer(1, MonsterKind.values().length))
                    .executes(ctx -> spawnOne(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "monster")))))
            .then(class_2170.method_9247("paralysis")
                .executes(ctx -> paralysis(ctx.getSource(), null))
                .then(class_2170.method_9244("scenario", StringArgumentType.word())
                    .suggests((ctx, builder) -> class_2172.method_9264(
                        Arrays.stream(ParalysisScenario.values()).map(ParalysisScenario::id), builder))
                    .executes(ctx -> paralysis(ctx.getSource(), StringArgumentType.getString(ctx, "scenario")))))
            .then(class_2170.method_9247("dream")
                .executes(ctx -> dream(ctx.getSource(), -1))
                .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                    .executes(ctx -> dream(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "seconds")))))
            .then(class_2170.method_9247("world")
                .then(class_2170.method_9247("tp")
                    .then(class_2170.method_9244("world", IntegerArgumentType.integer(1, DREAM_WORLDS))
                        .executes(ctx -> worldTp(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "world"))))))
            .then(class_2170.method_9247("wake").executes(ctx -> {
                // Uses the white fade, while reset wakes with the black fade.
                DreamManager.wake(ctx.getSource().method_9207(), DreamManager.FADE_WHITE);
                return 1;
            }))
            .then(class_2170.method_9247("reset").executes(ctx -> reset(ctx.getSource())))
            .then(class_2170.method_9247("sleepwalk").executes(ctx -> sleepwalk(ctx.getSource())))
            .then(class_2170.method_9247("insomnia")
                .then(class_2170.method_9244("level", IntegerArgumentType.integer(0, InsomniaManager.LEVEL_TICKS.length))
                    .executes(ctx -> insomnia(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "level"))))));
    }

    /** Wipes the caller's lore progress, revokes its achievements and forgets its dream state. */
    private static int reset(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Waking runs before the progress wipe and before DreamState forgets the player, so the
        // dream exit still sees the player's stored state.
        if (DreamManager.isDreaming(player)) DreamManager.wake(player, DreamManager.FADE_BLACK);   // leave a dream first
        Progress.reset(player);
        Achievements.revokeAll(player);
        DreamState.get(source.method_9211()).forget(player.method_5667());
        source.method_9226(() -> class_2561.method_43471("commands.dont-try-to-sleep.reset"), true);
        return 1;
    }

    private static int worldTp(class_2168 source, int world) throws CommandSyntaxException {
        // The world number is 1-based: with two worlds loaded, world 3 reports missing and returns
        // 0, while world 1 maps to index 0.
        if (world > DreamWorld.ALL.size()) {
            source.method_9213(class_2561.method_43469(
                "commands.dont-try-to-sleep.world.missing", world));
            return 0;
        }
        DreamManager.enter(source.method_9207(), DreamWorld.ALL.get(world - 1));
        return 1;
    }

    private static int dream(class_2168 source, int seconds) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Enters the village only when not already dreaming, so repeating the command inside
        // another dream world just adjusts its timer.
        if (!DreamManager.isDreaming(player)) DreamManager.enter(player, DreamWorld.VILLAGE);
        // Converts seconds to ticks at 20 per second, so 30 becomes 600. Zero is allowed and sets
        // the timer to 0; the -1 default skips this step.
        if (seconds >= 0) DreamManager.setTicks(player, seconds * 20);
        return 1;
    }

    private static int sleepwalk(class_2168 source) throws CommandSyntaxException {
        // A true result picks the .now message and false picks the .next message, so the caller
        // learns whether the sleepwalk started at once or was queued.
        boolean now = SleepwalkManager.force(source.method_9207());
        source.method_9226(() -> class_2561.method_43471(now
            ? "commands.dont-try-to-sleep.sleepwalk.now" : "commands.dont-try-to-sleep.sleepwalk.next"), false);
        return 1;
    }

    private static int insomnia(class_2168 source, int level) throws CommandSyntaxException {
        InsomniaManager.setLevel(source.method_9207(), level);
        source.method_9226(() -> class_2561.method_43469(
            "commands.dont-try-to-sleep.insomnia", level), false);
        return 1;
    }

    private static int paralysis(class_2168 source, String scenarioId) throws CommandSyntaxException {
        // Stays null when no id was typed, and null is handed to force as is.
        ParalysisScenario scenario = null;
        if (scenarioId != null) {
            // Linear search by id where the first match wins; no match throws UNKNOWN_SCENARIO
            // before any manager is touched.
            scenario = Arrays.stream(ParalysisScenario.values())
                .filter(s -> s.id().equals(scenarioId))
                .findFirst()
                .orElseThrow(UNKNOWN_SCENARIO::create);
        }
        boolean now = ParalysisManager.force(source.method_9207(), scenario);
        source.method_9226(() -> class_2561.method_43471(now
            ? "commands.dont-try-to-sleep.paralysis.now" : "commands.dont-try-to-sleep.paralysis.next"), false);
        return 1;
    }

    private static int spawnOne(class_2168 source, int number) throws CommandSyntaxException {
        MonsterKind kind = MonsterKind.byNumber(number);
        class_243 look = flatLook(source);
        // Places the single monster four blocks ahead of the source position along the flattened
        // look.
        spawn(source, kind, source.method_9222().method_1019(look.method_1021(4.0)));
        source.method_9226(() -> class_2561.method_43469(
            "commands.dont-try-to-sleep.spawn.one",
            number, class_2561.method_43471(kind.type().method_5882())), true);
        return 1;
    }

    private static int spawnAll(class_2168 source) throws CommandSyntaxException {
        class_243 look = flatLook(source);
        // (-z, 0, x) is the flattened look turned 90 degrees in the horizontal plane. Because look
        // is unit length, side is too, so the offsets below are in blocks.
        class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
        // The row is centred eight blocks ahead, twice as far as a single spawn.
        class_243 origin = source.method_9222().method_1019(look.method_1021(8.0));
        MonsterKind[] kinds = MonsterKind.values();
        for (int i = 0; i < kinds.length; i++) {
            // Centres the row on origin with 2.5-block spacing: with five kinds, the offsets are
            // -5, -2.5, 0, 2.5 and 5.
            double offset = (i - (kinds.length - 1) / 2.0) * 2.5;
            spawn(source, kinds[i], origin.method_1019(side.method_1021(offset)));
        }
        source.method_9226(() -> class_2561.method_43469(
            "commands.dont-try-to-sleep.spawn.all", kinds.length), true);
        // Returns the number of kinds, even if some spawns were skipped because creation returned
        // null.
        return kinds.length;
    }

    private static void spawn(class_2168 source, MonsterKind kind, class_243 pos)
            throws CommandSyntaxException {
        class_3218 world = source.method_9225();
        SleepMonsterEntity monster = kind.type().method_5883(world);
        // A failed creation is skipped without an error, so spawnAll goes on with the remaining
        // kinds.
        if (monster == null) return;
        // Flying kinds are raised 1.5 blocks above the computed point.
        if (kind.flying) pos = pos.method_1031(0, 1.5, 0);
        // Adding 180 to the player's yaw turns the monster opposite to the player's facing, and
        // since it stands in front of the player, it looks at them.
        float yaw = source.method_9207().method_36454() + 180.0F;
        monster.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, 0.0F);
        monster.method_5847(yaw);
        monster.method_5636(yaw);
        monster.method_5971();
        world.method_8649(monster);
    }

    private static class_243 flatLook(class_2168 source) throws CommandSyntaxException {
        class_243 look = source.method_9207().method_5720();
        // Dropping Y and normalizing keeps spawn distances horizontal whatever the pitch, so
        // looking down still places monsters the full distance ahead.
        return new class_243(look.field_1352, 0, look.field_1350).method_1029();
    }
}
