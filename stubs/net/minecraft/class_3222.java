// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	/**
	 * Minecraft takes a GameProfile, not a name.
	 */
	public class_3222(MinecraftServer server, class_3218 world, String name) {
		super(server, world, name);
	}

	public class_3218 method_51469() {
		return (class_3218) world;
	}
}
