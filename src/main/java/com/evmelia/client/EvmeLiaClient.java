/*
 * Wires up the client side of the mod when it is constructed. The constructor attaches static
 * handlers to the mod bus for loading-time registration events, and to the NeoForge game bus for
 * per-tick and logout events. Setup registers item model properties whose 0–1 values drive model
 * overrides. The colour handler maps each tint index to a liquid, paint, drip-tip or part colour
 * through the shared helpers paintTint, dripTipColor, argb and liquidTint. Other handlers bind
 * screens to menu types and register the vapor particle, a player mouth layer, per-item client
 * extensions, a reload listener, and standalone models found in resource folders.
 */
package com.evmelia.client;

import com.evmelia.EvmeLia;
import com.evmelia.client.particle.VaporParticle;
import com.evmelia.client.render.CigaretteMouthLayer;
import com.evmelia.client.render.DeviceItemExtensions;
import com.evmelia.client.render.DeviceVisuals;
import com.evmelia.client.render.HookahRenderer;
import com.evmelia.client.render.LighterItemRenderer;
import com.evmelia.client.render.StickerItemRenderer;
import com.evmelia.client.render.StickerTextures;
import com.evmelia.client.screen.DeviceScreen;
import com.evmelia.client.screen.HookahScreen;
import com.evmelia.client.screen.MixingScreen;
import com.evmelia.client.screen.WorkshopScreen;
import com.evmelia.customization.DevicePaint;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.Residue;
import com.evmelia.device.WearState;
import com.evmelia.item.CigarettePackItem;
import com.evmelia.item.HeatStickItem;
import com.evmelia.item.Lid;
import com.evmelia.item.MixCardItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.network.ModNetwork;
import com.evmelia.registry.ModBlockEntities;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModItems;
import com.evmelia.registry.ModLiquids;
import com.evmelia.registry.ModMenuTypes;
import com.evmelia.registry.ModParticleTypes;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/** All client-only wiring; the dist guard keeps this class off the dedicated server's classpath. */
@Mod(value = "evmelia", dist = Dist.CLIENT)
public final class EvmeLiaClient {

    /**
     * Mod-bus listeners receive the registration and lifecycle events fired during loading, and
     * game-bus listeners receive ticks and logout while playing. Each handler must go on the bus
     * its event is posted to, or it is never called.
     */
    public EvmeLiaClient(IEventBus modBus, ModContainer container) {
        modBus.addListener(EvmeLiaClient::onClientSetup);
        modBus.addListener(EvmeLiaClient::onRegisterMenuScreens);
        modBus.addListener(EvmeLiaClient::onRegisterItemColors);
        modBus.addListener(EvmeLiaClient::onRegisterParticleProviders);
        modBus.addListener(EvmeLiaClient::onRegisterClientExtensions);
        modBus.addListener(EvmeLiaClient::onAddLayers);
        // The hookah block entity type gets its renderer here, created through the HookahRenderer
        // constructor reference.
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> event.registerBlockEntityRenderer(
                ModBlockEntities.HOOKAH.get(), HookahRenderer::new));
        modBus.addListener(EvmeLiaClient::onRegisterReloadListeners);
        modBus.addListener(EvmeLiaClient::onRegisterAdditionalModels);

        // Exposes the mod's configuration through NeoForge's generic ConfigurationScreen, opened
        // from the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Puff packets arriving from the network are handed to ClientPuffEffects.handle.
        ModNetwork.setClientPuffHandler(ClientPuffEffects::handle);
        NeoForge.EVENT_BUS.addListener(ClientPuffEffects::onClientTick);
        NeoForge.EVENT_BUS.addListener(TrickKey::onClientTick);
        NeoForge.EVENT_BUS.addListener(PowerOnFlash::onClientTick);
        NeoForge.EVENT_BUS.addListener(StickerTextures::onLoggingOut);
        // Key mappings are registered on the mod bus during RegisterKeyMappingsEvent, while their
        // presses are polled on the game bus each client tick.
        modBus.addListener(TrickKey::register);
        modBus.addListener(DeviceMenuKey::register);
        NeoForge.EVENT_BUS.addListener(DeviceMenuKey::onClientTick);
        // The trick HUD is its own GUI layer, drawn directly above the vanilla hotbar layer.
        modBus.addListener((RegisterGuiLayersEvent event) ->
                event.registerAbove(VanillaGuiLayers.HOTBAR, EvmeLia.id("trick"), TrickHud::render));
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // The registrations run through enqueueWork, so they happen on the main thread rather than
        // in the parallel setup phase. Each function's result is clamped to 0..1 by
        // ClampedItemPropertyFunction and compared against the override predicates in the item
        // models.
        event.enqueueWork(() -> {
            // 1 while the holder is using this very stack.
            var puffing = (ClampedItemPropertyFunction)
                    (stack, level, entity, seed) ->
                            entity != null && entity.isUsingItem() && entity.getUseItem() == stack ? 1.0f : 0.0f;
            // Every device and the lit cigarette share the same puffing function, so a stack reads
            // 1 only while it is the very one being used.
            ModItems.DEVICES.values().forEach(device ->
                    ItemProperties.register(
                            device.get(), EvmeLia.id("puffing"), puffing));
            ItemProperties.register(
                    ModItems.LIT_CIGARETTE.get(), EvmeLia.id("puffing"), puffing);

            // The wear state's ordinal is halved: ordinal 0 gives 0, ordinal 1 gives 0.5 and
            // ordinal 2 gives 1.0. Any higher ordinal is clamped to 1.0 as well.
            var wearState = (ClampedItemPropertyFunction)
                    (stack, level, entity, seed) -> WearState.of(DeviceLogic.durability(stack)).ordinal()
                            / 2.0f;
            ModItems.COILS.values().forEach(coil ->
                    ItemProperties.register(
                            coil.get(), EvmeLia.id("wear_state"), wearState));
            // Cartridges share the wear function with coils. They also report filled as 1 when
            // their holder has a positive amount; a stack with no holder counts as amount 0.
            ModItems.CARTRIDGES.values().forEach(cartridge -> {
                ItemProperties.register(
                        cartridge.get(), EvmeLia.id("wear_state"), wearState);
                ItemProperties.register(
                        cartridge.get(), EvmeLia.id("filled"),
                                (stack, level, entity, seed) ->
                                        DeviceLogic.cartridgeHolder(stack).map(h -> h.amount()).orElse(0) > 0
                                                ? 1.0f : 0.0f);
            });

            ItemProperties.register(
                    ModItems.HEAT_STICK.get(), EvmeLia.id("spent"),
                            (stack, level, entity, seed) -> HeatStickItem.isSpent(stack) ? 1.0f : 0.0f);
            // Encodes the liquid's position in ModLiquids.DEFAULTS as (index + 1) / 32, so index 0
            // gives 0.03125 and index 3 gives 0.125. An empty bottle and a liquid outside the
            // defaults (indexOf gives -1) both read 0, and index 31 or above clamps to 1.0.
            ItemProperties.register(
                    ModItems.LIQUID_BOTTLE.get(), EvmeLia.id("liquid_index"),
                            (stack, level, entity, seed) -> LiquidTank.bottleContents(stack)
                                    .map(c -> (ModLiquids.DEFAULTS.indexOf(c.liquid()) + 1) / 32f).orElse(0f));

            ItemProperties.register(
                    ModItems.CIGARETTE_PACK.get(), EvmeLia.id("lid"),
                    lidProgress(CigarettePackItem.LID_TICKS));
            // The float cast keeps the fraction, so 5 of a capacity of 20 gives 0.25 rather than
            // integer division's 0.
            ItemProperties.register(
                    ModItems.CIGARETTE_PACK.get(), EvmeLia.id("cigarettes"),
                            (stack, level, entity, seed) ->
                                    CigarettePackItem.count(stack) / (float) CigarettePackItem.CAPACITY);
            ItemProperties.register(
                    ModItems.MIX_CARD.get(), EvmeLia.id("written"),
                            (stack, level, entity, seed) -> MixCardItem.isWritten(stack) ? 1.0f : 0.0f);

            // The shape ordinal is divided by 8, so ordinal 2 gives 0.25. A stack without the
            // component reads 0, the same as ordinal 0.
            ItemProperties.register(
                    ModItems.DRIP_TIP.get(), EvmeLia.id("shape"),
                            (stack, level, entity, seed) -> stack.has(ModDataComponents.DRIP_TIP.get())
                                    ? stack.get(ModDataComponents.DRIP_TIP.get()).shape().ordinal()
                                            / 8.0f
                                    : 0.0f);
            ItemProperties.register(
                    ModItems.STICKER.get(), EvmeLia.id("printed"),
                            (stack, level, entity, seed) ->
                                    stack.has(ModDataComponents.STICKER_IMAGE.get()) ? 1.0f : 0.0f);
            // Uses the same eighths scheme as the drip tip: the panel's ordinal over 8, or 0 when
            // the stack has no resin panel component.
            ItemProperties.register(
                    ModItems.RESIN_PANEL.get(), EvmeLia.id("palette"),
                            (stack, level, entity, seed) ->
                                    stack.has(ModDataComponents.RESIN_PANEL.get())
                                            ? stack.get(ModDataComponents.RESIN_PANEL.get()).ordinal()
                                                    / 8.0f
                                            : 0.0f);
        });
    }

    /** The lid's animation progress, read against the level's game time. */
    private static ClampedItemPropertyFunction lidProgress(int flipTicks) {
        // The property may be sampled with no level, so it falls back to the client's current
        // level. A stack without a lid component counts as closed.
        return (stack, level, entity, seed) -> {
            var world = level != null ? level
                    : Minecraft.getInstance().level;
            Lid lid = stack.getOrDefault(ModDataComponents.LID.get(), Lid.CLOSED);
            // With no level at all, Long.MAX_VALUE / 2 is passed to Lid.progress as the game time.
            return lid.progress(world != null ? world.getGameTime() : Long.MAX_VALUE / 2, flipTicks);
        };
    }

    /**
     * Binds each menu type to the screen constructor used when the server opens that menu on this
     * client.
     */
    private static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.DEVICE.get(), DeviceScreen::new);
        event.register(ModMenuTypes.MIXING.get(), MixingScreen::new);
        event.register(ModMenuTypes.HOOKAH.get(), HookahScreen::new);
        event.register(ModMenuTypes.WORKSHOP.get(), WorkshopScreen::new);
    }

    /** The tint indices match the tintindex values in the item models. */
    private static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // All devices share one handler, and the items are collected into an array for register's
        // varargs. A return of -1 leaves a layer untinted, which is what index 1 and any unlisted
        // index get.
        var devices = ModItems.DEVICES.values().stream().map(d -> d.get()).toArray(ItemLike[]::new);
        event.register((stack, index) -> switch (index) {
            case 0 -> liquidTint(DeviceLogic.liquidHolder(stack));
            case 2 -> dripTipColor(stack);
            // Body and panel paint are lifted through paintTint. A device without paint keeps -1
            // and stays untinted.
            case 3 -> DevicePaint.of(stack)
                    .map(p -> paintTint(p.body())).orElse(-1);
            case 4 -> DevicePaint.of(stack)
                    .map(p -> paintTint(p.panel())).orElse(-1);
            // A resin panel keeps its own colours; otherwise the panel paint applies.
            case 5 -> stack.has(ModDataComponents.RESIN_PANEL.get()) ? -1
                    : DevicePaint.of(stack)
                            .map(p -> paintTint(p.panel())).orElse(-1);
            default -> -1;
        }, devices);
        // Carried loose, the tip tints like the one seated on a device.
        event.register((stack, index) -> index == 2 ? dripTipColor(stack) : -1,
                new ItemLike[] {ModItems.DRIP_TIP.get()});

        // Coils and cartridges tint their part layer by the part's spec.
        var coils = ModItems.COILS.values().stream()
                .map(c -> c.get()).toArray(ItemLike[]::new);
        // Only layer 1 of a coil is tinted, using the colour of its part spec. A coil without a
        // spec stays untinted.
        event.register((stack, index) -> index == 1
                ? DeviceLogic.partSpec(stack).map(PartColors::argb).orElse(-1) : -1,
                coils);
        var cartridges = ModItems.CARTRIDGES.values().stream()
                .map(c -> c.get()).toArray(ItemLike[]::new);
        event.register((stack, index) -> switch (index) {
            // Layer 0 shows the liquid, layer 1 the part colour.
            case 0 -> liquidTint(DeviceLogic.cartridgeHolder(stack));
            case 1 -> DeviceLogic.partSpec(stack).map(PartColors::argb).orElse(-1);
            default -> -1;
        }, cartridges);

        // The fill adopts the bottle's contents, so a filled bottle reads as what it holds.
        event.register((stack, index) -> switch (index) {
            // Layer 0 takes the colour of the bottle's contents, or -1 when the bottle is empty.
            case 0 -> argb(LiquidTank.bottleContents(stack));
            // Only liquids outside the defaults get the second tint layer.
            case 1 -> LiquidTank.bottleContents(stack)
                    .filter(c -> !ModLiquids.DEFAULTS.contains(c.liquid()))
                    .map(ClientLiquids::argbColor).orElse(-1);
            default -> -1;
        }, new ItemLike[] {ModItems.LIQUID_BOTTLE.get()});

        // The shisha tints by the liquid it carries.
        event.register((stack, index) -> {
            // The shisha tints only layer 1, and only when a LIQUID component is present.
            var loaded = stack.get(ModDataComponents.LIQUID.get());
            return index == 1 && loaded != null ? ClientLiquids.argbColor(loaded) : -1;
        }, new ItemLike[] {ModItems.SHISHA.get()});
        // The card tints by its recipe's colour.
        event.register((stack, index) -> {
            // FastColor.ARGB32.opaque sets the alpha byte to 255, so a recipe colour stored as
            // plain RGB still renders fully visible.
            var recipe = stack.get(ModDataComponents.MIX_RECIPE.get());
            return index == 1 && recipe != null
                    ? FastColor.ARGB32.opaque(recipe.color()) : -1;
        }, new ItemLike[] {ModItems.MIX_CARD.get()});
    }

    /**
     * A paint colour with each channel lifted toward a floor of 26, so even dark picks still show
     * on the model. Opaque ARGB.
     */
    public static int paintTint(int rgb) {
        final int floor = 26;
        // Each channel maps 0..255 linearly onto 26..255, with integer division truncating. For
        // example, 0 gives 26, 255 gives 26 + 229 = 255, and 128 gives 26 + 128 * 229 / 255 = 26 +
        // 114 = 140.
        int r = floor + ((rgb >> 16) & 0xFF) * (255 - floor) / 255;
        int g = floor + ((rgb >> 8) & 0xFF) * (255 - floor) / 255;
        int b = floor + (rgb & 0xFF) * (255 - floor) / 255;
        return FastColor.ARGB32.color(255, r, g, b);
    }

    /** The drip tip's dye colour, or -1 without a tip. */
    private static int dripTipColor(ItemStack stack) {
        // A stack without the drip-tip component, such as a device with no tip seated, yields -1
        // and stays untinted. Otherwise the dye's diffuse colour is given full alpha.
        var tip = stack.get(ModDataComponents.DRIP_TIP.get());
        return tip == null ? -1
                : FastColor.ARGB32.opaque(tip.color().getTextureDiffuseColor());
    }

    /** The colour of the given contents, or -1 when there are none. */
    private static int argb(Optional<LiquidContents> contents) {
        // Converts the contents through ClientLiquids.argbColor; empty contents map to -1.
        return contents.map(ClientLiquids::argbColor).orElse(-1);
    }

    /** The holder's liquid colour, shifted by its residue, or -1 when it holds nothing. */
    public static int liquidTint(Optional<LiquidHolder> holder) {
        // Through flatMap, a missing holder and a holder with no contents both end in -1.
        // Otherwise the liquid's base colour and the holder's residue go through
        // Residue.liquidColor, and the result is made opaque.
        return holder.flatMap(h -> h.contents().map(c -> FastColor.ARGB32.opaque(
                Residue.liquidColor(ClientLiquids.argbColor(c), h.residue())))).orElse(-1);
    }

    private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // The vapor particle's Provider is built from the sprite set loaded for that particle
        // type.
        event.registerSpriteSet(ModParticleTypes.VAPOR.get(), VaporParticle.Provider::new);
    }

    private static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Each player skin model has its own renderer, so the cigarette mouth layer is added to
        // every one that is a PlayerRenderer. Any other renderer in the set is skipped.
        for (var skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer playerRenderer) {
                playerRenderer.addLayer(new CigaretteMouthLayer(playerRenderer));
            }
        }
    }

    private static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Each device gets its own DeviceItemExtensions instance, built from that device's spec.
        ModItems.DEVICES.values().forEach(device ->
                event.registerItem(new DeviceItemExtensions(device.get().spec()), device.get()));
        event.registerItem(VapeHandAnimation.CIGARETTE, ModItems.LIT_CIGARETTE.get());
        event.registerItem(VapeHandAnimation.HOSE, ModItems.HOOKAH_HOSE.get());
        // The sticker and the lighter are drawn by custom item renderers. Each renderer is fetched
        // through its get method whenever the extension is asked for it.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return StickerItemRenderer.get();
            }
        }, ModItems.STICKER.get());
        event.registerItem(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return LighterItemRenderer.get();
            }
        }, ModItems.LIGHTER.get());
    }

    private static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // Registers DeviceVisuals.Loader so that it runs on each resource reload.
        event.registerReloadListener(new DeviceVisuals.Loader());
    }

    /** Standalone models that no item model references, so they must be registered here. */
    private static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // The sticker picture model is registered by its fixed id. For the scanned folders,
        // listResources covers every namespace, so models from other namespaces are filtered out.
        // Each remaining path is then trimmed of "models/" and ".json", turning
        // evmelia:models/item/device/x.json into evmelia:item/device/x.
        event.register(ModelResourceLocation.standalone(
                EvmeLia.id("item/sticker/picture")));
        // Every model JSON of this mod in these folders is registered.
        Stream.of("models/item/device", "models/item/drip_tip", "models/item/lighter")
                .flatMap(folder -> Minecraft.getInstance().getResourceManager()
                .listResources(folder, p -> p.getPath().endsWith(".json")).keySet().stream())
                .filter(p -> p.getNamespace().equals("evmelia"))
                .map(p -> p.withPath(s -> s.substring("models/".length(), s.length() - ".json".length())))
                .forEach(model -> event.register(
                        ModelResourceLocation.standalone(model)));
    }
}
