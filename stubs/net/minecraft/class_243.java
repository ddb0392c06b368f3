// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public record class_243(double x, double y, double z) {
	public class_243 method_1019(class_243 v) {
		return new class_243(x + v.x, y + v.y, z + v.z);
	}

	public class_243 method_1021(double factor) {
		return new class_243(x * factor, y * factor, z * factor);
	}

	public double method_1022(class_243 v) {
		class_243 d = method_1019(v.method_1021(-1));
		return Math.sqrt(d.method_1026(d));
	}

	public double method_1026(class_243 v) {
		return x * v.x + y * v.y + z * v.z;
	}
}
