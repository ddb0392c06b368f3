// Stand-in for Minecraft's NbtCompound (booleans only).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps booleans only; Minecraft stores them as bytes.
 */
public class class_2487 {
	private final Map<String, Boolean> values = new HashMap<>();

	public boolean method_10577(String key) {
		return values.getOrDefault(key, false);
	}

	public void method_10556(String key, boolean value) {
		values.put(key, value);
	}
}
