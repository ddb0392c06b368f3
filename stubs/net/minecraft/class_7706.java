// Stand-in for Minecraft's ItemGroups.
package net.minecraft;

public final class class_7706 {
	public static final class_5321<?> field_41060 = new class_5321<>(new class_2960("item_group"), new class_2960("functional_blocks"));
}
