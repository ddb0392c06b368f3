// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 {
	private final int maxCount;

	public class_1792(class_1793 settings) {
		maxCount = settings.maxCount;
	}

	public int method_7882() {
		return maxCount;
	}

	/**
	 * Null; Minecraft returns a pass result.
	 */
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return null;
	}

	public static class class_1793 {
		protected int maxCount = 64;
	}
}
