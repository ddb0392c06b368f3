// Stand-in for Minecraft's BlockState.
package net.minecraft;

public record class_2680(class_2248 block) {
	/**
	 * Cave air excluded here.
	 */
	public boolean method_26215() {
		return method_27852(class_2246.field_10124);
	}

	public boolean method_27852(class_2248 other) {
		return block.equals(other);
	}
}
