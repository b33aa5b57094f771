/*
 * Puts a two-button language picker over the title screen until a marker file exists in the config
 * folder. The AFTER_INIT hook checks for that file every time a title screen initialises. Either
 * button writes its code to the file and switches the client language if it differs from the
 * current one, then returns to the title screen it covered. Escape cannot close the picker, so the
 * only way out is to choose.
 */
package com.talbenia.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Language chooser shown over the title screen until a choice has been saved in the config
 * folder. Picking a language switches the client to it and reloads resources.
 */
@Environment(EnvType.CLIENT)
public class LanguagePickScreen extends class_437 {

    private static final Path CHOSEN = FabricLoader.getInstance().getConfigDir()
            .resolve("dont-try-to-sleep-language.txt");

    private final class_437 parent;

    public LanguagePickScreen(class_437 parent) {
        super(class_2561.method_43470("Don't Try to Sleep"));
        this.parent = parent;
    }

    /** Shows the picker over the title screen while no choice has been saved. */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof class_442 && !Files.exists(CHOSEN)) {
                // The screen change is deferred with execute and not made inside the init callback
                // of the screen it replaces.
                client.execute(() -> client.method_1507(new LanguagePickScreen(screen)));
            }
        });
    }

    @Override
    protected void method_25426() {
        // Both buttons are 200 pixels wide and centred, and the second sits 26 pixels below the
        // first.
        method_37063(class_4185.method_46430(class_2561.method_43470("English"),
                        b -> pick("en_us"))
                .method_46434(field_22789 / 2 - 100, field_22790 / 2 - 4, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Русский"),
                        b -> pick("ru_ru"))
                .method_46434(field_22789 / 2 - 100, field_22790 / 2 + 22, 200, 20).method_46431());
    }

    private void pick(String code) {
        class_310 client = class_310.method_1551();
        try {
            // Only the file's existence is checked later, so its content is just the chosen code.
            Files.writeString(CHOSEN, code);
        } catch (IOException ignored) {
            // Remembering is a convenience; the switch below still applies.
        }
        // Choosing the language already in use skips the switch and the reload. The file has still
        // been written, so the picker will not appear again.
        if (!code.equals(client.field_1690.field_1883)) {
            client.field_1690.field_1883 = code;
            client.method_1526().method_4667(code);
            client.field_1690.method_1640();
            client.method_1521();
        }
        client.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 60, 0xB01818);
        context.method_27534(field_22793,
                class_2561.method_43470("Choose your language  /  Выберите язык"), field_22789 / 2, field_22790 / 2 - 34, 0xD0D0D0);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() {
        // Returning false keeps escape from closing the picker.
        return false;
    }
}
