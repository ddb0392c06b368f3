// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public class class_1799 {
	/**
	 * Empty here is a fresh plain item, not air.
	 */
	public static final class_1799 field_8037 = new class_1799(new class_1792(new class_1792.class_1793()));
	private final class_1792 item;
	private class_2487 nbt;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public class_1792 method_7909() {
		return item;
	}

	public boolean method_7985() {
		return nbt != null;
	}

	public class_2487 method_7969() {
		return nbt;
	}

	public class_2487 method_7948() {
		if (nbt == null) nbt = new class_2487();
		return nbt;
	}
}
