// Stand-in for Fabric API's ItemGroupEvents.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;
import net.minecraft.class_7704;

public final class ItemGroupEvents {
	private static final Map<class_5321<?>, Event<ModifyEntries>> EVENTS = new HashMap<>();

	public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> tab) {
		return EVENTS.computeIfAbsent(tab, k -> new Event<>(ls -> entries -> ls.forEach(l -> l.modifyEntries(entries))));
	}

	/**
	 * Fabric passes FabricItemGroupEntries here, not plain entries.
	 */
	public interface ModifyEntries {
		void modifyEntries(class_7704 entries);
	}
}
