/*
 * Draws a flashlight beam for each online player who holds an active FlashlightItem in either
 * hand, by placing field_31037 blocks in the open cells along their line of sight. tick sends
 * players without one to removeLight and sends the rest to tickCooldown. tickCooldown recomputes
 * at most once per cooldown, and only when the eyes moved, the direction drifted or no beam is
 * stored. updateBeam then casts a ray, samples the clear stretch and places or clears only the
 * cells that differ from the stored set. Per-player state lives in static maps keyed by UUID, and
 * ACTIVE_KEYS mirrors every placed block in a config file so that cleanupOrphanedLights can remove
 * leftovers at the next start.
 */
package com.example.flashlight;

import com.example.flashlight.item.FlashlightItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * 管理所有开启中的手电：
 * - 决定每个持有手电的玩家要不要产生光束
 * - 把路径上所有空气格替换为原版光源方块，使光束照亮沿途
 * - 维护 FlashlightItem 的"未开启时不发光"行为（玩家切换物品或关闭手电时清除光源）
 *
 * <p>Tick 频率被 {@link #COOLDOWN_TICKS} 限制：每 6 刻（约 0.3 秒）最多重算一次。
 * 你可以调小它来提升响应速度、调大来降低性能开销。</p>
 */
public final class FlashlightManager {
    /** 光束最远距离（格）。 */
    private static final double MAX_DISTANCE = 10.0;

    /** 沿视线采样的步长（格）。 */
    private static final double STEP = 0.6;

    /** 两次重算之间的刻数。 */
    private static final int COOLDOWN_TICKS = 6;

    /** 计算射线连续方向阈值（点积）。1.0 表示完全一致，0.999 表示允许 ~2.5° 偏差才重算。 */
    private static final double DIRECTION_CHANGE_THRESHOLD = 0.999;

    /** 每个玩家当前在哪些世界位置上安置了光源方块。 */
    private static final Map<UUID, Set<class_2338>> LIGHT_POSITIONS = new HashMap<>();

    /** 每个玩家距离下次重算的剩余刻数。 */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    /** 每个玩家上次计算时使用的视线方向。 */
    private static final Map<UUID, class_243> LAST_LOOK = new HashMap<>();

    /** 每个玩家上次计算时的视线起点。 */
    private static final Map<UUID, class_243> LAST_START = new HashMap<>();

    /** 每个玩家的光源方块所在的世界。 */
    private static final Map<UUID, class_3218> LIGHT_WORLDS = new HashMap<>();

    private FlashlightManager() {}

    /** 由服务器端 tick 调用。 */
    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Either hand counts; a player who is not holding an active flashlight reaches
            // removeLight every tick, which costs little after the first call because it returns
            // early once LIGHT_POSITIONS has no entry.
            if (!isHoldingActiveFlashlight(player)) {
                // 玩家没拿手电/手电没开 → 清理他的光源
                removeLight(player);
                // Dropping the cooldown makes the next activation compute on its first tick, since
                // a missing entry gives 0 - 1 = -1.
                COOLDOWNS.remove(player.method_5667());
                LAST_LOOK.remove(player.method_5667());
                continue;
            }
            tickCooldown(player);
        }
    }

    private static boolean isHoldingActiveFlashlight(class_3222 player) {
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        return (main.method_7909() instanceof FlashlightItem && FlashlightItem.isActive(main))
                || (off.method_7909() instanceof FlashlightItem && FlashlightItem.isActive(off));
    }

    private static void tickCooldown(class_3222 player) {
        UUID id = player.method_5667();
        // After a put of COOLDOWN_TICKS 6, the next ticks store 5, 4, 3, 2, 1 and the sixth
        // reaches 0 and falls through, so a check runs once every six ticks.
        int remaining = COOLDOWNS.getOrDefault(id, 0) - 1;
        if (remaining > 0) {
            COOLDOWNS.put(id, remaining);
            return;
        }

        class_243 look = player.method_5828(1.0f);
        class_243 lastLook = LAST_LOOK.get(id);
        class_243 start = player.method_5836(1.0f);

        // Lights left in another world (after a respawn) are cleared first.
        if (LIGHT_WORLDS.getOrDefault(id, player.method_51469()) != player.method_51469()) {
            // A player with no stored world gets the current world as the default and never enters
            // here; worlds are compared by reference, and after the clear there is no
            // LIGHT_POSITIONS entry, so the check below always recomputes.
            removeLight(player);
        }

        // LAST_LOOK is updated only when the beam is recomputed, so slow turning adds up against
        // the last computed direction until the dot product drops below 0.999 (about 2.5°). A move
        // of the eyes, or no stored beam for this player (containsKey), forces a recompute.
        if (lastLook != null && lastLook.method_1026(look) > DIRECTION_CHANGE_THRESHOLD && LIGHT_POSITIONS.containsKey(id)
                && start.equals(LAST_START.get(id))) {
            // 视线方向基本没变且已有光源 → 跳过本轮
            COOLDOWNS.put(id, COOLDOWN_TICKS);
            // A skip still arms the full cooldown, so the next check is six ticks later.
            return;
        }

        // LAST_LOOK and LAST_START are stored before updateBeam, so the next check compares
        // against this computation even if nothing gets placed.
        COOLDOWNS.put(id, COOLDOWN_TICKS);
        LAST_LOOK.put(id, look);
        LAST_START.put(id, start);
        updateBeam(player, look);
    }

    /**
     * Traces from the eyes to the first block hit or to MAX_DISTANCE and then applies only the
     * difference from the stored set, so cells kept from the last computation are not rewritten.
     */
    private static void updateBeam(class_3222 player, class_243 look) {
        class_3218 world = player.method_51469();
        UUID id = player.method_5667();

        class_243 start = player.method_5836(1.0f);
        class_243 fullEnd = start.method_1019(look.method_1021(MAX_DISTANCE));

        // 按碰撞箱形状、忽略流体，找到第一个阻挡光束的方块。
        class_3965 wallHit = world.method_17742(new class_3959(
                start, fullEnd,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        ));

        double clearDistance;
        // On a block hit the beam stops at the hit point; any other result type lets it run the
        // full 10 blocks.
        if (wallHit.method_17783() == class_239.class_240.field_1332) {
            clearDistance = start.method_1022(wallHit.method_17784());
        } else {
            clearDistance = MAX_DISTANCE;
        }

        Set<class_2338> newPositions = new HashSet<>();
        // Samples start 0.8 out and step 0.6, so with no wall they are 0.8, 1.4 … 9.8 (sixteen
        // points), and with a wall at 3.0 they are only 0.8, 1.4, 2.0, 2.6; nearby samples in the
        // same cell collapse in the set.
        for (double d = 0.8; d <= clearDistance; d += STEP) {
            class_243 point = start.method_1019(look.method_1021(d));
            class_2338 pos = class_2338.method_49638(point);
            class_2680 current = world.method_8320(pos);
            // 已由本玩家放置的光源方块也算作光束的一部分，避免重算时被误清除
            if (current.method_26215() || current.method_27852(class_2246.field_31037)
                    && LIGHT_POSITIONS.getOrDefault(id, Set.of()).contains(pos)) {
                newPositions.add(pos.method_10062());
            }
        }

        Set<class_2338> previous = LIGHT_POSITIONS.getOrDefault(id, Set.of());

        // An equal set leaves nothing to place or clear, and it also skips the LIGHT_WORLDS update
        // and the save.
        if (previous.equals(newPositions)) {
            return;
        }

        boolean changed = false;

        for (class_2338 pos : newPositions) {
            if (!previous.contains(pos)) {
                world.method_8652(pos, class_2246.field_31037.method_9564(), 2);
                // ACTIVE_KEYS gets a key for every block placed here, which is what the light file
                // records.
                ACTIVE_KEYS.add(keyFor(world, pos));
                changed = true;
            }
        }

        for (class_2338 pos : previous) {
            if (!newPositions.contains(pos)) {
                clearIfOurs(world, pos);
                changed = true;
            }
        }

        // When the beam shrinks to nothing an empty set is stored, which keeps containsKey true in
        // tickCooldown, while removeLight treats it like no entry.
        LIGHT_POSITIONS.put(id, newPositions);
        LIGHT_WORLDS.put(id, world);

        if (changed) {
            // The whole ACTIVE_KEYS set is rewritten, not just the changed keys.
            saveActiveLights(player.method_5682());
        }
    }

    /** 仅当光源方块仍在该位置时清除，避免覆盖其他方块。 */
    private static void clearIfOurs(class_3218 world, class_2338 pos) {
        if (world.method_8320(pos).method_27852(class_2246.field_31037)) {
            world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
        }
        // The key is dropped even when the block is no longer field_31037, so a cell that
        // something else changed stops being tracked.
        ACTIVE_KEYS.remove(keyFor(world, pos));
    }

    /** 玩家主动取消或下线时清除光源。 */
    public static void removeLight(class_3222 player) {
        Set<class_2338> positions = LIGHT_POSITIONS.remove(player.method_5667());
        // A missing or empty set returns before saving, so the calls that tick makes every tick do
        // no file work.
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // The world comes from LIGHT_WORLDS rather than the player's current world, so blocks are
        // cleared in the world where they were placed.
        class_3218 world = LIGHT_WORLDS.get(player.method_5667());
        for (class_2338 pos : positions) {
            clearIfOurs(world, pos);
        }
        saveActiveLights(player.method_5682());
    }

    // ===== 持久化（防服务器崩溃后残留光源） =====

    private static final Set<String> ACTIVE_KEYS = new HashSet<>();

    /**
     * The file holds one key per line in the Fabric config directory.
     */
    private static final Path ACTIVE_LIGHTS_FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("flashlight_active_lights.txt");

    private static String keyFor(class_3218 world, class_2338 pos) {
        // Keys have the form <dimension id>|x|y|z, so a block at (10, 64, -5) ends in "|10|64|-5";
        // cleanupOrphanedLights splits on the same separator.
        return world.method_27983().method_29177() + "|" + pos.method_10263() + "|" + pos.method_10264() + "|" + pos.method_10260();
    }

    private static void saveActiveLights(MinecraftServer server) {
        // With a null server nothing is written.
        if (server == null) return;
        try {
            // Files.write with default options creates or truncates the file, so it always matches
            // ACTIVE_KEYS, and an empty set leaves an empty file.
            Files.write(ACTIVE_LIGHTS_FILE, ACTIVE_KEYS, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // 持久化失败不影响功能，仅丢失残留清理能力
        }
    }

    /** 服务器启动后调用，清理上次崩溃遗留的光源方块。 */
    public static void cleanupOrphanedLights(MinecraftServer server) {
        if (!Files.exists(ACTIVE_LIGHTS_FILE)) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(ACTIVE_LIGHTS_FILE, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return;
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] parts = line.split("\\|");
            // Lines that do not have four fields, that fail to parse or that name no world are
            // skipped without notice.
            if (parts.length != 4) continue;
            try {
                class_2960 dimensionId = new class_2960(parts[0]);
                int x = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                int z = Integer.parseInt(parts[3]);
                class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, dimensionId);
                class_3218 world = server.method_3847(worldKey);
                if (world == null) continue;
                class_2338 pos = new class_2338(x, y, z);
                // The call takes the chunk coordinates, block >> 4 (x 37 → 2, x -5 → -1), and
                // comes before the block is read.
                world.method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
                // Only field_31037 blocks are replaced, so anything built in the cell since then
                // stays.
                if (world.method_8320(pos).method_27852(class_2246.field_31037)) {
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                }
            } catch (Exception ignored) {
            }
        }
        // The set and the file are cleared after one pass, skipped lines included, so each
        // leftover is tried only once.
        ACTIVE_KEYS.clear();
        try {
            Files.deleteIfExists(ACTIVE_LIGHTS_FILE);
        } catch (IOException ignored) {
        }
    }
}
