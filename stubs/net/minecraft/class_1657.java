// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1657 {
	public final String name;
	public class_243 pos = new class_243(0.5, 64, 0.5);
	public float yaw, pitch;
	protected final class_1937 world;
	private final MinecraftServer server;
	private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};

	protected class_1657(MinecraftServer server, class_1937 world, String name) {
		this.server = server;
		this.world = world;
		this.name = name;
	}

	/**
	 * Name-derived UUID here, not Minecraft's profile UUID.
	 */
	public UUID method_5667() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public class_1799 method_5998(class_1268 hand) {
		return hands[hand.ordinal()];
	}

	public void method_6122(class_1268 hand, class_1799 stack) {
		hands[hand.ordinal()] = stack;
	}

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public class_1799 method_6079() {
		return method_5998(class_1268.field_5810);
	}

	public class_2338 method_24515() {
		return class_2338.method_49638(pos);
	}

	/**
	 * Ignores tickDelta and pose: eyes always 1.62 up.
	 */
	public class_243 method_5836(float tickDelta) {
		return pos.method_1019(new class_243(0, 1.62, 0));
	}

	public class_243 method_5828(float tickDelta) {
		double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
		return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
	}

	/**
	 * Prints instead of sending to the client.
	 */
	public void method_7353(class_2561 text, boolean overlay) {
		System.out.println(name + (overlay ? " action bar: " : " chat: ") + text.key());
	}

	public MinecraftServer method_5682() {
		return server;
	}
}
