/*
 * A single-stack item whose use flips a boolean "Active" tag on the held stack on the server side,
 * shows an on or off message and plays a click. FlashlightManager reads that tag through isActive
 * on every tick to decide whether to draw a beam.
 */
package com.example.flashlight.item;

import com.example.flashlight.FlashlightManager;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * 手电物品。
 *
 * <p>使用物品 → 切换该物品的 "Active" NBT 标志，并给出提示音与消息。
 * 真正的"光源"由 {@link FlashlightManager} 在每个 tick 根据开启的手电计算并设置。</p>
 */
public class FlashlightItem extends class_1792 {
    public FlashlightItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // The toggle, message, sound and light removal all sit in the branch where field_9236 is
        // false, so they run on one side only.
        if (!world.field_9236) {
            class_2487 nbt = stack.method_7948();
            boolean wasActive = nbt.method_10577("Active");
            boolean nowActive = !wasActive;
            nbt.method_10556("Active", nowActive);

            user.method_7353(class_2561.method_43471(
                    nowActive ? "message.flashlight.on" : "message.flashlight.off"
            ), true);

            world.method_8396(null, user.method_24515(), class_3417.field_15015.comp_349(),
                    class_3419.field_15248, 0.4f, nowActive ? 1.2f : 0.9f);

            // Turning off clears the blocks at once, instead of at the next tick, where
            // isHoldingActiveFlashlight would fail and clear them anyway.
            if (!nowActive && user instanceof class_3222 sp) {
                FlashlightManager.removeLight(sp);
            }
        }

        return class_1271.method_29237(stack, world.field_9236);
    }

    /** 判断一个手电 ItemStack 当前是否开启。 */
    public static boolean isActive(class_1799 stack) {
        // A stack without a tag counts as off, and the check comes before method_7969 is read.
        if (!stack.method_7985()) return false;
        return stack.method_7969().method_10577("Active");
    }
}
