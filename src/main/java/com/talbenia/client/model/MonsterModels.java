/*
 * Builds the client-side models for each monster kind, one part tree per kind, all textured from a
 * single 128x128 sheet. create() resets the shared eye counter, dispatches on the kind to one
 * private builder, and wraps the filled tree with the sheet size. Each builder hangs named parts
 * off the root or off other parts and places eyes through eye(). Eye parts get their sequential
 * names from that counter. layer() supplies the matching layer key, built from the kind's id and
 * the name "main".
 */
package com.talbenia.client.model;

import com.talbenia.TalbeNia;
import com.talbenia.entity.MonsterKind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;

/** 몬스터마다 고유 실루엣을 가진 코드 정의 모델. 모든 텍스처는 128x128 단일 시트다. */
@Environment(EnvType.CLIENT)
public final class MonsterModels {
    /**
     * Passed as both sheet dimensions in create(), matching the 128x128 sheet named in the class
     * comment.
     */
    private static final int TEXTURE_SIZE = 128;

    /**
     * Sheet region and size shared by both wings; WING_W and WING_H are also the wing box's width
     * and height, so region and box match one-to-one.
     */
    private static final int WING_U = 0;
    private static final int WING_V = 52;
    private static final int WING_W = 26;
    private static final int WING_H = 31;

    private MonsterModels() {
    }

    /**
     * Eye sizes: u and v are the sheet offset handed to method_32101, w and h become the eye box's
     * width and height. Every size keeps a 2:1 ratio and sits on the row v = 100.
     */
    @Environment(EnvType.CLIENT)
    private enum Eye {
        SMALL(0, 100, 4, 2),
        MEDIUM(12, 100, 6, 3),
        LARGE(28, 100, 8, 4),
        HUGE(48, 100, 10, 5),
        GIANT(72, 100, 14, 7);

        final int u;
        final int v;
        final int w;
        final int h;

        Eye(int u, int v, int w, int h) {
            this.u = u;
            this.v = v;
            this.w = w;
            this.h = h;
        }
    }

    public static class_5601 layer(MonsterKind kind) {
        return new class_5601(TalbeNia.id(kind.id), "main");
    }

    /**
     * Kinds without a case fall to the empty default branch and get a model holding only the root
     * part.
     */
    public static class_5607 create(MonsterKind kind) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // 눈 파트 이름은 모델마다 0부터 다시 매긴다
        eyeCount = 0;
        switch (kind) {
            case KEYHOLE -> keyhole(root);
            case LONG_ARMS -> longArms(root);
            case SPIDER_TOWER -> spiderTower(root);
            case STILTS -> stilts(root);
            case LEANER -> leaner(root);
            case WISHBONE -> wishbone(root);
            case DRIPPER -> dripper(root);
            case SHAGGY -> shaggy(root);
            case CRAWLING_EYE -> crawlingEye(root);
            case WINGED_EYE -> wingedEye(root);
            case FLOATING_EYE -> floatingEye(root);
            default -> {
            }
        }
        return class_5607.method_32110(data, TEXTURE_SIZE, TEXTURE_SIZE);
    }

    /**
     * Every body box starts from sheet offset (0, 0), so all non-eye, non-wing geometry shares one
     * texture region.
     */
    private static class_5606 black() {
        return class_5606.method_32108().method_32101(0, 0);
    }

    /**
     * leftX and topY give the eye's top-left corner. The box is centred on its pivot, so the pivot
     * is moved by half the size. For HUGE (10x5) at (-5, -10) the pivot is (0, -7.5) and the box
     * spans x -5..5 and y -10..-5, one unit deep around frontZ.
     */
    private static void eye(class_5610 parent, Eye eye, float leftX, float topY, float frontZ) {
        parent.method_32117("eye_" + eyeCount++, class_5606.method_32108().method_32101(eye.u, eye.v).method_32097(-eye.w / 2.0F, -eye.h / 2.0F,
                        -0.5F, eye.w, eye.h, 1.0F),
                class_5603.method_32090(leftX + eye.w / 2.0F, topY + eye.h / 2.0F, frontZ));
    }

    /**
     * Shared across all builds and only reset in create(). For example, longArms yields eye_0,
     * eye_1 and eye_2.
     */
    private static int eyeCount;

    private static void keyhole(class_5610 root) {
        // Four tiers, each 4 tall, narrowing upward from 12 to 6 wide, spanning y -4 to -16 above
        // a pivot at y 24.
        class_5610 body = root.method_32117("body",
                black().method_32097(-6.0F, -4.0F, -3.0F, 12.0F, 4.0F, 6.0F).method_32097(-5.0F, -8.0F, -2.5F, 10.0F, 4.0F, 5.0F)
                        .method_32097(-4.0F, -12.0F, -2.0F, 8.0F, 4.0F, 4.0F).method_32097(-3.0F, -16.0F, -2.0F, 6.0F, 4.0F, 4.0F),
                class_5603.method_32090(0.0F, 24.0F, 0.0F));
        // The head pivot sits at the top tier (-16). Its three overlapping boxes of different
        // widths and heights build a stepped outline.
        class_5610 head = body.method_32117("head",
                black().method_32097(-6.0F, -14.0F, -2.0F, 12.0F, 13.0F, 4.0F).method_32097(-7.0F, -12.0F, -2.0F, 14.0F, 9.0F,
                                4.0F)
                        .method_32097(-4.0F, -15.0F, -2.0F, 8.0F, 15.0F, 4.0F),
                class_5603.method_32090(0.0F, -16.0F, 0.0F));
        eye(head, Eye.HUGE, -5.0F, -10.0F, -2.0F);
    }

    private static void longArms(class_5610 root) {
        for (int i = 0; i < 2; i++) {
            // Both legs pivot at y -2 and are 26 long, so they end at y 24. The body shares that
            // pivot height.
            root.method_32117("leg_" + i, black().method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 26.0F, 3.0F),
                    class_5603.method_32090(i == 0 ? -2.5F : 2.5F, -2.0F, 0.0F));
        }
        class_5610 body = root.method_32117("body",
                black().method_32097(-5.0F, -24.0F, -3.0F, 10.0F, 24.0F, 6.0F).method_32097(-4.0F, -26.0F, -2.5F, 8.0F, 2.0F, 5.0F)
                        .method_32097(-5.5F, -16.0F, -2.5F, 1.0F, 8.0F, 5.0F),
                class_5603.method_32090(0.0F, -2.0F, 0.0F));
        eye(body, Eye.MEDIUM, -1.0F, -18.0F, -3.0F);
        eye(body, Eye.MEDIUM, -5.0F, -10.0F, -3.0F);
        class_5610 head = body.method_32117("head", black().method_32097(-3.5F, -8.0F, -3.0F, 7.0F, 8.0F, 6.0F),
                class_5603.method_32090(0.0F, -26.0F, 0.0F));
        eye(head, Eye.MEDIUM, -3.0F, -6.0F, -3.0F);
        // side is -1 for arm_0 and +1 for arm_1. It mirrors the shoulder x (±6) and the roll
        // (∓0.08). The three small boxes at y 37..45 form the hand at the arm's end.
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? -1.0F : 1.0F;
            body.method_32117("arm_" + i, black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 38.0F, 2.0F)
                            .method_32097(-2.0F, 37.0F, -0.5F, 1.0F, 6.0F, 1.0F).method_32097(-0.5F, 38.0F, -0.5F, 1.0F, 7.0F, 1.0F)
                            .method_32097(1.0F, 37.0F, -0.5F, 1.0F, 6.0F, 1.0F),
                    class_5603.method_32091(side * 6.0F, -21.0F, 0.0F, 0.0F, 0.0F, -side * 0.08F));
        }
    }

    private static void spiderTower(class_5610 root) {
        class_5610 body = root.method_32117("body", black().method_32097(-5.0F, -36.0F, -5.0F, 10.0F, 38.0F, 10.0F),
                class_5603.method_32090(0.0F, 4.0F, 0.0F));
        // Eye tops at -32, -22 and -12 with LARGE height 4 put eye centres at y -30, -20 and -10,
        // all at x 0.
        for (int i = 0; i < 3; i++) {
            eye(body, Eye.LARGE, -4.0F, -32 + i * 10, -5.0F);
        }
        // i = 0..3 gives (side, front) = (1,1), (1,-1), (-1,1), (-1,-1), one leg per corner. The
        // upper box starts at 0 or -14, so it always extends 14 outward from the body on its side.
        // Its yaw is side*front*0.5 and its roll is -side*0.6.
        for (int i = 0; i < 4; i++) {
            float side = i < 2 ? 1.0F : -1.0F;
            float front = (i % 2 == 0) ? 1.0F : -1.0F;
            class_5610 upper = body.method_32117("spider_leg_" + i,
                    black().method_32097(side > 0 ? 0.0F : -14.0F, -1.0F, -1.0F, 14.0F, 2.0F, 2.0F),
                    class_5603.method_32091(side * 5.0F, -2.0F, -front * 3.0F, 0.0F, side * front * 0.5F, -side * 0.6F));
            // The lower segment pivots at x side*14, the outer end of the upper box, and rolls a
            // further side*0.35 before hanging down 31.
            upper.method_32117("lower", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 31.0F, 2.0F),
                    class_5603.method_32091(side * 14.0F, 0.0F, 0.0F, 0.0F, 0.0F, side * 0.35F));
        }
    }

    private static void stilts(class_5610 root) {
        class_5610 body = root.method_32117("body",
                black().method_32097(-6.0F, -16.0F, -4.0F, 12.0F, 16.0F, 8.0F).method_32097(-5.0F, -17.0F, -3.0F, 10.0F, 1.0F, 6.0F)
                        .method_32097(-7.0F, -14.0F, -3.0F, 1.0F, 10.0F, 6.0F).method_32097(6.0F, -14.0F, -3.0F, 1.0F, 10.0F, 6.0F),
                class_5603.method_32090(0.0F, 0.0F, 0.0F));
        eye(body, Eye.HUGE, -5.0F, -15.0F, -4.0F);
        eye(body, Eye.HUGE, -5.0F, -7.0F, -4.0F);
        // Three legs share one shaft. Only the collar height differs (4, 10, 13). The outer legs
        // roll ±0.08 and the middle one sits at z 1.5.
        root.method_32117("leg_0", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 25.0F, 2.0F)
                        .method_32097(-1.5F, 4.0F, -1.5F, 3.0F, 3.0F, 3.0F),
                class_5603.method_32091(-3.5F, -1.0F, -1.0F, 0.0F, 0.0F, 0.08F));
        root.method_32117("leg_1", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 25.0F, 2.0F)
                        .method_32097(-1.5F, 10.0F, -1.5F, 3.0F, 2.0F, 3.0F),
                class_5603.method_32091(0.0F, -1.0F, 1.5F, 0.0F, 0.0F, 0.0F));
        root.method_32117("leg_2", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 25.0F, 2.0F)
                        .method_32097(-1.5F, 13.0F, -1.5F, 3.0F, 2.0F, 3.0F),
                class_5603.method_32091(3.5F, -1.0F, -1.0F, 0.0F, 0.0F, -0.08F));
    }

    private static void leaner(class_5610 root) {
        for (int i = 0; i < 2; i++) {
            // Legs pivot at y 6 with a 14-tall shaft and a 4-tall foot below, reaching y 24.
            root.method_32117("leg_" + i,
                    black().method_32097(-2.5F, 0.0F, -3.0F, 5.0F, 14.0F, 6.0F).method_32097(-3.0F, 14.0F, -3.5F, 6.0F, 4.0F, 7.0F),
                    class_5603.method_32090(i == 0 ? -2.75F : 2.75F, 6.0F, 0.0F));
        }
        class_5610 body = root.method_32117("body", black().method_32097(-5.0F, -16.0F, -3.0F, 10.0F, 17.0F, 6.0F),
                class_5603.method_32090(0.0F, 6.0F, 0.0F));
        // Pitch 0.2 and roll -0.2 tip the head, whose wider upper box carries the eye at -18.
        class_5610 head = body.method_32117("head",
                black().method_32097(-4.0F, -12.0F, -3.0F, 8.0F, 12.0F, 6.0F).method_32097(-4.5F, -20.0F, -3.5F, 9.0F, 9.0F, 7.0F),
                class_5603.method_32091(0.0F, -16.0F, 0.0F, 0.2F, 0.0F, -0.2F));
        eye(head, Eye.LARGE, -4.0F, -18.0F, -3.5F);
        // Only one arm exists, on the +x side at 5.5, rolled -0.1.
        body.method_32117("arm_0", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 16.0F, 2.0F)
                        .method_32097(-1.5F, 15.0F, -1.5F, 3.0F, 3.0F, 3.0F),
                class_5603.method_32091(5.5F, -12.0F, 0.0F, 0.0F, 0.0F, -0.1F));
    }

    private static void wishbone(class_5610 root) {
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? -1.0F : 1.0F;
            // Legs roll outward by -side*0.3 from a shared pivot height of -6, forming a V below
            // the body.
            root.method_32117("leg_" + i, black().method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 32.0F, 3.0F)
                            .method_32097(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F),
                    class_5603.method_32091(side * 1.5F, -6.0F, 0.0F, 0.0F, 0.0F, -side * 0.3F));
        }
        class_5610 body = root.method_32117("body",
                black().method_32097(-3.0F, -14.0F, -2.5F, 6.0F, 14.0F, 5.0F).method_32097(-4.0F, -17.0F, -3.0F, 8.0F, 4.0F, 6.0F),
                class_5603.method_32090(0.0F, -4.0F, 0.0F));
        class_5610 head = body.method_32117("head",
                black().method_32097(-5.0F, -11.0F, -4.0F, 10.0F, 11.0F, 8.0F).method_32097(-4.0F, -12.0F, -3.0F, 8.0F, 1.0F, 6.0F),
                class_5603.method_32090(0.0F, -16.0F, 0.0F));
        eye(head, Eye.LARGE, -4.0F, -8.0F, -4.0F);
    }

    private static void dripper(class_5610 root) {
        // The body is raised to y -20 and rolled 0.15. The lower box at 0..6 hangs under it.
        class_5610 body = root.method_32117("body",
                black().method_32097(-6.0F, -10.0F, -4.0F, 12.0F, 11.0F, 8.0F).method_32097(-5.0F, 0.0F, -3.5F, 10.0F, 6.0F, 7.0F),
                class_5603.method_32091(0.0F, -20.0F, 0.0F, 0.0F, 0.0F, 0.15F));
        eye(body, Eye.LARGE, -5.0F, -8.0F, -4.0F);
        // The two legs differ slightly in length (39.3 vs 39.5) and roll (0.12 vs -0.16). From a
        // pivot at y -15 they reach about y 24.3 and 24.5.
        root.method_32117("leg_0", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 39.3F, 2.0F)
                        .method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                class_5603.method_32091(-3.5F, -15.0F, 0.0F, 0.0F, 0.0F, 0.12F));
        root.method_32117("leg_1", black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 39.5F, 2.0F)
                        .method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                class_5603.method_32091(3.5F, -15.0F, 0.0F, 0.0F, 0.0F, -0.16F));
    }

    private static void shaggy(class_5610 root) {
        for (int i = 0; i < 2; i++) {
            root.method_32117("leg_" + i, black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 6.0F, 2.0F),
                    class_5603.method_32090(i == 0 ? -2.0F : 2.0F, 18.0F, 0.0F));
        }
        // The cloak's base boxes are built first. The loops below keep appending fringe boxes to
        // this same builder before it becomes the body.
        class_5606 shaggyCloak = black().method_32097(-6.0F, -22.0F, -4.0F, 12.0F, 22.0F, 8.0F).method_32097(
                        -6.5F, -20.0F, -4.5F, 13.0F, 6.0F, 9.0F)
                .method_32097(-7.0F, -6.0F, -5.0F, 14.0F, 6.0F, 10.0F);
        // x runs -7, -5, ..., 5 (seven strands). floorMod keeps the remainder non-negative for
        // negative x. x = -7 gives floorMod(-49, 3) = 2 and length 4, x = -5 gives 1 and length 3,
        // x = -3 gives 0 and length 2. Back strands sit one unit right and one unit longer.
        for (int x = -7; x < 7; x += 2) {
            int length = 2 + Math.floorMod(x * 7, 3);
            shaggyCloak.method_32097(x, 0.0F, -5.0F, 1.0F, length, 1.0F)
                    .method_32097(x + 1, 0.0F, 4.0F, 1.0F, length + 1, 1.0F);
        }
        // y runs -18 to -3 in steps of 3, six tufts per side. The right tuft is one unit lower
        // than the left.
        for (int y = -18; y < 0; y += 3) {
            shaggyCloak.method_32097(-7.5F, y, -1.0F, 1.0F, 2.0F, 2.0F).method_32097(6.5F, y + 1, -1.0F, 1.0F, 2.0F, 2.0F);
        }
        class_5610 body = root.method_32117("body", shaggyCloak, class_5603.method_32090(0.0F, 18.0F, 0.0F));
        class_5610 head = body.method_32117("head",
                black().method_32097(-4.0F, -9.0F, -4.0F, 8.0F, 10.0F, 8.0F).method_32097(-3.0F, -10.0F, -3.0F, 2.0F, 1.0F, 2.0F)
                        .method_32097(1.0F, -10.5F, -2.0F, 2.0F, 1.5F, 2.0F),
                class_5603.method_32090(0.0F, -22.0F, 0.0F));
        eye(head, Eye.LARGE, -4.0F, -6.0F, -4.0F);
    }

    private static void crawlingEye(class_5610 root) {
        class_5610 body = root.method_32117("body",
                black().method_32097(-8.0F, -14.0F, -6.0F, 16.0F, 14.0F, 12.0F).method_32097(-7.0F, -16.0F, -5.0F, 14.0F, 2.0F, 10.0F)
                        .method_32097(-9.0F, -12.0F, -5.0F, 18.0F, 9.0F, 10.0F).method_32097(-7.0F, 0.0F, -5.0F, 14.0F, 2.0F, 10.0F),
                class_5603.method_32090(0.0F, 4.0F, 0.0F));
        eye(body, Eye.GIANT, -7.0F, -11.0F, -6.0F);
        // Six tentacle roots around the body, none at the origin, so len below is never zero.
        float[][] spots = {{-6.0F, -3.0F}, {-7.0F, 2.0F}, {-2.5F, 4.0F}, {2.5F, 4.0F}, {7.0F, 2.0F}, {6.0F, -3.0F}};
        for (int i = 0; i < spots.length; i++) {
            float x = spots[i][0];
            float z = spots[i][1];
            // (dx, dz) is the unit direction from the centre. For (-6, -3), len ≈ 6.708, dx ≈
            // -0.894 and dz ≈ -0.447. The upper segment then gets pitch ≈ -0.179 and roll ≈ 0.358,
            // tilting it outward along that direction.
            float len = (float) Math.sqrt(x * x + z * z);
            float dx = x / len;
            float dz = z / len;
            class_5610 upper = root.method_32117("tentacle_" + i,
                    black().method_32097(-1.5F, 0.0F, -1.5F, 3.0F, 10.0F, 3.0F),
                    class_5603.method_32091(x, 5.0F, z, 0.4F * dz, 0.0F, -0.4F * dx));
            // The tip pivots at the upper segment's end (y 10) with opposite-signed, smaller
            // angles (0.3 vs 0.4), so it bends back. For (-6, -3) that is pitch ≈ 0.134 and roll ≈
            // -0.268.
            upper.method_32117("tentacle_tip_" + i, black().method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 10.0F, 2.0F),
                    class_5603.method_32091(0.0F, 10.0F, 0.0F, -0.3F * dz, 0.0F, 0.3F * dx));
        }
    }

    private static void floatingEye(class_5610 root) {
        // Three overlapping boxes, each stretched along a different axis, form the rounded core
        // around a pivot at y 20.
        class_5610 body = root.method_32117("body",
                black().method_32097(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F).method_32097(-3.5F, -2.5F, -2.5F, 7.0F, 5.0F, 5.0F)
                        .method_32097(-2.5F, -3.5F, -2.5F, 5.0F, 7.0F, 5.0F),
                class_5603.method_32090(0.0F, 20.0F, 0.0F));
        eye(body, Eye.MEDIUM, -3.0F, -1.5F, -3.0F);
    }

    private static void wingedEye(class_5610 root) {
        class_5610 body = root.method_32117("body", black().method_32097(-4.5F, -4.0F, -2.0F, 9.0F, 7.0F, 4.0F),
                class_5603.method_32090(0.0F, 5.0F, 0.0F));
        eye(body, Eye.HUGE, -5.0F, -3.0F, -2.0F);
        // With height 31, each wing spans y -11.75 to 19.25 from its pivot.
        float top = -11.75F;
        // Zero-depth boxes using the WING sheet region. wing_0 extends toward +x from x 3.
        body.method_32117("wing_0", class_5606.method_32108().method_32101(WING_U, WING_V).method_32097(0.0F, top, 0.0F, WING_W,
                        WING_H, 0.0F),
                class_5603.method_32090(3.0F, -0.5F, 0.0F));
        // Same region with an extra method_32096 call. The box runs from -WING_W to 0, so wing_1
        // extends toward -x from x -3.
        body.method_32117("wing_1", class_5606.method_32108().method_32101(WING_U, WING_V).method_32096()
                        .method_32097(-WING_W, top, 0.0F, WING_W, WING_H, 0.0F),
                class_5603.method_32090(-3.0F, -0.5F, 0.0F));
    }
}
