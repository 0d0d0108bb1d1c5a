/*
 * Registers the mod's four menu types in a deferred register under the evmelia namespace. Each
 * DeferredHolder yields its MenuType only once registration has run.
 */
package com.evmelia.registry;

import com.evmelia.menu.DeviceMenu;
import com.evmelia.menu.HookahMenu;
import com.evmelia.menu.MixingMenu;
import com.evmelia.menu.WorkshopMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.MENU, "evmelia");

    /**
     * DEVICE and MIXING go through IMenuTypeExtension.create, whose factory also receives a
     * buffer. This lets fromNetwork read the extra data that the server sends when the menu opens.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DeviceMenu>> DEVICE =
        MENUS.register("device", () -> IMenuTypeExtension.create(DeviceMenu::fromNetwork));

    public static final DeferredHolder<MenuType<?>, MenuType<MixingMenu>> MIXING =
        MENUS.register("mixing", () -> IMenuTypeExtension.create(MixingMenu::fromNetwork));

    /**
     * HOOKAH and WORKSHOP use the plain constructor, so the client builds them from the window id
     * and the inventory alone, with no extra data.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<HookahMenu>> HOOKAH =
        MENUS.register("hookah", () -> new MenuType<>(HookahMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<WorkshopMenu>> WORKSHOP =
        MENUS.register("workshop", () -> new MenuType<>(WorkshopMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private ModMenuTypes() {}
}
