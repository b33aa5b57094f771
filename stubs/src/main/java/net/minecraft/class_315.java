// Stand-in for Minecraft's GameOptions (1.20.1, intermediary names): language, gamma and the hidden-HUD flag; lang and gamma are kept in <run directory>/options.txt.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class class_315 {
	public String field_1883 = "en_us";
	public boolean field_1842;
	private final class_7172<Double> gamma = new class_7172<>("options.gamma", 0.5);
	private final File optionsFile;

	public class_315(File runDirectory) {
		optionsFile = new File(runDirectory, "options.txt");
		load();
	}

	public class_7172<Double> method_42473() {
		return gamma;
	}

	/** Reads the key:value lines that write() saves; unknown keys and unreadable values are left out. */
	private void load() {
		if (!optionsFile.isFile()) return;
		try {
			for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
				int colon = line.indexOf(':');
				if (colon < 0) continue;
				String key = line.substring(0, colon);
				String value = line.substring(colon + 1);
				if (key.equals("lang")) field_1883 = value;
				if (key.equals("gamma")) {
					try {
						gamma.method_41748(Double.parseDouble(value));
					} catch (NumberFormatException ignored) {
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + optionsFile, e);
		}
	}

	public void method_1640() {
		try {
			Files.createDirectories(optionsFile.toPath().toAbsolutePath().getParent());
			Files.write(optionsFile.toPath(), List.of("lang:" + field_1883, "gamma:" + gamma.method_41753()),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write " + optionsFile, e);
		}
	}
}
