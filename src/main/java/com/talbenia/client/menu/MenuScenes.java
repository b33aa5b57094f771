/*
 * Draws four animated 2D backgrounds chosen by name, all driven by one time value in seconds. draw
 * pushes the pose 1000 units back, renders one scene, then overlays dust, a vignette and an
 * occasional glitch band before popping. The scenes share helpers: monster scales one of ten
 * textures to a height while keeping its aspect ratio, disc and eye build shapes from one-pixel
 * rows, and rand returns a repeatable value for each seed. Because of rand, stars, eyes and
 * artifacts keep their positions from frame to frame without any stored state.
 */
package com.talbenia.client.menu;

import com.talbenia.TalbeNia;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/** Ten monsters and thirteen artifacts drawn as one living menu layer. */
@Environment(EnvType.CLIENT)
public final class MenuScenes {
    /**
     * These are the names offered to MenuBackgrounds. Any name not handled in draw falls back to
     * fog.
     */
    public static final List<String> ALL = List.of("fog", "eyes", "artifacts", "flesh");
    /**
     * Pixel width and height of monster_1 to monster_10, indexed from 0. monster uses them both
     * for the aspect ratio and as the texture region.
     */
    private static final int[][] MONSTER_SIZE = {
            {119, 141}, {156, 325}, {238, 263}, {112, 276}, {108, 329},
            {101, 331}, {123, 325}, {126, 328}, {184, 245}, {301, 159}};
    private static final class_1935[] ARTIFACTS = {
            ModItems.MEMORY_FRAGMENT, ModItems.ALARM_CLOCK, ModItems.DREAM_SHARD,
            ModItems.DREAM_COMPASS, ModItems.PILL, ModItems.FLASHLIGHT,
            ModBlocks.NIGHTLIGHT, ModItems.LORE_BOOK, ModItems.MONSTER_EYE,
            ModItems.DREAM_CATCHER, ModItems.CLOTHESPIN, ModItems.COFFEE,
            ModItems.CURE};
    private static final class_2960 FLESH =
            TalbeNia.id("textures/block/flesh_block.png");
    private static final class_2960 EYE_BLOCK =
            TalbeNia.id("textures/block/eye_block.png");
    private static final class_2960 TEETH =
            TalbeNia.id("textures/block/teeth_block.png");

    private MenuScenes() {
    }

    public static void draw(String scene, class_332 context, int width, int height) {
        double t = class_156.method_658() / 1000.0;
        context.method_51448().method_22903();
        // Pushing the pose back along z keeps the whole scene behind anything the menu draws
        // afterwards. The pop at the end must match this push, or later drawing stays offset.
        context.method_51448().method_46416(0.0F, 0.0F, -1000.0F);
        switch (scene) {
            case "eyes" -> eyes(context, width, height, t);
            case "artifacts" -> artifacts(context, width, height, t);
            case "flesh" -> flesh(context, width, height, t);
            default -> fog(context, width, height, t);
        }
        dust(context, width, height, t);
        vignette(context, width, height);
        glitch(context, width, height, t);
        context.method_51448().method_22909();
    }

    private static void fog(class_332 context, int w, int h, double t) {
        context.method_25296(0, 0, w, h, 0xFF07080C, 0xFF1C1418);
        int moonX = (int) (w * 0.78);
        int moonY = (int) (h * 0.2);
        disc(context, moonX, moonY, 16, 0x30E8E4D8);
        disc(context, moonX, moonY, 11, 0x80E8E4D8);
        // Three depth layers of monster indices. Layer 0 is the farthest and smallest (depth 0.45)
        // and layer 2 the nearest (depth 0.99).
        int[][] layers = {{2, 7, 9}, {4, 1, 6}, {3, 8}};
        for (int layer = 0; layer < layers.length; layer++) {
            double depth = 0.45 + layer * 0.27;
            for (int i = 0; i < layers[layer].length; i++) {
                int m = layers[layer][i];
                // Nearer layers move faster: 6.7 px/s at depth 0.45, 8.32 at 0.72 and 9.94 at
                // 0.99.
                double speed = 4.0 + depth * 6.0;
                double span = w + 160;
                // Members are spaced evenly over a span 160 wider than the screen. Even layers
                // move right and odd layers left, and the double modulo keeps negative positions
                // inside [-80, w+80).
                double x = ((i * span / layers[layer].length
                        + t * speed * (layer % 2 == 0 ? 1 : -1)) % span + span) % span - 80;
                int size = (int) (h * 0.32 * depth);
                int step = (int) (Math.abs(Math.sin(t * 1.6 + i * 2)) * 2.0 * depth);
                monster(context, m, (int) x, (int) (h * 0.94 - layer * 2) - step, size, 0.0F);
            }
            // A fog band follows each of the first two layers: alpha 56 after the far layer and 32
            // after the middle one. The far monsters end up under both bands and the nearest under
            // none, and each gradient fades from transparent at a quarter height to that alpha at
            // the bottom.
            int fog = layer == 2 ? 0 : (56 - layer * 24);
            if (fog > 0) {
                context.method_25296(0, (int) (h * 0.25), w, h, 0x6A6470, fog << 24 | 0x6A6470);
            }
        }
        // This ground strip starts at 94% of the height, covering the monsters' feet.
        context.method_25294(0, (int) (h * 0.94), w, h, 0xFF040405);
    }

    private static void eyes(class_332 context, int w, int h, double t) {
        context.method_25294(0, 0, w, h, 0xFF020203);
        class_310 client = class_310.method_1551();
        // Converts the mouse from window pixels into GUI coordinates. Math.max avoids dividing by
        // zero if the window size reads 0.
        double mx = client.field_1729.method_1603() * w / Math.max(1, client.method_22683().method_4480());
        double my = client.field_1729.method_1604() * h / Math.max(1, client.method_22683().method_4507());
        // Negative halves of the sine are clamped to 0 and the rest is squared, giving a 60-second
        // cycle. The big monster rises and sinks during the first 30 seconds, peaking at 15
        // seconds with a quarter of its height still below the screen, then stays hidden for the
        // next 30.
        double rise = Math.max(0.0, Math.sin(t * Math.PI / 30.0));
        rise *= rise;
        int big = (int) (h * 0.7);
        monster(context, 9, w / 2, h + (int) (big * (1.0 - rise * 0.75)), big, 0.0F);
        for (int i = 0; i < 26; i++) {
            // Each eye pair runs in cycles of 7 to 11 seconds, offset by i*1.37 seconds. Every new
            // cycle changes the seed, so the pair reappears at a new place and size.
            double period = 7 + i % 5;
            double phase = (t + i * 1.37) / period;
            long cycle = (long) Math.floor(phase);
            double life = phase - cycle;
            long seed = i * 7919L + cycle * 104729L;
            int x = (int) (rand(seed) * (w - 30)) + 15;
            int y = (int) (rand(seed + 1) * (h * 0.8)) + 10;
            int size = 2 + (int) (rand(seed + 2) * 3.0);
            // The eyes open over the first 15% of a cycle and close over the last 15%. They also
            // blink to 0.1 when life is within 0.02 of the middle.
            double open = life < 0.15 ? life / 0.15
                    : life > 0.85 ? (1.0 - life) / 0.15
                    : Math.abs(life - 0.5) < 0.02 ? 0.1 : 1.0;
            // A pair is red when its value falls below 0.25.
            boolean red = rand(seed + 3) < 0.25;
            eye(context, x - size * 2, y, size, open, mx, my, red);
            eye(context, x + size * 2, y, size, open, mx, my, red);
        }
    }

    private static void artifacts(class_332 context, int w, int h, double t) {
        context.method_25296(0, 0, w, h, 0xFF0B0A1C, 0xFF1E0F2C);
        for (int i = 0; i < 70; i++) {
            int x = (int) (rand(i * 31L) * w);
            int y = (int) (rand(i * 31L + 1) * h);
            // Each star twinkles at its own rate, with alpha between 90 and 210.
            int a = (int) (90 + 120 * Math.max(0.0, Math.sin(t * (0.6 + rand(i * 31L + 2)) + i)));
            context.method_25294(x, y, x + 1, y + 1, a << 24 | 0xFFFFFF);
        }
        class_4587 matrices = context.method_51448();
        for (int i = 0; i < ARTIFACTS.length; i++) {
            double span = w + 80;
            // Each artifact drifts right at 5, 7, 9 or 11 px/s depending on i % 4. It wraps over a
            // span 80 wider than the screen, starting 40 pixels off the left edge.
            double x = (rand(i * 13L) * span + t * (5 + i % 4 * 2)) % span - 40;
            double y = h * (0.12 + 0.76 * rand(i * 13L + 1)) + Math.sin(t * 0.9 + i) * 6.0;
            float scale = 1.6F + (float) rand(i * 13L + 2) * 2.2F;
            disc(context, (int) x, (int) y, (int) (scale * 7), 0x18B48CFF);
            matrices.method_22903();
            // Moving the origin to the artifact lets the rotation and scale act around the item's
            // centre, because the 16-pixel item is drawn at -8,-8.
            matrices.method_22904(x, y, 100.0);
            matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (Math.sin(t * 0.5 + i) * 18.0)));
            matrices.method_22905(scale, scale, 1.0F);
            context.method_51427(new class_1799(ARTIFACTS[i]), -8, -8);
            matrices.method_22909();
        }
    }

    private static void flesh(class_332 context, int w, int h, double t) {
        int tile = 32;
        // These offsets wrap within one tile, so the grid scrolls 6 px/s right and 3 px/s down.
        // The loops cover an extra tile on each side so no gap opens at the edges.
        int ox = (int) (t * 6) % tile;
        int oy = (int) (t * 3) % tile;
        float pulse = 0.55F + 0.2F * (float) Math.sin(t * 2.2);
        context.method_51422(pulse, pulse * 0.8F, pulse * 0.8F, 1.0F);
        for (int x = -tile; x < w + tile; x += tile) {
            for (int y = -tile; y < h + tile; y += tile) {
                // The tile index is corrected by the scroll, so each tile keeps its kind as it
                // moves. floorMod 23 stays non-negative: 0 picks an eye, 5 picks teeth, and
                // anything else picks flesh.
                int cell = Math.floorMod((x / tile - (int) (t * 6) / tile) * 7 + (y / tile - (int) (t * 3) / tile) * 13, 23);
                if (cell == 0) {
                    // The eye texture holds frames stacked 16 pixels apart in a 16x48 sheet. Frame
                    // 1 is used for one unit out of each six, with a per-column offset so the eyes
                    // do not blink together.
                    int frame = (int) ((t * 2.0 + x * 0.1) % 6) < 1 ? 1 : 0;
                    context.method_25293(EYE_BLOCK, x + ox, y + oy,
                            tile, tile, 0, frame * 16, 16, 16, 16, 48);
                } else {
                    context.method_25293(cell == 5 ? TEETH : FLESH, x + ox, y + oy,
                            tile, tile, 0, 0, 16, 16, 16, 16);
                }
            }
        }
        // Clears the pulse tint before the dark overlay and the monster are drawn.
        context.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
        context.method_25294(0, 0, w, h, 0x50200000);
        // The monster walks right at 9 px/s, starting 100 pixels off the left edge and wrapping
        // over a span 200 wider than the screen.
        double walk = t * 9.0 % (w + 200) - 100;
        int bob = (int) (Math.abs(Math.sin(t * 2.4)) * 3.0);
        monster(context, 2, (int) walk, h + 6 - bob, (int) (h * 0.85), 0.0F);
    }

    private static void monster(class_332 context, int index, int x, int feet, int height, float tilt) {
        int[] size = MONSTER_SIZE[index];
        // The width is scaled from the height to keep the aspect ratio. For example, index 9
        // (301x159) at height 318 gives width 602. The minimum of 1 keeps tiny heights drawable.
        int width = Math.max(1, size[0] * height / size[1]);
        class_2960 texture = TalbeNia.id(
                "textures/gui/menu/monster_" + (index + 1) + ".png");
        RenderSystem.enableBlend();
        context.method_25293(texture, x - width / 2, feet - height, width, height,
                0, 0, size[0], size[1], size[0], size[1]);
    }

    private static void eye(class_332 context, int x, int y, int size, double open,
                            double mx, double my, boolean red) {
        // half is the eye's half-height. When it rounds to 0, the eye is drawn as a faint closed
        // slit instead.
        int half = (int) Math.round(size * open);
        if (half <= 0) {
            context.method_25294(x - size * 2, y, x + size * 2, y + 1, 0x60FFFFFF);
            return;
        }
        int white = red ? 0xFFE0D0C8 : 0xFFF2F2F2;
        for (int dy = -half; dy <= half; dy++) {
            // Each row is one line of an ellipse 2*size wide at its centre. Dividing by half+1
            // keeps the outermost rows from collapsing to zero; for example, size 3 and dy 3 give
            // a row of 4.
            int row = (int) Math.round(size * 2 * Math.sqrt(
                    1.0 - (double) (dy * dy) / ((half + 1) * (half + 1))));
            context.method_25294(x - row, y + dy, x + row, y + dy + 1, white);
        }
        double dx = mx - x;
        double dy = my - y;
        // Normalizing the direction makes the pupil lean toward the mouse by up to size sideways
        // and half-1 vertically. The minimum of 1 avoids dividing by zero when the mouse is on the
        // eye.
        double len = Math.max(1.0, Math.sqrt(dx * dx + dy * dy));
        int px = x + (int) Math.round(dx / len * size);
        int py = y + (int) Math.round(dy / len * Math.max(0, half - 1));
        int pupil = Math.max(1, size / 2 + 1);
        // The pupil's height is clipped to the eye's half-height so it never pokes outside a
        // half-closed eye.
        context.method_25294(px - pupil, py - Math.min(pupil, half),
                px + pupil, py + Math.min(pupil, half) + 1,
                red ? 0xFF8A0000 : 0xFF050505);
    }

    private static void disc(class_332 context, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // The circle equation gives each row's half-width; for r = 11 the centre row spans 22
            // pixels.
            int half = (int) Math.sqrt(r * r - dy * dy);
            context.method_25294(cx - half, cy + dy, cx + half, cy + dy + 1, color);
        }
    }

    private static void dust(class_332 context, int w, int h, double t) {
        for (int i = 0; i < 40; i++) {
            double x = rand(i * 17L) * w + Math.sin(t * 0.7 + i) * 6.0;
            // Dust rises at 3 to 7 px/s and wraps from the top back to the bottom.
            double y = h - (rand(i * 17L + 1) * h + t * (3 + i % 5)) % h;
            context.method_25294((int) x, (int) y, (int) x + 1, (int) y + 1, 0x50FFFFFF);
        }
    }

    private static void vignette(class_332 context, int w, int h) {
        // The band is a third of the shorter side, painted in 2-pixel strips whose alpha falls
        // from 170 at the edge to 0 inward along a square curve. The strips overlap in the
        // corners, making them darker.
        int band = Math.max(1, Math.min(w, h) / 3);
        for (int i = 0; i < band; i += 2) {
            int a = (int) (170.0 * Math.pow(1.0 - (double) i / band, 2));
            int c = a << 24;
            context.method_25294(i, 0, i + 2, h, c);
            context.method_25294(w - i - 2, 0, w - i, h, c);
            context.method_25294(0, i, w, i + 2, c);
            context.method_25294(0, h - i - 2, w, h - i, c);
        }
    }

    private static void glitch(class_332 context, int w, int h, double t) {
        // Time is split into quarter-second steps. A glitch band is drawn only in steps whose
        // value is at most 0.035, so one appears rarely and lasts a quarter second.
        long step = (long) (t * 4.0);
        if (rand(step * 911) > 0.035) {
            return;
        }
        int y = (int) (rand(step * 911 + 1) * h);
        int band = 2 + (int) (rand(step) * 6.0);
        context.method_25294(0, y, w, y + band, 0x40FF0030);
        context.method_25294(0, y + band, w, y + band + 1, 0x6000FFFF);
    }

    /**
     * The same seed always gives the same value, and the result is built from the top 53 bits of
     * the mixed value. This is why seeds derived from loop indices give stable layouts.
     */
    private static double rand(long seed) {
        long z = seed * -7046029254386353131L + 7146057691288625177L;
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        z ^= z >>> 31;
        return (z >>> 11) * 1.1102230246251565e-16;
    }
}
