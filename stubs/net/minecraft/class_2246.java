// Stand-in for Minecraft's Blocks.
package net.minecraft;

/**
 * Only three blocks exist here.
 */
public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248("air");
	public static final class_2248 field_31037 = new class_2248("light");
	public static final class_2248 field_10340 = new class_2248("stone");
}
