/*
 * Keeps per-player story progress in server save data: read note numbers and recovered fragment
 * numbers as sorted integer sets, plus cured, stayed and helped flags and the day of the cure.
 * Every static accessor fetches the one saved instance through get, changes it, and calls
 * method_80 so that method_75 writes it back. read rebuilds the instance from the same NBT keys. A
 * note or fragment change, a reset and each player join push both integer sets to that player's
 * client through sync.
 */
package com.talbenia.lore;

import com.talbenia.network.ModPackets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-saved milestones: which lore books each player has read, how
 * many dream fragments they recovered, and whether they were cured,
 * stayed or were helped.
 */
public class Progress extends class_18 {
    /**
     * Name of the save entry that get loads and creates under; changing it leaves existing saved
     * progress behind.
     */
    private static final String ID = "dont-try-to-sleep_progress";

    /**
     * Keyed by player UUID. A TreeSet keeps the numbers unique and ascending, so sync and the save
     * write them in sorted order. A player with nothing recorded has no entry at all.
     */
    private final Map<UUID, TreeSet<Integer>> notes = new HashMap<>();
    private final Map<UUID, TreeSet<Integer>> fragments = new HashMap<>();
    private final Set<UUID> cured = new HashSet<>();
    /**
     * Stores the day of the cure as game time divided by 24000 ticks; for example, time 50000
     * stores day 2.
     */
    private final Map<UUID, Long> curedDay = new HashMap<>();
    private final Set<UUID> stayed = new HashSet<>();
    private final Set<UUID> helped = new HashSet<>();

    /**
     * Resolves through the persistent state manager, which returns the cached instance, or builds
     * one with read from saved NBT, or with the constructor when nothing is saved yet.
     */
    public static Progress get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(Progress::read, Progress::new, ID);
    }

    public static void register() {
        // Sending on join lets a client that reconnects rebuild its notes and fragments without
        // waiting for a new one.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                sync(handler.field_14140));
    }

    /** @return whether this note was new. */
    public static boolean addNote(class_3222 player, int note) {
        return add(player, get(player.method_5682()).notes, note);
    }

    /** @return whether this fragment was new. */
    public static boolean addFragment(class_3222 player, int fragment) {
        return add(player, get(player.method_5682()).fragments, fragment);
    }

    private static boolean add(class_3222 player,
                               Map<UUID, TreeSet<Integer>> map, int value) {
        // This is the same instance that owns map, because callers pass a field of get for the
        // same server.
        Progress progress = get(player.method_5682());
        boolean added = map.computeIfAbsent(player.method_5667(), id -> new TreeSet<>())
                .add(value);
        // Only a new number is saved and synced; a duplicate returns false and sends no packet.
        if (added) {
            progress.method_80();
            sync(player);
        }
        return added;
    }

    /** Clears everything recorded for this player. */
    public static void reset(class_3222 player) {
        Progress progress = get(player.method_5682());
        progress.notes.remove(player.method_5667());
        progress.fragments.remove(player.method_5667());
        progress.cured.remove(player.method_5667());
        progress.curedDay.remove(player.method_5667());
        progress.stayed.remove(player.method_5667());
        progress.helped.remove(player.method_5667());
        // Removing the entries instead of emptying them returns the player to the never-seen
        // state: daysSinceCure gives Long.MAX_VALUE again, and sync sends two empty arrays.
        progress.method_80();
        sync(player);
    }

    public static int fragmentCount(class_3222 player) {
        return get(player.method_5682()).fragments
                .getOrDefault(player.method_5667(), new TreeSet<>()).size();
    }

    public static boolean isStaying(class_3222 player) {
        return get(player.method_5682()).stayed.contains(player.method_5667());
    }

    public static void stay(class_3222 player) {
        Progress progress = get(player.method_5682());
        // Set.add returns false for a player already present, so a repeat call skips the save
        // flag.
        if (progress.stayed.add(player.method_5667())) {
            progress.method_80();
        }
    }

    public static boolean wasHelped(class_3222 player) {
        return get(player.method_5682()).helped.contains(player.method_5667());
    }

    public static void helped(class_3222 player) {
        Progress progress = get(player.method_5682());
        if (progress.helped.add(player.method_5667())) {
            progress.method_80();
        }
    }

    public static boolean isCured(class_3222 player) {
        return get(player.method_5682()).cured.contains(player.method_5667());
    }

    public static void cure(class_3222 player) {
        Progress progress = get(player.method_5682());
        // Unlike stay and helped, a repeat cure is saved every time and overwrites the day, which
        // restarts the count.
        progress.cured.add(player.method_5667());
        progress.curedDay.put(player.method_5667(),
                player.method_5682().method_30002().method_8532() / 24000L);
        progress.method_80();
    }

    /** How many days ago the cure was taken — MAX if never. */
    public static long daysSinceCure(class_3222 player) {
        Long day = get(player.method_5682()).curedDay.get(player.method_5667());
        // Example: cured on day 2 and time now 74000 gives day 3, so 1 day since the cure.
        // MAX_VALUE keeps any "fewer than N days" check false for players who were never cured.
        return day == null ? Long.MAX_VALUE
                : player.method_5682().method_30002().method_8532() / 24000L - day;
    }

    /** How many of these notes this player has read. */
    public static int countNotes(class_3222 player, int[] wanted) {
        TreeSet<Integer> read = get(player.method_5682()).notes
                .getOrDefault(player.method_5667(), new TreeSet<>());
        int count = 0;
        // A number repeated in wanted is counted once for each time it appears.
        for (int note : wanted) {
            if (read.contains(note)) count++;
        }
        return count;
    }

    /** Sends the full sets of notes and fragments to the player. */
    public static void sync(class_3222 player) {
        Progress progress = get(player.method_5682());
        class_2540 buf = PacketByteBufs.create();
        // The payload is the notes array followed by the fragments array, so the receiver has to
        // read them in that order.
        buf.method_10806(progress.notes.getOrDefault(player.method_5667(), new TreeSet<>())
                .stream().mapToInt(Integer::intValue).toArray());
        buf.method_10806(progress.fragments.getOrDefault(player.method_5667(), new TreeSet<>())
                .stream().mapToInt(Integer::intValue).toArray());
        ServerPlayNetworking.send(player, ModPackets.PROGRESS, buf);
    }

    /**
     * Cured, Stayed and Helped are read by key presence only; their stored boolean values are
     * never looked at.
     */
    private static Progress read(class_2487 nbt) {
        Progress progress = new Progress();
        readMap(nbt.method_10562("Notes"), progress.notes);
        readMap(nbt.method_10562("Fragments"), progress.fragments);
        for (String id : nbt.method_10562("Cured").method_10541()) {
            // UUID.fromString throws on a malformed key, which aborts the whole load.
            progress.cured.add(UUID.fromString(id));
        }
        class_2487 days = nbt.method_10562("CuredDay");
        for (String id : days.method_10541()) {
            progress.curedDay.put(UUID.fromString(id), days.method_10537(id));
        }
        for (String id : nbt.method_10562("Stayed").method_10541()) {
            progress.stayed.add(UUID.fromString(id));
        }
        for (String id : nbt.method_10562("Helped").method_10541()) {
            progress.helped.add(UUID.fromString(id));
        }
        return progress;
    }

    private static void readMap(class_2487 tag, Map<UUID, TreeSet<Integer>> map) {
        for (String key : tag.method_10541()) {
            TreeSet<Integer> set = new TreeSet<>();
            // Reads back the int array that writeMap stored under the same UUID string key.
            for (int value : tag.method_10561(key)) set.add(value);
            map.put(UUID.fromString(key), set);
        }
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        nbt.method_10566("Notes", writeMap(notes));
        nbt.method_10566("Fragments", writeMap(fragments));
        class_2487 done = new class_2487();
        cured.forEach(id -> done.method_10556(id.toString(), true));
        nbt.method_10566("Cured", done);
        class_2487 days = new class_2487();
        curedDay.forEach((id, day) -> days.method_10544(id.toString(), day));
        nbt.method_10566("CuredDay", days);
        class_2487 stay = new class_2487();
        stayed.forEach(id -> stay.method_10556(id.toString(), true));
        nbt.method_10566("Stayed", stay);
        class_2487 help = new class_2487();
        helped.forEach(id -> help.method_10556(id.toString(), true));
        nbt.method_10566("Helped", help);
        return nbt;
    }

    /**
     * The inverse of readMap: one int array per player, in ascending order taken from the TreeSet.
     */
    private static class_2487 writeMap(Map<UUID, TreeSet<Integer>> map) {
        class_2487 tag = new class_2487();
        map.forEach((id, set) -> tag.method_10539(id.toString(),
                set.stream().mapToInt(Integer::intValue).toArray()));
        return tag;
    }
}
