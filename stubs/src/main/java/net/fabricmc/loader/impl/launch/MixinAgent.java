// Stand-in for Fabric Loader's mixin set-up: a Java agent that boots sponge-mixin with the mod's mixin configs, then passes every class the game loads through the mixin transformer.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Unlike Fabric Loader's Knot class loader, this agent transforms classes as the JVM loads them
 * and always picks the client side.
 */
public final class MixinAgent {
	private static IMixinTransformer transformer;

	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws IOException {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : mods(ClassLoader.getSystemClassLoader())) {
			if (!mod.has("mixins")) continue;
			for (JsonElement e : mod.getAsJsonArray("mixins"))
				Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
		}
		StandInMixinService.gotoPhase(MixinEnvironment.Phase.INIT);
		StandInMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
		transformer = StandInMixinService.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || internalName == null || redefined != null) return null;
				String name = internalName.replace('/', '.');
				if (name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.") || name.startsWith("net.fabricmc.loader.impl.launch."))
					return null;
				try {
					byte[] out = transformer.transformClassBytes(name, name, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					t.printStackTrace();
					// Unlike Fabric Loader, where a mixin error fails the class load, the JVM
					// takes a throw here as null and loads the class unmixed.
					throw t;
				}
			}
		});
	}

	/** Every fabric.mod.json on the class path, read; the launcher reads its entrypoints from the same list. */
	public static List<JsonObject> mods(ClassLoader loader) throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		Enumeration<URL> files = loader.getResources("fabric.mod.json");
		while (files.hasMoreElements()) {
			try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
				mods.add(JsonParser.parseReader(r).getAsJsonObject());
			}
		}
		return mods;
	}
}
