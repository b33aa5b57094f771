// Stand-in for Minecraft's BlockView (1.20.1, intermediary names): reads blocks; raycasts through them.
package net.minecraft;

public interface class_1922 {
	class_2680 method_8320(class_2338 pos);

	class_2586 method_8321(class_2338 pos);

	default class_3610 method_8316(class_2338 pos) {
		// Reports no fluid unless overridden; Minecraft's worlds hold water and lava.
		return class_3610.EMPTY;
	}

	/** Walks the voxels along the segment in order and returns the first face hit, or a miss at the end. */
	default class_3965 method_17742(class_3959 ctx) {
		class_243 a = ctx.method_17750(), b = ctx.method_17747();
		class_243 d = b.method_1020(a);
		double[] o = {a.field_1352, a.field_1351, a.field_1350}, v = {d.field_1352, d.field_1351, d.field_1350};
		int[] cell = {class_3532.method_15357(o[0]), class_3532.method_15357(o[1]), class_3532.method_15357(o[2])};
		int[] step = new int[3];
		double[] next = new double[3], delta = new double[3];
		for (int k = 0; k < 3; k++) {
			step[k] = v[k] > 0 ? 1 : v[k] < 0 ? -1 : 0;
			delta[k] = step[k] == 0 ? Double.MAX_VALUE : Math.abs(1.0 / v[k]);
			next[k] = step[k] == 0 ? Double.MAX_VALUE : ((step[k] > 0 ? cell[k] + 1 - o[k] : o[k] - cell[k]) * delta[k]);
		}
		// Stops after 4096 cells and returns a miss; Minecraft walks the whole segment.
		for (int guard = 0; guard < 4096; guard++) {
			class_2338 p = new class_2338(cell[0], cell[1], cell[2]);
			class_2680 state = method_8320(p);
			if (!state.method_26215()) {
				double bestT = Double.MAX_VALUE;
				int bestSide = -1;
				// Only block shapes are tested; Minecraft also tests fluid shapes when the context
				// asks.
				for (class_238 box : ctx.shape(state, this, p).method_1090()) {
					double[] hit = clip(a, d, box.method_989(p.method_10263(), p.method_10264(), p.method_10260()));
					if (hit != null && hit[0] < bestT) {
						bestT = hit[0];
						bestSide = (int) hit[1];
					}
				}
				if (bestSide >= 0) return new class_3965(a.method_1019(d.method_1021(bestT)), class_2350.values()[bestSide], p, false);
			}
			int k = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			if (next[k] > 1.0) break;
			cell[k] += step[k];
			next[k] += delta[k];
		}
		return class_3965.method_17778(b, class_2350.method_10147((float) -d.field_1352, (float) -d.field_1351, (float) -d.field_1350),
				class_2338.method_49638(b));
	}

	/** Slab test of the segment a + t*d (t in 0..1) against a box: {t, side ordinal}, or null. */
	private static double[] clip(class_243 a, class_243 d, class_238 box) {
		double tMin = 0, tMax = 1;
		int side = -1;
		double[] o = {a.field_1352, a.field_1351, a.field_1350}, v = {d.field_1352, d.field_1351, d.field_1350};
		double[] lo = {box.field_1323, box.field_1322, box.field_1321}, hi = {box.field_1320, box.field_1325, box.field_1324};
		int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
		for (int k = 0; k < 3; k++) {
			if (Math.abs(v[k]) < 1.0E-9) {
				if (o[k] < lo[k] || o[k] > hi[k]) return null;
				continue;
			}
			double t1 = (lo[k] - o[k]) / v[k], t2 = (hi[k] - o[k]) / v[k];
			int enter = v[k] > 0 ? faces[k][0] : faces[k][1];
			if (t1 > t2) {
				double t = t1;
				t1 = t2;
				t2 = t;
			}
			if (t1 > tMin) {
				tMin = t1;
				side = enter;
			}
			tMax = Math.min(tMax, t2);
			if (tMin > tMax) return null;
		}
		return side < 0 ? null : new double[] {tMin, side};
	}
}
