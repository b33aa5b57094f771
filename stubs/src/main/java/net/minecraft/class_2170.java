// Stand-in for Minecraft's CommandManager (1.20.1, intermediary names): builder helpers and the dispatcher with the few vanilla commands the mod's client sends.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public class_2170() {
		dispatcher.register(method_9247("time").requires(s -> s.method_9259(2))
				.then(method_9247("set").then(method_9247("day").executes(c -> setTime(c.getSource(), 1000)))
						.then(method_9247("night").executes(c -> setTime(c.getSource(), 13000)))
						.then(method_9244("time", IntegerArgumentType.integer(0))
								.executes(c -> setTime(c.getSource(), IntegerArgumentType.getInteger(c, "time"))))));
		// Sends feedback only: unlike the game's weather command, the weather itself is left
		// unchanged.
		dispatcher.register(method_9247("weather").requires(s -> s.method_9259(2))
				.then(method_9247("clear").executes(c -> feedback(c.getSource(), "commands.weather.set.clear"))));
		dispatcher.register(method_9247("gamemode").requires(s -> s.method_9259(2))
				.then(method_9244("gamemode", StringArgumentType.word()).executes(c -> {
					class_3222 p = c.getSource().method_9207();
					boolean creative = StringArgumentType.getString(c, "gamemode").equals("creative");
					// Toggles two ability flags from whether the word is creative, where the
					// game's command switches the player's game mode and accepts only known mode
					// names.
					p.method_31549().field_7477 = creative;
					p.method_31549().field_7480 = creative;
					return feedback(c.getSource(), "commands.gamemode.success.self");
				})));
		dispatcher.register(method_9247("tp").requires(s -> s.method_9259(2))
				.then(method_9244("target", StringArgumentType.word())
						.then(method_9244("x", StringArgumentType.word()).then(method_9244("y", StringArgumentType.word())
								.then(method_9244("z", StringArgumentType.word()).executes(c -> teleport(c, false))
										.then(method_9244("yaw", StringArgumentType.word()).then(method_9244("pitch", StringArgumentType.word())
												.executes(c -> teleport(c, true)))))))));
	}

	/** /tp @s x y z [yaw pitch]: each may be relative with ~. */
	private static int teleport(CommandContext<class_2168> c, boolean rotation) throws CommandSyntaxException {
		// The target argument is never read, so the source's own player always moves; coordinates
		// take ~ but not the ^ form the game's command accepts.
		class_3222 p = c.getSource().method_9207();
		double x = coord(StringArgumentType.getString(c, "x"), p.method_23317());
		double y = coord(StringArgumentType.getString(c, "y"), p.method_23318());
		double z = coord(StringArgumentType.getString(c, "z"), p.method_23321());
		float yaw = rotation ? (float) coord(StringArgumentType.getString(c, "yaw"), p.method_36454()) : p.method_36454();
		float pitch = rotation ? (float) coord(StringArgumentType.getString(c, "pitch"), p.method_36455()) : p.method_36455();
		p.method_14251(p.method_51469(), x, y, z, yaw, pitch);
		return 1;
	}

	private static double coord(String text, double current) {
		if (text.startsWith("~")) return current + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0);
		return Double.parseDouble(text);
	}

	private static int setTime(class_2168 source, int time) {
		// Keeps the current day count, unlike the game's command, which sets the time outright: at
		// time 50000, set night gives 48000 + 13000 = 61000 here rather than 13000.
		long day = Math.floorDiv(source.method_9211().method_30002().method_8532(), 24000L) * 24000L;
		source.method_9211().setTimeOfDay(day + time);
		return feedback(source, "commands.time.set");
	}

	private static int feedback(class_2168 source, String key) {
		source.method_9226(() -> class_2561.method_43471(key), true);
		return 1;
	}

	public CommandDispatcher<class_2168> method_9235() {
		return dispatcher;
	}

	/** Runs a command line (without its slash); errors go back to the source. */
	public int execute(class_2168 source, String command) {
		try {
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.method_9213(class_2561.method_43470(e.getMessage()));
			return 0;
		} catch (RuntimeException e) {
			source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
			return 0;
		}
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public enum class_5364 {
		field_25419
	}
}
