// Stand-in for Minecraft's ServerWorld: blocks kept in memory, air where none was set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3218 extends class_1937 {
	public final Map<class_2338, class_2680> blocks = new HashMap<>();
	private final class_5321<class_1937> key;

	public class_3218(class_5321<class_1937> key) {
		super(false);
		this.key = key;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		class_2680 old = method_8320(pos);
		blocks.put(pos, state);
		return !old.equals(state);
	}

	/** Loads a chunk; all blocks are in memory here. */
	public void method_8497(int chunkX, int chunkZ) {
	}

	/** The first block from start to end that is neither air nor light is hit. */
	public class_3965 method_17742(class_3959 context) {
		class_243 a = context.start(), d = context.end().method_1019(a.method_1021(-1));
		double[] p = {a.x(), a.y(), a.z()}, v = {d.x(), d.y(), d.z()}, next = new double[3], delta = new double[3];
		int[] cell = new int[3];
		for (int i = 0; i < 3; i++) {
			cell[i] = (int) Math.floor(p[i]);
			delta[i] = Math.abs(1 / v[i]);
			next[i] = (v[i] >= 0 ? cell[i] + 1 - p[i] : p[i] - cell[i]) * delta[i];
		}
		for (double t = 0; t <= 1; ) {
			class_2680 state = method_8320(new class_2338(cell[0], cell[1], cell[2]));
			if (!state.method_26215() && !state.method_27852(class_2246.field_31037)) {
				return new class_3965(class_239.class_240.field_1332, a.method_1019(d.method_1021(t)));
			}
			int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
			t = next[i];
			next[i] += delta[i];
			cell[i] += v[i] > 0 ? 1 : -1;
		}
		return new class_3965(class_239.class_240.field_1333, context.end());
	}
}
