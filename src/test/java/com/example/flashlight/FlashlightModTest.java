/*
 * Drives the flashlight mod through in-memory stubs: the mod is initialized once, and each test
 * builds a new server and world and fires the started event. Helpers give a player a flashlight,
 * capture what a use prints, fire end-of-tick events and collect every light block. The tests then
 * check the beam, its toggling and redrawing, and each way it is cleared, including from the file
 * in the config folder, which persists between tests.
 */
package com.example.flashlight;

import static com.example.flashlight.FlashlightMod.FLASHLIGHT_ITEM;
import static net.minecraft.class_2246.field_10340;
import static net.minecraft.class_2246.field_31037;
import static org.junit.jupiter.api.Assertions.*;

import com.example.flashlight.item.FlashlightItem;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;

class FlashlightModTest {
	static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
	static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("flashlight_active_lights.txt");
	static final class_1268 MAIN = class_1268.field_5808, OFF = class_1268.field_5810;
	MinecraftServer server = new MinecraftServer();
	class_3218 world = new class_3218(OVERWORLD);

	@BeforeAll
	static void initialize() {
		// Called once per class: stub events keep every listener, so a second call would double
		// each handler and the tab test would see two entries.
		new FlashlightMod().onInitialize();
	}

	@BeforeEach
	void start() {
		// The world is mapped before the started event so the mod's start handling can reach it by
		// key.
		server.worlds.put(OVERWORLD, world);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
	}

	class_3222 holder(String name, class_1268 hand) {
		class_3222 player = new class_3222(server, world, name);
		player.method_6122(hand, new class_1799(FLASHLIGHT_ITEM));
		server.method_3760().method_14571().add(player);
		return player;
	}

	/** A player at the spawn whose flashlight is turned on, after one tick. */
	class_3222 lit(String name, class_1268 hand) {
		class_3222 player = holder(name, hand);
		use(world, player, hand);
		// A use alone places no light; the beam appears on the next tick.
		tick(1);
		return player;
	}

	/** Uses the flashlight, and returns what the player saw and heard. */
	String use(class_1937 in, class_3222 player, class_1268 hand) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stubs print messages and sounds to standard output, so swapping it captures them as
		// text.
		System.setOut(new PrintStream(printed));
		FLASHLIGHT_ITEM.method_7836(in, player, hand);
		System.setOut(out);
		return printed.toString();
	}

	void tick(int n) {
		for (int i = 0; i < n; i++) ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
	}

	Set<class_2338> lights() {
		// Unset cells read as air, so only keys of the block map can be lights; keys since set to
		// stone are filtered out.
		return world.blocks.keySet().stream().filter(p -> world.method_8320(p).method_27852(field_31037)).collect(Collectors.toSet());
	}

	/** The cells 0 65 z, z from..to: a beam from the spawn's eyes along z. */
	static Set<class_2338> row(int from, int to) {
		// Eyes are 1.62 above spawn y 64, so 65.62 floors to 65, and yaw 0 looks toward +z: row(1,
		// 10) is the ten cells past the eye's own cell at z 0.
		return IntStream.rangeClosed(from, to).mapToObj(z -> new class_2338(0, 65, z)).collect(Collectors.toSet());
	}

	void set(class_2338 pos, class_2248 block) {
		world.method_8652(pos, block.method_9564(), 3);
	}

	@Test
	void initializeRegistersTheItemAndAddsItToTheTab() {
		assertSame(FLASHLIGHT_ITEM, class_7923.field_41178.entries.get(new class_2960("flashlight:flashlight")));
		assertEquals(1, FLASHLIGHT_ITEM.method_7882());
		List<class_1792> tab = new ArrayList<>();
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tab::add);
		assertEquals(List.of(FLASHLIGHT_ITEM), tab);
	}

	@Test
	void useTogglesWithMessageAndClickAndOffClearsAtOnce() {
		class_3222 player = holder("toggle", MAIN);
		class_1799 stack = player.method_6047();
		assertFalse(FlashlightItem.isActive(stack));
		use(new class_1937(true), player, MAIN);
		assertFalse(stack.method_7985(), "neither isActive nor a client-side use adds a tag");

		String on = use(world, player, MAIN);
		assertTrue(on.contains("action bar: message.flashlight.on") && on.contains("minecraft:ui.button.click") && on.contains("pitch 1.2"), on);
		tick(1);
		assertEquals(row(1, 10), lights());

		String off = use(world, player, MAIN);
		assertTrue(off.contains("action bar: message.flashlight.off") && off.contains("pitch 0.9"), off);
		assertEquals(Set.of(), lights());
	}

	@Test
	void beamFillsOnlyAirUpToTheWallAndIsRecorded() throws Exception {
		// others is a light set before the beam, taken later turns to stone, and stone at z 6
		// stops the beam at z 5.
		class_2338 others = new class_2338(0, 65, 3), taken = new class_2338(0, 65, 2);
		set(others, field_31037);
		set(new class_2338(0, 65, 6), field_10340);
		class_3222 player = lit("beam", OFF);
		assertEquals(row(1, 5), lights());
		// z 3 is absent from the file because that light was there before the beam.
		assertEquals(Set.of("minecraft:overworld|0|65|1", "minecraft:overworld|0|65|2", "minecraft:overworld|0|65|4", "minecraft:overworld|0|65|5"),
				new HashSet<>(Files.readAllLines(FILE)));

		set(taken, field_10340);
		use(world, player, OFF);
		// Only the foreign light remains, and the stone on a recorded cell stays.
		assertEquals(Set.of(others), lights());
		assertTrue(world.method_8320(taken).method_27852(field_10340));
	}

	@Test
	void beamFollowsTheEyesAndTheLookOncePastAboutTwoAndAHalfDegreesEverySixTicks() {
		class_3222 player = lit("turn", MAIN);
		player.yaw = 180;
		// Drawn on tick 1, the beam holds through tick 6 and is redrawn on tick 7, toward -z for
		// yaw 180.
		tick(5);
		assertEquals(row(1, 10), lights());
		tick(1);
		assertEquals(row(-10, -1), lights());

		// 2.4 degrees up stays within the threshold; 3 is past it.
		player.pitch = -2.4f;
		tick(6);
		assertEquals(row(-10, -1), lights());
		player.pitch = -3;
		tick(6);
		// At z -10 the ray has risen about 10 × tan 3° ≈ 0.52, so 65.62 reaches 66.14, cell y 66.
		assertTrue(lights().contains(new class_2338(0, 66, -10)));
		player.pos = new class_243(0.5, 74, 0.5);
		tick(6);
		assertTrue(lights().contains(new class_2338(0, 76, -10)));
	}

	@Test
	void respawningInAnotherWorldMovesTheBeamThere() {
		class_3218 nether = new class_3218(class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether")));
		// The stub player's UUID comes from its name, so this new object counts as the same
		// player.
		class_3222 respawned = new class_3222(server, nether, "respawn");
		respawned.method_6122(MAIN, lit("respawn", MAIN).method_6047());
		server.method_3760().method_14571().set(0, respawned);
		tick(6);
		assertEquals(Set.of(), lights());
		assertEquals(10, nether.blocks.size());
	}

	@Test
	void puttingItAwayClearsTheBeamOnTheNextTick() {
		lit("away", MAIN).method_6122(MAIN, class_1799.field_8037);
		tick(1);
		assertEquals(Set.of(), lights());
	}

	@Test
	void disconnectClearsTheBeam() {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(lit("leaver", MAIN)), server);
		assertEquals(Set.of(), lights());
	}

	@Test
	void stoppingClearsTheBeamOfEveryPlayer() {
		lit("first", MAIN);
		// One beam points +z and the other -z after the redraw: 10 + 10 lights.
		lit("second", MAIN).yaw = 180;
		tick(6);
		assertEquals(20, lights().size());
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
		assertEquals(Set.of(), lights());
	}

	@Test
	void startClearsTheListedLightsSkipsBadLinesAndDeletesTheFile() throws Exception {
		class_2338 elsewhere = new class_2338(2, 65, 2), stone = new class_2338(3, 65, 3);
		set(new class_2338(0, 65, 1), field_31037);
		set(elsewhere, field_31037);
		set(stone, field_10340);
		// Only the last line is a light to clear: the others have three fields, a non-number,
		// another world for elsewhere's cell, or a cell holding stone.
		Files.write(FILE, List.of("minecraft:overworld|2|65", "minecraft:overworld|x|65|2", "minecraft:the_nether|2|65|2",
				"minecraft:overworld|3|65|3", "minecraft:overworld|0|65|1"));
		// Fired again so the start handling reads the file just written.
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
		assertEquals(Set.of(elsewhere), lights());
		assertTrue(world.method_8320(stone).method_27852(field_10340));
		assertFalse(Files.exists(FILE));
	}
}
