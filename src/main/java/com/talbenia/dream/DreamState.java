/*
 * Keeps dream data that survives restarts: per player, a Dreamer record of where to return, plus
 * per-world visit counts and the last world visited. get fetches or creates the single instance
 * from the overworld's persistent storage under ID, loading saved data through read. put, forget,
 * visit and a remove that finds an entry call method_80, so the change is later written by
 * method_75. Editing fields of a Dreamer already stored does not call method_80 by itself.
 */
package com.talbenia.dream;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Сохраняемое состояние снов: спящие игроки с точками возврата и посещённые ими миры.
 */
public class DreamState extends class_18 {
    private static final String ID = "dont-try-to-sleep_dreams";

    /**
     * The fields map one-to-one onto the tag written per player, except calm. alarmPos is saved
     * and restored only together with a non-null alarmWorld, so otherwise it keeps its default
     * after a reload.
     */
    public static final class Dreamer {
        public class_5321<class_1937> returnWorld;
        public class_2338 returnPos;
        public boolean bed;
        public int ticks;
        public int total;
        public int alarmTicks;
        @Nullable public class_5321<class_1937> alarmWorld;
        public class_2338 alarmPos = class_2338.field_10980;
        /** Не сохраняется в NBT. */
        public int calm;
    }

    /**
     * One entry per sleeping player. This map is independent of visits and last: forget clears
     * those and leaves it alone.
     */
    private final Map<UUID, Dreamer> dreamers = new HashMap<>();
    /** Сколько раз игрок побывал в каждом мире. */
    private final Map<UUID, Map<String, Integer>> visits = new HashMap<>();
    /** Последний посещённый игроком мир. */
    private final Map<UUID, String> last = new HashMap<>();

    public static DreamState get(MinecraftServer server) {
        // The state always lives in the overworld's storage, whatever world the player is in.
        return server.method_30002().method_17983().method_17924(
                DreamState::read, DreamState::new, ID);
    }

    public @Nullable Dreamer get(UUID player) {
        return dreamers.get(player);
    }

    public void put(UUID player, Dreamer dreamer) {
        dreamers.put(player, dreamer);
        method_80();
    }

    public void forget(UUID player) {
        // Only the visit history is cleared; a stored Dreamer stays until remove is called.
        visits.remove(player);
        last.remove(player);
        method_80();
    }

    public void remove(UUID player) {
        // The state is marked for saving only when an entry existed, so removing an absent player
        // changes nothing.
        if (dreamers.remove(player) != null) method_80();
    }

    public int visits(UUID player, class_5321<class_1937> world) {
        return visits.getOrDefault(player, Map.of())
                .getOrDefault(world.method_29177().toString(), 0);
    }

    public boolean wasLast(UUID player, class_5321<class_1937> world) {
        // Equality is checked from the world id's side, so a player with no last entry simply gets
        // false.
        return world.method_29177().toString().equals(last.get(player));
    }

    public void visit(UUID player, class_5321<class_1937> world) {
        String id = world.method_29177().toString();
        // merge adds 1 to an existing count or starts it at 1; a second visit to the same world
        // yields 2.
        visits.computeIfAbsent(player, p -> new HashMap<>()).merge(id, 1, Integer::sum);
        last.put(player, id);
        method_80();
    }

    private static DreamState read(class_2487 nbt) {
        var state = new DreamState();
        var visits = nbt.method_10562("Visits");
        for (String key : visits.method_10541()) {
            var pv = visits.method_10562(key);
            var counts = new HashMap<String, Integer>();
            // Counts come back under the same world id strings that method_75 writes, and every
            // player key must parse as a UUID.
            for (String w : pv.method_10541()) counts.put(w, pv.method_10550(w));
            state.visits.put(UUID.fromString(key), counts);
        }
        var lastTag = nbt.method_10562("Last");
        for (String key : lastTag.method_10541()) {
            state.last.put(UUID.fromString(key), lastTag.method_10558(key));
        }
        var all = nbt.method_10562("Dreamers");
        for (String key : all.method_10541()) {
            var tag = all.method_10562(key);
            var d = new Dreamer();
            d.returnWorld = class_5321.method_29179(class_7924.field_41223, new class_2960(tag.method_10558("World")));
            // Positions are stored packed into one long and unpacked here.
            d.returnPos = class_2338.method_10092(tag.method_10537("Pos"));
            d.bed = tag.method_10577("Bed");
            d.ticks = tag.method_10550("Ticks");
            d.total = tag.method_10550("Total");
            d.alarmTicks = tag.method_10550("Alarm");
            // Without AlarmWorld, the alarm fields keep the new Dreamer's defaults: a null world
            // and the default position.
            if (tag.method_10545("AlarmWorld")) {
                d.alarmWorld = class_5321.method_29179(class_7924.field_41223,
                        new class_2960(tag.method_10558("AlarmWorld")));
                d.alarmPos = class_2338.method_10092(tag.method_10537("AlarmPos"));
            }
            state.dreamers.put(UUID.fromString(key), d);
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        var all = new class_2487();
        dreamers.forEach((id, d) -> {
            var tag = new class_2487();
            // calm is never written, so after loading it starts again at 0.
            tag.method_10582("World", d.returnWorld.method_29177().toString());
            tag.method_10544("Pos", d.returnPos.method_10063());
            tag.method_10556("Bed", d.bed);
            tag.method_10569("Ticks", d.ticks);
            tag.method_10569("Total", d.total);
            tag.method_10569("Alarm", d.alarmTicks);
            if (d.alarmWorld != null) {
                tag.method_10582("AlarmWorld", d.alarmWorld.method_29177().toString());
                tag.method_10544("AlarmPos", d.alarmPos.method_10063());
            }
            all.method_10566(id.toString(), tag);
        });
        nbt.method_10566("Dreamers", all);
        var allVisits = new class_2487();
        visits.forEach((id, counts) -> {
            var tag = new class_2487();
            // Each world id becomes an int entry named by that id.
            counts.forEach(tag::method_10569);
            allVisits.method_10566(id.toString(), tag);
        });
        nbt.method_10566("Visits", allVisits);
        var lastTag = new class_2487();
        last.forEach((id, w) -> lastTag.method_10582(id.toString(), w));
        nbt.method_10566("Last", lastTag);
        return nbt;
    }
}
