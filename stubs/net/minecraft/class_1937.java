// Stand-in for Minecraft's World.
package net.minecraft;

public class class_1937 {
	public final boolean field_9236;

	public class_1937(boolean isClient) {
		field_9236 = isClient;
	}

	/**
	 * Prints instead of playing the sound.
	 */
	public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
		System.out.println("sound " + sound.id() + " at " + pos + " volume " + volume + " pitch " + pitch);
	}
}
