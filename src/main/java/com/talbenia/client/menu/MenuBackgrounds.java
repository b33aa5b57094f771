/*
 * Tracks which of the mod's advancements the player has completed and turns them into selectable
 * main-menu backgrounds. register loads the unlocked names and the saved choice from two config
 * files and hooks tick. Every 40 ticks with a player present, tick scans advancement progress and
 * rewrites the unlocked file when a new ORDER entry is done. options lists the 2D scenes plus the
 * unlocked images, current resolves the saved choice or a cached random pick against that list,
 * and draw renders either a MenuScenes scene or a slowly drifting texture that covers the screen.
 */
package com.talbenia.client.menu;

import com.talbenia.TalbeNia;
import com.talbenia.client.mixin.ClientAdvancementManagerAccessor;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_161;
import net.minecraft.class_167;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.jetbrains.annotations.Nullable;

/**
 * Main-menu backgrounds unlocked by the mod's advancements.
 * Unlocks and the chosen background are stored client-side in the config directory.
 */
@Environment(EnvType.CLIENT)
public final class MenuBackgrounds {
    /**
     * These are the advancement paths that count as backgrounds, in display order. The same names
     * are also used as texture file names in draw.
     */
    public static final List<String> ORDER = List.of(
            "root", "first_paralysis", "sleepwalker", "first_dream", "caught",
            "first_fragment", "dream_walker", "all_fragments", "paradise",
            "stayed", "cured");
    /**
     * AUTO is never an entry of options, so leaving it as the choice makes current fall through to
     * a random pick.
     */
    public static final String AUTO = "auto";

    private static final Path UNLOCKED = FabricLoader.getInstance().getConfigDir()
            .resolve("dont-try-to-sleep-menu.txt");
    private static final Path CHOICE = FabricLoader.getInstance().getConfigDir()
            .resolve("dont-try-to-sleep-menu-choice.txt");
    /**
     * The pixel size every menu image is assumed to have. draw scales from these values and
     * samples the full region.
     */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /**
     * A LinkedHashSet makes a repeated unlock a no-op and writes the file back in unlock order.
     */
    private static final Set<String> unlocked = new LinkedHashSet<>();
    /**
     * This prefix marks an option as a MenuScenes scene rather than an image name.
     */
    public static final String SCENE = "2d:";
    private static String choice = AUTO;
    /**
     * Holds the cached random pick so the background stays the same from frame to frame. It is
     * cleared on leaving a world and on every choose.
     */
    @Nullable
    private static String picked;
    /**
     * Records whether a world was loaded last tick, so tick can detect the moment the client
     * leaves one.
     */
    private static boolean inWorld;
    private static int tick;

    private MenuBackgrounds() {
    }

    public static void register() {
        try {
            if (Files.exists(UNLOCKED)) {
                for (String line : Files.readAllLines(UNLOCKED)) {
                    // Lines are trimmed, and any line that is not a name in ORDER is skipped.
                    if (ORDER.contains(line.trim())) {
                        unlocked.add(line.trim());
                    }
                }
            }
            if (Files.exists(CHOICE)) {
                // The choice is not validated here. current ignores it unless it is still among
                // the options.
                choice = Files.readString(CHOICE).trim();
            }
        } catch (IOException ignored) {
        }
        ClientTickEvents.END_CLIENT_TICK.register(MenuBackgrounds::tick);
    }

    private static void tick(class_310 client) {
        // A world was present last tick and is gone now, so dropping the pick makes the returning
        // menu draw a new random background.
        if (inWorld && client.field_1687 == null) {
            picked = null;
        }
        inWorld = client.field_1687 != null;
        // tick is only incremented while a player exists, so the scan runs on every 40th such
        // tick, about twice a second at 20 ticks per second.
        if (client.field_1724 == null || ++tick % 40 != 0) {
            return;
        }
        Map<class_161, class_167> progress =
                ((ClientAdvancementManagerAccessor) client.field_1724.field_3944.method_2869()).talbeNia$progress();
        boolean changed = false;
        for (var entry : progress.entrySet()) {
            class_2960 id = entry.getKey().method_688();
            // A name counts only if it is in this mod's namespace, its progress is complete, it
            // appears in ORDER, and it was not already unlocked. Because add returns false for a
            // duplicate, changed stays false for repeats.
            if (id.method_12836().equals(TalbeNia.MOD_ID) && entry.getValue().method_740()
                    && ORDER.contains(id.method_12832()) && unlocked.add(id.method_12832())) {
                changed = true;
            }
        }
        if (changed) {
            try {
                // The whole set is rewritten, one name per line, in the format register reads
                // back.
                Files.write(UNLOCKED, unlocked);
            } catch (IOException ignored) {
            }
        }
    }

    /** Unlocked backgrounds in advancement order. */
    public static List<String> unlocked() {
        // Filtering ORDER rather than streaming the set gives advancement order, whatever order
        // the unlocks happened in.
        return ORDER.stream().filter(unlocked::contains).toList();
    }

    /** Selectable backgrounds: the 2D scenes, then the unlocked images; empty until something is unlocked. */
    public static List<String> options() {
        List<String> options = new ArrayList<>();
        // Nothing is offered until at least one advancement is unlocked. In that case current
        // returns null and draw reports that it drew nothing.
        if (!unlocked.isEmpty()) {
            MenuScenes.ALL.forEach(scene -> options.add(SCENE + scene));
            options.addAll(unlocked());
        }
        return options;
    }

    public static String choice() {
        return choice;
    }

    public static void choose(String name) {
        choice = name;
        picked = null;
        try {
            // If the write fails, the choice still holds for this session but is lost on restart.
            Files.writeString(CHOICE, name);
        } catch (IOException ignored) {
        }
    }

    @Nullable
    public static String current() {
        List<String> options = options();
        if (options.isEmpty()) {
            return null;
        }
        // An explicit choice wins while it is still offered. AUTO, or a name that is no longer
        // offered, falls through to the random pick.
        if (options.contains(choice)) {
            return choice;
        }
        // A new pick is drawn only when none is cached or the cached one has left the list. New
        // unlocks alone keep the current background.
        if (picked == null || !options.contains(picked)) {
            picked = options.get(new Random().nextInt(options.size()));
        }
        return picked;
    }

    public static boolean draw(class_332 context, int width, int height, float alpha) {
        String name = current();
        if (name == null) {
            return false;
        }
        if (name.startsWith(SCENE)) {
            MenuScenes.draw(name.substring(SCENE.length()), context, width, height);
            return true;
        }
        class_2960 texture = TalbeNia.id("textures/gui/menu/" + name + ".png");
        // Uses cover scaling: the larger ratio fills the screen and the other axis is cropped. For
        // example, a 1000x1000 screen gives scale 1.389 and a 1778x1000 image centred with about
        // 389 pixels cut from each side.
        float scale = Math.max(width / (float) WIDTH, height / (float) HEIGHT);
        int w = Math.round(WIDTH * scale);
        int h = Math.round(HEIGHT * scale);
        // One full circle every 120 seconds, so dx swings between -6 and +6 pixels and dy between
        // -3 and +3.
        double t = (System.currentTimeMillis() % 120_000) / 120_000.0 * Math.PI * 2.0;
        int dx = (int) Math.round(Math.sin(t) * 6);
        int dy = (int) Math.round(Math.cos(t) * 3);
        RenderSystem.enableBlend();
        context.method_51422(1.0F, 1.0F, 1.0F, alpha);
        // The image is drawn 12 pixels wider and 6 taller and shifted back by half of that. The
        // drift therefore never exposes a screen edge, because dx and dy never exceed those
        // margins.
        context.method_25293(texture, (width - w) / 2 + dx - 6, (height - h) / 2 + dy - 3,
                w + 12, h + 6, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);
        // Resets the shader colour so that later GUI drawing is not faded by alpha.
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        return true;
    }
}
