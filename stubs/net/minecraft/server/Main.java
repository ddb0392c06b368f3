// Stand-in for the Fabric server, not the game: loads the mod from fabric.mod.json and plays the host's part from commands on standard input.
package net.minecraft.server;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

public class Main {
	public static void main(String[] args) throws Exception {
		String json = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
		Matcher entrypoints = Pattern.compile("\"main\"\\s*:\\s*\\[([^\\]]*)").matcher(json);
		if (entrypoints.find()) {
			Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(entrypoints.group(1));
			// Each string in the main list is instantiated as a ModInitializer class; Fabric also
			// allows Class::member and adapter entries, which this does not.
			while (name.find()) {
				((ModInitializer) Class.forName(name.group(1)).getDeclaredConstructor().newInstance()).onInitialize();
			}
		}
		Map<class_2960, class_1792> items = class_7923.field_41178.entries;
		items.forEach((id, item) -> System.out.println("item " + id + " max " + item.method_7882()));
		List<class_1792> tab = new ArrayList<>();
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tab::add);
		items.forEach((id, item) -> {
			if (tab.contains(item)) System.out.println("tab " + class_7706.field_41060.method_29177() + " " + id);
		});

		MinecraftServer server = new MinecraftServer();
		class_5321<class_1937> overworld = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
		class_3218 world = new class_3218(overworld);
		server.worlds.put(overworld, world);
		Path file = args.length > 0 ? Path.of(args[0]) : null;
		if (file != null && Files.exists(file)) {
			for (String line : Files.readAllLines(file)) {
				if (!line.isBlank()) set(world, line.trim().split("\\s+"), 0);
			}
		}
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

		List<class_3222> online = server.method_3760().method_14571();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] a = line.trim().split("\\s+");
			class_3222 p = online.stream().filter(q -> a.length > 1 && q.name.equals(a[1])).findFirst().orElse(null);
			class_1268 hand = a.length > 2 && a[2].equals("off") ? class_1268.field_5810 : class_1268.field_5808;
			try {
				switch (a[0]) {
					// Joining fires no join event, unlike Fabric's ServerPlayConnectionEvents.JOIN
					// on a real server.
					case "join" -> online.add(new class_3222(server, world, a[1]));
					case "give" -> p.method_6122(hand, new class_1799(items.get(new class_2960("flashlight:flashlight"))));
					case "clear" -> p.method_6122(hand, class_1799.field_8037);
					case "use" -> p.method_5998(hand).method_7909().method_7836(world, p, hand);
					case "look" -> {
						p.yaw = Float.parseFloat(a[2]);
						p.pitch = Float.parseFloat(a[3]);
					}
					case "tp" -> p.pos = new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
					case "set" -> set(world, a, 1);
					case "tick" -> {
						for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
							// Fires only the end-of-tick event; a real server also ticks worlds,
							// entities and players.
							ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
						}
					}
					case "show" -> world.blocks.entrySet().stream()
							.filter(e -> e.getValue().method_27852(class_2246.field_31037)).map(Map.Entry::getKey)
							.sorted(Comparator.comparingInt(class_2338::x).thenComparingInt(class_2338::y).thenComparingInt(class_2338::z))
							.forEach(pos -> System.out.println("light " + pos));
					case "quit" -> {
						ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(p), server);
						online.remove(p);
					}
					case "stop" -> {
						ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
						save(world, file);
						return;
					}
					default -> System.out.println("unknown command: " + line);
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		// End of input without stop: a crash, after the last autosave.
		save(world, file);
	}

	private static void set(class_3218 world, String[] a, int i) {
		class_2338 pos = new class_2338(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
		world.method_8652(pos, new class_2248(a[i + 3]).method_9564(), 3);
	}

	private static void save(class_3218 world, Path file) throws IOException {
		if (file == null) return;
		List<String> lines = new ArrayList<>();
		world.blocks.forEach((pos, state) -> {
			if (!state.method_26215()) lines.add(pos + " " + state.block().name());
		});
		Files.write(file, lines);
	}
}
