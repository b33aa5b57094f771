// Stand-in for Minecraft's PersistentStateManager (1.20.1, intermediary names): named saved states in the world's data folder.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
	private final Path folder;
	private final Map<String, class_18> loaded = new LinkedHashMap<>();

	public class_26(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> supplier, String id) {
		class_18 state = loaded.get(id);
		if (state == null) {
			Path file = folder.resolve(id + ".dat");
			if (Files.exists(file)) {
				// Read as plain NBT; Minecraft's files are gzip-compressed, so those won't load
				// here.
				try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
					state = reader.apply(class_2487.read(in).method_10562("data"));
				} catch (IOException e) {
					// Minecraft logs this and makes a fresh state instead of throwing.
					throw new IllegalStateException("Cannot read " + file, e);
				}
			} else {
				state = supplier.get();
			}
			loaded.put(id, state);
		}
		return (T) state;
	}

	/** Writes every dirty state. */
	public void save() {
		for (Map.Entry<String, class_18> e : loaded.entrySet()) {
			if (!e.getValue().method_79()) continue;
			class_2487 root = new class_2487();
			root.method_10566("data", e.getValue().method_75(new class_2487()));
			try {
				Files.createDirectories(folder);
				try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(folder.resolve(e.getKey() + ".dat")))) {
					root.write(out);
				}
			} catch (IOException ex) {
				throw new IllegalStateException("Cannot save " + e.getKey(), ex);
			}
			e.getValue().method_78(false);
		}
	}
}
