/*
 * Registers every item in the evmelia namespace, with spec-driven items created in loops during
 * static initialisation. Spec items are held in insertion-ordered read-only maps keyed by the bare
 * spec id, and device, coil and cartridge let other code go from a spec to its item.
 */
package com.evmelia.registry;

import com.evmelia.device.CartridgeSpec;
import com.evmelia.device.CoilSpec;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceSpecs;
import com.evmelia.device.PartSpecs;
import com.evmelia.item.CartridgeItem;
import com.evmelia.item.CigaretteItem;
import com.evmelia.item.CigarettePackItem;
import com.evmelia.item.CoilItem;
import com.evmelia.item.CustomPartItem;
import com.evmelia.item.DeviceItem;
import com.evmelia.item.HeatStickItem;
import com.evmelia.item.HookahHoseItem;
import com.evmelia.item.LighterItem;
import com.evmelia.item.LiquidBottleItem;
import com.evmelia.item.LitCigaretteItem;
import com.evmelia.item.MixCardItem;
import com.evmelia.item.ShishaItem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The item registry: one item per device, coil and cartridge spec, plus the mod's other items. */
public final class ModItems {

    /**
     * This must stay the first static field. The map initialisers below call ITEMS.register, Java
     * runs static initialisers in textual order, and a lower position would leave ITEMS null at
     * that point.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("evmelia");

    /**
     * Registration follows field order, so device, coil and cartridge items are registered before
     * the fixed items below.
     */
    public static final Map<String, DeferredItem<DeviceItem>> DEVICES = registerDevices();

    public static final Map<String, DeferredItem<CoilItem>> COILS = registerCoils();

    public static final Map<String, DeferredItem<CartridgeItem>> CARTRIDGES = registerCartridges();

    public static final DeferredItem<HeatStickItem> HEAT_STICK =
            ITEMS.register("heat_stick", () -> new HeatStickItem(new Item.Properties()));

    public static final DeferredItem<LiquidBottleItem> LIQUID_BOTTLE =
            ITEMS.register("liquid_bottle", () -> new LiquidBottleItem(new Item.Properties()));

    /**
     * registerSimpleItem builds a plain Item from these properties, and this bottle stacks to 16.
     */
    public static final DeferredItem<Item> EMPTY_LIQUID_BOTTLE =
            ITEMS.registerSimpleItem("empty_liquid_bottle", new Item.Properties().stacksTo(16));

    public static final DeferredItem<CigaretteItem> CIGARETTE =
            ITEMS.register("cigarette", () -> new CigaretteItem(new Item.Properties()));

    public static final DeferredItem<LitCigaretteItem> LIT_CIGARETTE =
            ITEMS.register("lit_cigarette", () -> new LitCigaretteItem(new Item.Properties()));

    public static final DeferredItem<CigarettePackItem> CIGARETTE_PACK =
            ITEMS.register("cigarette_pack", () -> new CigarettePackItem(new Item.Properties()));

    public static final DeferredItem<LighterItem> LIGHTER =
            ITEMS.register("lighter", () -> new LighterItem(new Item.Properties()));

    /**
     * registerSimpleBlockItem names the item after the block holder's id and uses default
     * properties.
     */
    public static final DeferredItem<BlockItem> MIXING_STATION =
            ITEMS.registerSimpleBlockItem(ModBlocks.MIXING_STATION);

    public static final DeferredItem<MixCardItem> MIX_CARD =
            ITEMS.register("mix_card", () -> new MixCardItem(new Item.Properties()));

    public static final DeferredItem<BlockItem> HOOKAH =
            ITEMS.registerSimpleBlockItem(ModBlocks.HOOKAH);

    public static final DeferredItem<ShishaItem> SHISHA =
            ITEMS.register("shisha", () -> new ShishaItem(new Item.Properties()));

    public static final DeferredItem<HookahHoseItem> HOOKAH_HOSE =
            ITEMS.register("hookah_hose", () -> new HookahHoseItem(new Item.Properties()));

    public static final DeferredItem<BlockItem> WORKSHOP =
            ITEMS.registerSimpleBlockItem(ModBlocks.WORKSHOP);

    /**
     * Drip tips, stickers and resin panels share CustomPartItem and differ only by Kind.
     */
    public static final DeferredItem<CustomPartItem> DRIP_TIP =
            ITEMS.register("drip_tip", () -> new CustomPartItem(CustomPartItem.Kind.DRIP_TIP, new Item.Properties()));

    public static final DeferredItem<CustomPartItem> STICKER =
            ITEMS.register("sticker", () -> new CustomPartItem(CustomPartItem.Kind.STICKER, new Item.Properties()));

    public static final DeferredItem<CustomPartItem> RESIN_PANEL =
            ITEMS.register("resin_panel", () -> new CustomPartItem(CustomPartItem.Kind.RESIN_PANEL, new Item.Properties()));

    private ModItems() {
    }

    /**
     * Returns null when no item was registered under the spec's id, for example a spec missing
     * from DeviceSpecs.ALL.
     */
    public static DeferredItem<DeviceItem> device(DeviceSpec spec) {
        return DEVICES.get(spec.id());
    }

    /**
     * Looks up by the bare spec id, not the "coil_" registry name.
     */
    public static DeferredItem<CoilItem> coil(CoilSpec spec) {
        return COILS.get(spec.id());
    }

    public static DeferredItem<CartridgeItem> cartridge(CartridgeSpec spec) {
        return CARTRIDGES.get(spec.id());
    }

    /**
     * Devices register under their bare spec id, so a spec with id "pen" becomes evmelia:pen.
     * Two specs sharing an id, or a spec id matching another item name here, makes ITEMS.register
     * throw.
     */
    private static Map<String, DeferredItem<DeviceItem>> registerDevices() {
        // The LinkedHashMap keeps DeviceSpecs.ALL order.
        Map<String, DeferredItem<DeviceItem>> devices = new LinkedHashMap<>();
        for (DeviceSpec spec : DeviceSpecs.ALL) {
            // spec is a fresh variable on each iteration, so each supplier builds its item from
            // its own spec.
            devices.put(
                    spec.id(),
                    ITEMS.register(spec.id(), () -> new DeviceItem(spec, new Item.Properties())));
        }
        // The map is a read-only view, so no entries can be added after class load.
        return Collections.unmodifiableMap(devices);
    }

    // Keyed by spec id; the registry name carries the "coil_" prefix.
    private static Map<String, DeferredItem<CoilItem>> registerCoils() {
        // This insertion order is the order in which the creative tab lists coils.
        Map<String, DeferredItem<CoilItem>> coils = new LinkedHashMap<>();
        for (CoilSpec spec : PartSpecs.COILS) {
            coils.put(
                    spec.id(),
                    ITEMS.register("coil_" + spec.id(), () -> new CoilItem(spec, new Item.Properties())));
        }
        return Collections.unmodifiableMap(coils);
    }

    // Keyed by spec id; the registry name carries the "cartridge_" prefix.
    private static Map<String, DeferredItem<CartridgeItem>> registerCartridges() {
        Map<String, DeferredItem<CartridgeItem>> cartridges = new LinkedHashMap<>();
        // Because of the prefix, a cartridge id "x" becomes evmelia:cartridge_x and does not clash
        // with a device whose bare id is also "x".
        for (CartridgeSpec spec : PartSpecs.CARTRIDGES) {
            cartridges.put(
                    spec.id(),
                    ITEMS.register("cartridge_" + spec.id(), () -> new CartridgeItem(spec, new Item.Properties())));
        }
        return Collections.unmodifiableMap(cartridges);
    }
}
