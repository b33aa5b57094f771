/*
 * Decides from the world seed and chunk coordinates alone whether a chunk holds a house, an altar
 * or nothing, then builds it. kind and decorate each seed an identical Random through random, so
 * decorate discards the float that kind used and continues that sequence. Because of this,
 * nearestAltar can find altars just by calling kind, without reading the world. house raises the
 * shell through the House helper; then the note frame, dream door, bed, chest and furniture pick
 * in turn from one shuffled list of spots along the inner walls. altar and flowers build the other
 * two kinds.
 */
package com.talbenia.dream;

import com.talbenia.TalbeNia;
import com.talbenia.block.Classic;
import com.talbenia.block.ModBlocks;
import com.talbenia.item.LorePageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1533;
import net.minecraft.class_1923;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2742;
import net.minecraft.class_2750;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3749;
import net.minecraft.class_5281;

/** Жилища мира сна: стены, дверь, сундук, кровать и шанс записки; а также алтари. */
public final class DreamHouses {
    /**
     * These are compared with the first float of the chunk's Random: HOUSE_CHANCE in even-even
     * chunks, ALTAR_CHANCE in every other chunk.
     */
    private static final float HOUSE_CHANCE = 0.75F;
    private static final float ALTAR_CHANCE = 0.03F;
    /** Шансы белой и чёрной двери сна внутри дома. */
    private static final float WHITE_DOOR_CHANCE = 0.05F;
    private static final float BLACK_DOOR_CHANCE = 0.04F;
    private static final float NOTE_FRAME_CHANCE = 0.4F;

    /** Что стоит в чанке. Дома бывают лишь в чанках с чётными координатами,
     * алтари - только в остальных. */
    public enum Kind {
        EMPTY,
        HOUSE,
        ALTAR
    }

    public static Kind kind(long seed, class_1923 chunk) {
        float roll = random(seed, chunk).nextFloat();
        // floorMod keeps negative coordinates in step, so chunk (-2, 4) is a house cell, while
        // (-1, 4) can only be an altar or empty.
        boolean houseCell = Math.floorMod(chunk.field_9181, 2) == 0 && Math.floorMod(chunk.field_9180, 2) == 0;
        if (houseCell) return roll < HOUSE_CHANCE ? Kind.HOUSE : Kind.EMPTY;
        return roll < ALTAR_CHANCE ? Kind.ALTAR : Kind.EMPTY;
    }

    /** Ближайший алтарь: обход квадратными кольцами чанков, либо null. */
    public static class_2338 nearestAltar(long seed, class_1923 from, int radius) {
        // Rings grow by Chebyshev distance, so radius 0 checks only from, and ring r visits just
        // the cells whose larger offset equals r. The first altar met wins, and the point returned
        // is the same chunk-centre cell at FLOOR + 1 where altar puts its block.
        for (int r = 0; r <= radius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    var chunk = new class_1923(from.field_9181 + dx, from.field_9180 + dz);
                    if (kind(seed, chunk) == Kind.ALTAR) {
                        return new class_2338(chunk.method_8326() + 8, FLOOR + 1, chunk.method_8328() + 8);
                    }
                }
            }
        }
        return null;
    }

    public static final class_2960 CHEST_LOOT = TalbeNia.id("chests/dream_house");

    /** Высоты пола и крыши домов. */
    private static final int FLOOR = 4;
    /**
     * These heights are absolute y values, not offsets from terrain: the walls fill y 5 to 7
     * between the floor at 4 and the roof at 8.
     */
    private static final int ROOF = FLOOR + 4;

    private record Palette(
            class_2248 log, class_2248 planks, class_2248 foundation, class_2248 door) {}

    private static final Palette[] PALETTES = {
        new Palette(class_2246.field_10431, class_2246.field_10161, class_2246.field_10445, class_2246.field_10149),
        new Palette(class_2246.field_10037, class_2246.field_9975, class_2246.field_10056, class_2246.field_10521),
        new Palette(class_2246.field_10511, class_2246.field_10148, class_2246.field_10445, class_2246.field_10352),
    };

    private static final class_2248[] BEDS = {
        class_2246.field_10069, class_2246.field_10120, class_2246.field_10141, class_2246.field_10621,
        class_2246.field_10288
    };
    private static final class_2248[] CARPETS = {
        class_2246.field_10536, class_2246.field_10591, class_2246.field_10473, class_2246.field_10466
    };
    private static final class_2248[] FLOWERS = {
        class_2246.field_10182, class_2246.field_10449, class_2246.field_10554, class_2246.field_10573,
        class_2246.field_10479
    };
    private static final class_2248[] FURNITURE = {
        class_2246.field_9980, class_2246.field_16328, class_2246.field_10151, class_2246.field_10181
    };

    private DreamHouses() {}

    private static Random random(long seed, class_1923 chunk) {
        // The same seed and chunk always give the same sequence, which lets kind, decorate and
        // nearestAltar agree without storing anything.
        return new Random(seed ^ (long) chunk.field_9181 * 341873128712L ^ (long) chunk.field_9180 * 132897987541L
                ^ 0x5deece66dL);
    }

    static void decorate(class_5281 world, class_1923 chunk) {
        var random = random(world.method_8412(), chunk);
        // первый бросок уже ушёл на выбор вида чанка
        random.nextFloat();
        // kind rebuilds its own Random from the same inputs, so the branch matches what the
        // discarded first roll implied.
        switch (kind(world.method_8412(), chunk)) {
            case HOUSE -> house(world, chunk, random);
            case ALTAR -> altar(world, chunk, random);
            case EMPTY -> flowers(world, chunk, random, 2 + random.nextInt(5));
        }
    }

    /**
     * Holds a house's origin and size so the builders can use local x and z counted from x0, z0,
     * while y stays absolute.
     */
    private static final class House {
        final class_5281 world;
        final Palette palette;
        final int x0, z0, w, d;

        House(class_5281 world, Palette palette, int x0, int z0, int w, int d) {
            this.world = world;
            this.palette = palette;
            this.x0 = x0;
            this.z0 = z0;
            this.w = w;
            this.d = d;
        }

        class_2338 pos(int x, int y, int z) {
            return new class_2338(x0 + x, y, z0 + z);
        }

        void set(int x, int y, int z, class_2680 state) {
            world.method_8652(pos(x, y, z), Classic.of(state), 2);
        }

        class_2680 get(int x, int y, int z) {
            return world.method_8320(pos(x, y, z));
        }

        boolean solidWall(int x, int y, int z) {
            var state = get(x, y, z);
            // Only this house's own log or planks count as a wall; glass, doors and floor blocks
            // do not.
            return state.method_27852(palette.planks) || state.method_27852(palette.log);
        }
    }

    private static void house(
            class_5281 world, class_1923 chunk, Random random) {
        var p = PALETTES[random.nextInt(PALETTES.length)];
        // Width and depth are 5 to 7. The x0 and z0 ranges keep the footprint within columns 3 to
        // 12 of the chunk: w 7 gives offsets 3 to 6, ending at 12, and w 5 gives 3 to 8, also
        // ending at 12. This leaves room for the two-block path on any side.
        int w = 5 + random.nextInt(3);
        int d = 5 + random.nextInt(3);
        int x0 = chunk.method_8326() + 3 + random.nextInt(16 - w - 5);
        int z0 = chunk.method_8328() + 3 + random.nextInt(16 - d - 5);
        var h = new House(world, p, x0, z0, w, d);

        // One pass per column lays the floor (foundation on the rim, planks inside), then the wall
        // layers (logs at the four corners, planks elsewhere on the rim, interior cleared), then a
        // planks roof.
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < d; z++) {
                boolean edge = x == 0 || z == 0 || x == w - 1 || z == d - 1;
                boolean corner = (x == 0 || x == w - 1) && (z == 0 || z == d - 1);
                h.set(x, FLOOR, z, (edge ? p.foundation : p.planks).method_9564());
                for (int y = FLOOR + 1; y < ROOF; y++) {
                    h.set(x, y, z, edge
                            ? (corner ? p.log : p.planks).method_9564()
                            : class_2246.field_10124.method_9564());
                }
                h.set(x, ROOF, z, p.planks.method_9564());
            }
        }

        var side = class_2350.method_10139(random.nextInt(4));
        int[] door = wallMiddle(side, w, d);
        placeDoor(h, door[0], FLOOR + 1, door[1], p.door.method_9564(), side);

        // дорожка в два блока от двери наружу
        for (int i = 1; i <= 2; i++) {
            // The path follows side's x and z offsets, so cells 1 and 2 lie outside the door wall,
            // in the floor layer.
            h.set(door[0] + side.method_10148() * i, FLOOR,
                    door[1] + side.method_10165() * i, class_2246.field_10194.method_9564());
        }

        // окна с остальных сторон
        for (var wall : class_2350.class_2353.field_11062) {
            if (wall == side) continue;
            int[] m = wallMiddle(wall, w, d);
            h.set(m[0], FLOOR + 2, m[1], class_2246.field_10033.method_9564());
        }

        // внутренние клетки у стен
        List<int[]> spots = new ArrayList<>();
        // клетка сразу за дверью остаётся свободной
        int[] doorway = {door[0] - side.method_10148(), door[1] - side.method_10165()};
        // Only interior cells touching a wall are kept. In a 5x5 house the interior is 3x3 and
        // every cell but the centre qualifies; minus the doorway, that leaves 7.
        for (int x = 1; x < w - 1; x++) {
            for (int z = 1; z < d - 1; z++) {
                boolean byWall = x == 1 || z == 1 || x == w - 2 || z == d - 2;
                if (byWall && (x != doorway[0] || z != doorway[1])) spots.add(new int[] {x, z});
            }
        }
        // Shuffling once makes each later take-the-first choice random while staying seeded.
        Collections.shuffle(spots, random);

        int[] framed = null;
        if (random.nextFloat() < NOTE_FRAME_CHANCE) {
            for (var s : spots) {
                var facing = facingIntoRoom(s, w, d);
                // рамке нужна стена дома за спиной
                if (h.solidWall(s[0] - facing.method_10148(), FLOOR + 2, s[1] - facing.method_10165())) {
                    var frame = new class_1533(
                            world.method_8410(), h.pos(s[0], FLOOR + 2, s[1]), facing);
                    frame.method_6933(
                            LorePageItem.note(1 + random.nextInt(LorePageItem.VILLAGE_NOTES)), false);
                    world.method_8649(frame);
                    framed = s;
                    break;
                }
            }
        }

        // изредка у стены появляется дверь сна
        float doorRoll = random.nextFloat();
        // One roll covers both doors: below 0.05 gives white, 0.05 up to 0.09 gives black, and
        // anything else gives none.
        if (doorRoll < WHITE_DOOR_CHANCE + BLACK_DOOR_CHANCE) {
            var dream = doorRoll < WHITE_DOOR_CHANCE ? ModBlocks.WHITE_DOOR : ModBlocks.BLACK_DOOR;
            for (int i = 0; i < spots.size(); i++) {
                int[] s = spots.get(i);
                // The door's upper half would take the note frame's block.
                if (s == framed) continue;
                var facing = facingIntoRoom(s, w, d);
                // дверь ставится только вплотную к стене
                int bx = s[0] - facing.method_10148();
                int bz = s[1] - facing.method_10165();
                if (h.solidWall(bx, FLOOR + 1, bz) && h.solidWall(bx, FLOOR + 2, bz)) {
                    placeDoor(h, s[0], FLOOR + 1, s[1], dream.method_9564(), facing);
                    // Removing the spot keeps the bed, chest and furniture out of the door's
                    // cells.
                    spots.remove(i);
                    break;
                }
            }
        }

        // The bed comes at 55%, then the chest at 70% and one furniture block at 50%. The last two
        // each take the first spot still in the list.
        if (random.nextFloat() < 0.55F) bed(h, spots, random, w, d, doorway);

        if (random.nextFloat() < 0.7F && !spots.isEmpty()) {
            int[] s = spots.remove(0);
            var pos = h.pos(s[0], FLOOR + 1, s[1]);
            world.method_8652(pos,
                    class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, facingIntoRoom(s, w, d)), 2);
            // The loot table and a seed drawn from the same Random are attached only if the block
            // entity at pos is a class_2621.
            if (world.method_8321(pos) instanceof class_2621 chest) {
                chest.method_11285(CHEST_LOOT, random.nextLong());
            }
        }
        if (random.nextFloat() < 0.5F && !spots.isEmpty()) {
            int[] s = spots.remove(0);
            h.set(s[0], FLOOR + 1, s[1], FURNITURE[random.nextInt(FURNITURE.length)].method_9564());
        }
        h.set(w / 2, ROOF - 1, d / 2,
                class_2246.field_16541.method_9564().method_11657(class_3749.field_16545, true));

        // коврик под ноги, если центр остался пустым
        if (h.get(w / 2, FLOOR + 1, d / 2).method_26215()) {
            h.set(w / 2, FLOOR + 1, d / 2, CARPETS[random.nextInt(CARPETS.length)].method_9564());
        }
    }

    /**
     * This gives the middle of the given wall in local coordinates. Integer halving puts it one
     * cell past the centre for even sizes: w 6 gives x 3 of 0 to 5. Any direction not matched
     * falls to the last case.
     */
    private static int[] wallMiddle(class_2350 side, int w, int d) {
        return switch (side) {
            case field_11043 -> new int[] {w / 2, 0};
            case field_11035 -> new int[] {w / 2, d - 1};
            case field_11039 -> new int[] {0, d / 2};
            default -> new int[] {w - 1, d / 2};
        };
    }

    private static void placeDoor(
            House h, int x, int y, int z, class_2680 door, class_2350 facing) {
        var lower = door.method_11657(class_2323.field_10938, facing)
                .method_11657(class_2323.field_10941, class_2750.field_12588)
                .method_11657(class_2323.field_10945, false);
        h.set(x, y, z, lower.method_11657(class_2323.field_10946, class_2756.field_12607));
        h.set(x, y + 1, z, lower.method_11657(class_2323.field_10946, class_2756.field_12609));
    }

    /**
     * Returns the direction pointing away from the wall a spot touches. The x checks run first, so
     * a corner spot such as (1, 1) gets the x answer; the last line relies on s[1] being 1 or d -
     * 2.
     */
    private static class_2350 facingIntoRoom(int[] s, int w, int d) {
        if (s[0] == 1) return class_2350.field_11034;
        if (s[0] == w - 2) return class_2350.field_11039;
        return s[1] == 1 ? class_2350.field_11035 : class_2350.field_11043;
    }

    /**
     * The head goes on a spot against the wall, the foot one cell further into the room, and the
     * bed faces toWall. A spot is skipped when its foot would leave the interior, land on the
     * doorway or hit a non-empty cell. If no spot fits, nothing is placed and spots is unchanged.
     */
    private static void bed(House h, List<int[]> spots, Random random, int w, int d, int[] doorway) {
        var bed = BEDS[random.nextInt(BEDS.length)];
        for (int i = 0; i < spots.size(); i++) {
            int[] head = spots.get(i);
            var toWall = facingIntoRoom(head, w, d).method_10153();
            int fx = head[0] - toWall.method_10148();
            int fz = head[1] - toWall.method_10165();
            if (fx < 1 || fz < 1 || fx > w - 2 || fz > d - 2) continue;
            if (fx == doorway[0] && fz == doorway[1]) continue;
            if (!h.get(fx, FLOOR + 1, fz).method_26215()) continue;

            var state = bed.method_9564().method_11657(class_2244.field_11177, toWall);
            h.set(head[0], FLOOR + 1, head[1],
                    state.method_11657(class_2244.field_9967, class_2742.field_12560));
            h.set(fx, FLOOR + 1, fz,
                    state.method_11657(class_2244.field_9967, class_2742.field_12557));
            // Both the head's entry and the foot's entry, if the foot was a spot, leave the list,
            // so later items cannot overwrite the bed.
            spots.remove(i);
            spots.removeIf(s -> (s[0] == fx && s[1] == fz));
            return;
        }
    }

    /** Площадка 5x5 с алтарём в центре чанка и цветами вокруг. */
    private static void altar(
            class_5281 world, class_1923 chunk, Random random) {
        // This is the centre that nearestAltar reports. The 5x5 pad lies one layer lower, in the
        // floor layer, with one block on the outer ring, another on the inner ring and a third
        // under the altar.
        var center = new class_2338(chunk.method_8326() + 8, FLOOR + 1, chunk.method_8328() + 8);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int r = Math.max(Math.abs(dx), Math.abs(dz));
                class_2248 floor = r == 2 ? class_2246.field_10194
                        : r == 1 ? class_2246.field_10056 : class_2246.field_10552;
                world.method_8652(center.method_10069(dx, -1, dz),
                        Classic.of(floor.method_9564()), 2);
            }
        }
        world.method_8652(center,
                ModBlocks.DREAM_ALTAR.method_9564(), 2);
        flowers(world, chunk, random, 4);
    }

    private static void flowers(
            class_5281 world, class_1923 chunk, Random random, int count) {
        for (int i = 0; i < count; i++) {
            var pos = new class_2338(
                    chunk.method_8326() + random.nextInt(16), FLOOR + 1,
                    chunk.method_8328() + random.nextInt(16));
            // Each attempt picks any column of the chunk at FLOOR + 1 and places a flower only if
            // that cell is empty and the block below is class_2246.field_10219, so count is an
            // upper bound.
            if (world.method_8320(pos).method_26215()
                    && world.method_8320(pos.method_10074()).method_27852(class_2246.field_10219)) {
                world.method_8652(pos, FLOWERS[random.nextInt(FLOWERS.length)].method_9564(), 2);
            }
        }
    }
}
