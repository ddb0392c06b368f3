/*
 * Registers the flashlight item as flashlight:flashlight with a stack size of 1 and adds it to a
 * creative tab. It also ties FlashlightManager to the server lifecycle: tick after every server
 * tick, removeLight when a player disconnects and for every online player while the server stops,
 * and orphan cleanup once the server has started.
 */
package com.example.flashlight;

import com.example.flashlight.item.FlashlightItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class FlashlightMod implements ModInitializer {
	/**
	 * The namespace for the item id registered in onInitialize.
	 */
	public static final String MOD_ID = "flashlight";

	/** 手电物品实例，开启/关闭由 ItemStack 的 NBT 决定。 */
	public static final class_1792 FLASHLIGHT_ITEM = new FlashlightItem(new FabricItemSettings()
			.maxCount(1));

	@Override
	public void onInitialize() {
		class_2378.method_10230(class_7923.field_41178, new class_2960(MOD_ID, "flashlight"), FLASHLIGHT_ITEM);

		// 把物品加入创造模式的"功能"页签
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(FLASHLIGHT_ITEM));

		// 负责光束计算的服务端 tick 事件
		ServerTickEvents.END_SERVER_TICK.register(FlashlightManager::tick);

		// 玩家下线时清除他的光源（防止光源方块残留）
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			FlashlightManager.removeLight(handler.method_32311());
		});

		// 服务器停止时，清除所有在线玩家的光源
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// Each player who had blocks causes a separate rewrite of the light file during
			// shutdown.
			server.method_3760().method_14571().forEach(FlashlightManager::removeLight);
		});

		// 服务器启动时，清理上次崩溃/强杀遗留的光源方块
		ServerLifecycleEvents.SERVER_STARTED.register(FlashlightManager::cleanupOrphanedLights);
	}
}
