/*
 * Opens lore text as a read-only written-book screen that is built on the client. register
 * installs reader callbacks on LorePageItem and DreamItems.BlackBook, and a receiver for the
 * PROGRESS packet that replaces the notes and fragments arrays on the client thread. openBlackBook
 * turns those arrays into a progress page followed by one page per read note. Both callbacks end
 * in show, which writes a title, an author and the pages into a fresh book stack and opens it.
 */
package com.talbenia.client.lore;

import com.talbenia.item.DreamItems;
import com.talbenia.item.LorePageItem;
import com.talbenia.network.ModPackets;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3872;

/**
 * Opens lore books locally as written-book screens.
 * Read notes and found fragments come from a server push.
 */
@Environment(EnvType.CLIENT)
public final class LoreReader {
    /**
     * Note numbers last sent by the server. This stays empty until the first PROGRESS packet
     * arrives, so until then the black book shows only its progress page.
     */
    private static int[] notes = new int[0];
    /**
     * Only the length of this array is used here.
     */
    private static int[] fragments = new int[0];

    public static int fragmentsFound() {
        return fragments.length;
    }

    private LoreReader() {}

    public static void register() {
        // A single note opens as a one-page book holding that note's text key.
        LorePageItem.reader = note -> show(List.of(class_2561.method_43471(
                LorePageItem.textKey(LorePageItem.number(note)))));
        DreamItems.BlackBook.reader = book -> openBlackBook();

        ClientPlayNetworking.registerGlobalReceiver(ModPackets.PROGRESS,
                (client, handler, buf, sender) -> {
                    // The two arrays are read in the order the packet carries them, so swapping
                    // these reads would swap notes and fragments.
                    var readNotes = buf.method_10787();
                    var found = buf.method_10787();
                    // Both fields are assigned inside client.execute, so openBlackBook reads them
                    // on the client thread and sees them set together, not halfway through from
                    // the network thread.
                    client.execute(() -> {
                        notes = readNotes;
                        fragments = found;
                    });
                });
    }

    private static void openBlackBook() {
        List<class_2561> pages = new ArrayList<>();
        // The counts are shown against the totals LorePageItem.NOTES and
        // DreamItems.MemoryFragment.FRAGMENTS.
        pages.add(class_2561.method_43469("lore.dont-try-to-sleep.progress",
                notes.length, LorePageItem.NOTES, fragments.length, DreamItems.MemoryFragment.FRAGMENTS));
        for (int note : notes) {
            pages.add(class_2561.method_43471(LorePageItem.textKey(note)));
        }
        show(pages);
    }

    private static void show(List<class_2561> texts) {
        class_1799 book = new class_1799(class_1802.field_8360);
        class_2487 nbt = book.method_7948();
        nbt.method_10582("title", class_2561.method_43471("lore.dont-try-to-sleep.title").getString());
        nbt.method_10582("author", class_2561.method_43471("lore.dont-try-to-sleep.author").getString());
        class_2499 pages = new class_2499();
        for (class_2561 text : texts) {
            // Each text is stored as its JSON serialization inside a string tag, which is the form
            // written-book pages take.
            pages.add(class_2519.method_23256(class_2561.class_2562.method_10867(text)));
        }
        nbt.method_10566("pages", pages);
        nbt.method_10556("resolved", true);
        class_310.method_1551().method_1507(new class_3872(new class_3872.class_3933(book)));
    }
}
