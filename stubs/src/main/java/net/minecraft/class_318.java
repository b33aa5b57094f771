// Stand-in for Minecraft's ScreenshotRecorder (1.20.1, intermediary names): saves a blank PNG of the framebuffer's size.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

public class class_318 {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss");

	/** Writes gameDirectory/screenshots/fileName (a free timestamped name when fileName is null), then tells the receiver. */
	public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer,
			Consumer<class_2561> messageReceiver) {
		File folder = new File(gameDirectory, "screenshots");
		folder.mkdirs();
		File file;
		if (fileName == null) {
			String stamp = LocalDateTime.now().format(TIME);
			file = new File(folder, stamp + ".png");
			for (int i = 1; file.exists(); i++) file = new File(folder, stamp + "_" + i + ".png");
		} else {
			file = new File(folder, fileName);
		}
		BufferedImage image = new BufferedImage(Math.max(1, framebuffer.width), Math.max(1, framebuffer.height),
				BufferedImage.TYPE_INT_RGB);
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write " + file, e);
		}
		messageReceiver.accept(class_2561.method_43470("Saved screenshot as " + file.getName()));
	}
}
