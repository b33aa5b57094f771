// Stand-in for Fabric Loader: FabricLoader, the config directory (in the game directory) and loaded mod ids.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("run").toAbsolutePath();
	private Set<String> modIds = Set.of();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** Stand-in only: the stand-in loader calls this before any entrypoint runs. */
	public static void setup(Path gameDir, Set<String> modIds) {
		INSTANCE.gameDir = gameDir.toAbsolutePath();
		INSTANCE.modIds = Set.copyOf(modIds);
		try {
			Files.createDirectories(INSTANCE.getConfigDir());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public boolean isModLoaded(String id) {
		return modIds.contains(id);
	}
}
