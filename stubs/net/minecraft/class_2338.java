// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static class_2338 method_49638(class_243 v) {
		return new class_2338((int) Math.floor(v.x()), (int) Math.floor(v.y()), (int) Math.floor(v.z()));
	}

	public class_2338 method_10062() {
		return this;
	}

	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	/**
	 * Space-separated here; Minecraft's prints BlockPos{x=..., y=..., z=...}.
	 */
	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
