// Stand-in for Fabric Loader's launcher: reads every fabric.mod.json on the classpath, calls the entrypoints in Fabric's order, then starts the game console.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.server.Console;

public final class Launcher {
	private static final List<JsonObject> MODS = new ArrayList<>();

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		load(Path.of(System.getProperty("talbeNia.runDir", "run")));
		Console.main(args);
	}

	/** Finds the mods, sets up FabricLoader and runs the main, client (and, in a datagen run, datagen) entrypoints. */
	public static void load(Path gameDir) throws IOException, ReflectiveOperationException {
		MODS.clear();
		Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "java", "fabricloader", "fabric-api"));
		MODS.addAll(MixinAgent.mods(Launcher.class.getClassLoader()));
		for (JsonObject mod : MODS) ids.add(mod.get("id").getAsString());
		FabricLoader.setup(gameDir, ids);
		for (Object main : entrypoints("main")) ((ModInitializer) main).onInitialize();
		for (Object client : entrypoints("client")) ((ClientModInitializer) client).onInitializeClient();
		if (System.getProperty("fabric-api.datagen") != null)
			for (Object gen : entrypoints("fabric-datagen"))
				for (java.lang.reflect.Method m : gen.getClass().getMethods())
					if (m.getName().equals("onInitializeDataGenerator")) m.invoke(gen, (Object) null);
	}

	/** The instances of one entrypoint kind. */
	private static List<Object> entrypoints(String kind) throws ReflectiveOperationException {
		List<Object> out = new ArrayList<>();
		for (JsonObject mod : MODS) {
			JsonObject points = mod.getAsJsonObject("entrypoints");
			if (points == null || !points.has(kind)) continue;
			for (JsonElement e : points.getAsJsonArray(kind)) {
				Class<?> type = Class.forName(e.getAsString(), true, Launcher.class.getClassLoader());
				out.add(type.getDeclaredConstructor().newInstance());
			}
		}
		return out;
	}
}
