/*
 * Adds a mod button to the title screen and supplies the settings screen it opens. An after-init
 * hook on the title screen swaps in one of the mod's splash lines, then places the button either
 * over the "menu.online" widget or on the "menu.options" row. The screen offers a language toggle,
 * a button that cycles the MenuBackgrounds choice, and a Done button back to the parent. Changing
 * the language saves the options, reloads resources, and then reopens a new instance with the same
 * parent.
 */
package com.talbenia.client.menu;

import com.talbenia.client.mixin.TitleScreenAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5244;
import net.minecraft.class_8519;

/**
 * Mod options, opened by pressing the mod's button on the title screen: language and
 * the title background.
 *
 * Language buttons apply immediately and reopen this screen after the resource reload.
 */
@Environment(EnvType.CLIENT)
public class ModSettingsScreen extends class_437 {
    /**
     * Prefix for every translation key of this screen, for the splash lines and for the background
     * scene names.
     */
    private static final String KEY = "menu.dont-try-to-sleep.";

    private final class_437 parent;

    // one of the mod's splash lines, picked once per launch
    private static final int SPLASHES = 16;
    /**
     * A splash number from 1 to 16, fixed when the class loads, so each title screen init in one
     * launch shows the same line.
     */
    private static final int SPLASH = 1 + new Random().nextInt(SPLASHES);

    public ModSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Don't Try to Sleep"));
        this.parent = parent;
    }

    /**
     * Puts the mod's button on the title screen: in place of the Realms button, or below
     * Options if there is none.
     */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (!(screen instanceof class_442)) return;
            List<class_339> buttons = Screens.getButtons(screen);

            // the title splash is replaced by one of the mod's own
            ((TitleScreenAccessor) screen).talbeNia$setSplash(
                    new class_8519(class_1074.method_4662(KEY + "splash." + SPLASH)));

            class_4185 button = class_4185.method_46430(
                    class_2561.method_43470("Don't Try to Sleep").method_27692(class_124.field_1079),
                    b -> client.method_1507(new ModSettingsScreen(screen))).method_46431();

            // takes the place of the Realms button
            for (class_339 widget : buttons) {
                // The widget is matched by its translatable key, not by its shown text, so this
                // works in any language.
                if (widget.method_25369().method_10851() instanceof class_2588 text
                        && text.method_11022().equals("menu.online")) {
                    // Both flags of the matched widget are cleared, and the mod button takes its
                    // position and width.
                    widget.field_22764 = false;
                    widget.field_22763 = false;
                    button.method_48229(widget.method_46426(), widget.method_46427());
                    button.method_25358(widget.method_25368());
                    buttons.add(button);
                    return;
                }
            }

            // no Realms button: goes on the Options row, pushing that row and the ones below down
            int optionsY = -1;
            // If several widgets carry "menu.options", the last one found sets optionsY.
            for (class_339 widget : buttons) {
                if (widget.method_25369().method_10851() instanceof class_2588 text
                        && text.method_11022().equals("menu.options")) {
                    optionsY = widget.method_46427();
                }
            }
            if (optionsY < 0) optionsY = height / 4 + 48 + 84; // vanilla positions
            for (class_339 widget : buttons) {
                // Every widget at or below the Options row moves down 24 pixels. The mod button is
                // added afterwards, so it stays on the freed row.
                if (widget.method_46427() >= optionsY) widget.method_46419(widget.method_46427() + 24);
            }
            button.method_48229(width / 2 - 100, optionsY);
            button.method_25358(200);
            buttons.add(button);
        });
    }

    @Override
    protected void method_25426() {
        class_310 client = class_310.method_1551();
        // The layout is anchored at 40 pixels above the vertical centre; the render method uses
        // the same value to place its text.
        int top = this.field_22790 / 2 - 40;

        // two buttons side by side, the current one in brackets
        boolean ru = client.field_1690.field_1883.startsWith("ru");
        // The two buttons are 98 wide and sit 4 pixels apart, spanning the same 200 pixels as the
        // buttons below them.
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ru ? "English" : "> English <"),
                b -> language("en_us"))
                .method_46434(this.field_22789 / 2 - 100, top, 98, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470(ru ? "> Русский <" : "Русский"),
                b -> language("ru_ru"))
                .method_46434(this.field_22789 / 2 + 2, top, 98, 20).method_46431());

        // Cycles through AUTO followed by options(). If the current choice is not in the list,
        // indexOf returns -1 and the next pick is index 0, AUTO. With three options the list has
        // four entries, so index 3 wraps to 0.
        this.method_37063(class_4185.method_46430(backgroundName(), b -> {
            List<String> choices = new ArrayList<>();
            choices.add(MenuBackgrounds.AUTO);
            choices.addAll(MenuBackgrounds.options());
            int index = choices.indexOf(MenuBackgrounds.choice());
            MenuBackgrounds.choose(choices.get((index + 1) % choices.size()));
            b.method_25355(backgroundName());
        }).method_46434(this.field_22789 / 2 - 100, top + 36, 200, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, top + 84, 200, 20).method_46431());
    }

    /** Label of the background button: the scene or advancement name of the current choice. */
    private static class_2561 backgroundName() {
        String choice = MenuBackgrounds.choice();
        // Any choice missing from options(), AUTO included, gets the auto label. A scene choice
        // has the SCENE prefix removed to form its key, and any other choice is treated as an
        // advancement id.
        class_2561 name = !MenuBackgrounds.options().contains(choice)
                ? class_2561.method_43471(KEY + "background.auto")
                : choice.startsWith(MenuBackgrounds.SCENE)
                ? class_2561.method_43471(KEY + "scene." + choice.substring(MenuBackgrounds.SCENE.length()))
                : class_2561.method_43471("advancements.dont-try-to-sleep." + choice + ".title");
        return class_2561.method_43469(KEY + "background", name);
    }

    /** Switches the game language and reloads resources. */
    private void language(String code) {
        class_310 client = class_310.method_1551();
        // Picking the language already in use does nothing, so no reload is started.
        if (code.equals(client.field_1690.field_1883)) return;

        client.field_1690.field_1883 = code;
        client.method_1526().method_4667(code);
        // The options are saved before the reload, so the new language is kept across restarts.
        client.field_1690.method_1640();
        // When the reload finishes, reopening the screen is handed to client.execute. Passing the
        // original parent keeps the Done button returning to the title screen.
        client.method_1521().thenRun(() ->
                client.execute(() -> client.method_1507(new ModSettingsScreen(parent))));
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        int top = this.field_22790 / 2 - 40;
        // Title, language label and hint are drawn at offsets from the same top as the buttons.
        // The hint shows how many of MenuBackgrounds.ORDER are unlocked.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top - 44, 0xB01818);
        context.method_27534(this.field_22793,
                class_2561.method_43471(KEY + "language"), this.field_22789 / 2, top - 12, 0xD0D0D0);
        context.method_27534(this.field_22793,
                class_2561.method_43469(KEY + "background.hint", MenuBackgrounds.unlocked().size(),
                        MenuBackgrounds.ORDER.size()), this.field_22789 / 2, top + 60, 0x909090);
        // Called last, so the widgets are drawn over the background and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
