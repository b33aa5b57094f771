/*
 * Draws a fixed 3x3 crafting grid of mod items, an arrow and the nightlight result in the vanilla
 * crafting-screen style. A tooltip appears for whichever item is under the mouse. Any mouse click
 * closes the screen, and opening it does not pause the game.
 */
package com.talbenia.client.lore;

import com.talbenia.block.ModBlocks;
import com.talbenia.item.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Shows the nightlight crafting grid in a vanilla crafting-screen style. */
@Environment(EnvType.CLIENT)
public class RecipeScreen extends class_437 {
    /**
     * The layout is row-major, so index i sits at column i % 3 and row i / 3. This puts the alarm
     * clock at the top centre, the dream shard in the middle and memory fragments in the other
     * seven slots.
     */
    private static final class_1792[] GRID = {
            ModItems.MEMORY_FRAGMENT, ModItems.ALARM_CLOCK, ModItems.MEMORY_FRAGMENT,
            ModItems.MEMORY_FRAGMENT, ModItems.DREAM_SHARD, ModItems.MEMORY_FRAGMENT,
            ModItems.MEMORY_FRAGMENT, ModItems.MEMORY_FRAGMENT, ModItems.MEMORY_FRAGMENT};

    public RecipeScreen() {
        super(class_2561.method_43471("item.dont-try-to-sleep.nightlight_recipe"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        // Slots are 20 pixels wide and placed 22 apart, which leaves a 2-pixel gap between them.
        int cell = 22;
        // The origin is offset left of the screen centre so that the grid, arrow and result box
        // sit roughly centred. For example, on a 320-wide screen x0 is 90.
        int x0 = field_22789 / 2 - 70;
        int y0 = field_22790 / 2 - 34;
        context.method_25294(x0 - 14, y0 - 30, x0 + cell * 7, y0 + 84, 0xE0C6C6C6);
        context.method_27534(field_22793, field_22785, field_22789 / 2, y0 - 22, 0xFFFFFF);

        // This stays empty unless the mouse is over a slot or the result. The tooltip is drawn at
        // the very end so that it lies on top of every item.
        class_1799 hovered = class_1799.field_8037;
        for (int i = 0; i < 9; i++) {
            int x = x0 + (i % 3) * cell;
            int y = y0 + (i / 3) * cell;
            slot(context, x, y);
            class_1799 stack = new class_1799(GRID[i]);
            context.method_51427(stack, x + 2, y + 2);
            // The hit box covers the whole 20x20 slot frame, not just the 16x16 item drawn 2
            // pixels inside it.
            if (mouseX >= x && mouseX < x + 20 && mouseY >= y && mouseY < y + 20) {
                hovered = stack;
            }
        }
        context.method_27535(field_22793, class_2561.method_43470("→"), x0 + 3 * cell + 8, y0 + cell + 6, 0xFF404040);
        // The result box starts 28 pixels right of the grid's left edge plus three cells. For
        // example, x0 = 90 gives rx = 184, just past the arrow.
        int rx = x0 + 3 * cell + 28;
        int ry = y0 + cell - 4;
        context.method_25294(rx - 2, ry - 2, rx + 26, ry + 26, 0xFF8B8B8B);
        class_1799 result = new class_1799(ModBlocks.NIGHTLIGHT);
        context.method_51427(result, rx + 5, ry + 5);
        if (mouseX >= rx && mouseX < rx + 24 && mouseY >= ry && mouseY < ry + 24) {
            hovered = result;
        }
        context.method_27534(field_22793, class_2561.method_43471("item.dont-try-to-sleep.nightlight_recipe.where"),
                field_22789 / 2, y0 + 70, 0xFFFFFF);
        if (!hovered.method_7960()) {
            context.method_51446(field_22793, hovered, mouseX, mouseY);
        }
    }

    /**
     * Draws a bevelled slot. The dark 20x20 square stays visible only on the top row and left
     * column, the white square shows only on the right column and bottom row, and the grey 18x18
     * interior covers the rest.
     */
    private static void slot(class_332 context, int x, int y) {
        context.method_25294(x, y, x + 20, y + 20, 0xFF373737);
        context.method_25294(x + 1, y + 1, x + 20, y + 20, 0xFFFFFFFF);
        context.method_25294(x + 1, y + 1, x + 19, y + 19, 0xFF8B8B8B);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click with any button closes the screen and is reported as handled, so it never
        // reaches anything behind the screen.
        method_25419();
        return true;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps a singleplayer game running while this screen is open.
        return false;
    }
}
