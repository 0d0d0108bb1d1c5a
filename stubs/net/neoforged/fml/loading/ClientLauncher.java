// Stand-in for NeoForge's client start: after the common start, builds the client mod, posts the client events and joins both sides in one process.
package net.neoforged.fml.loading;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Runs both sides in one process, unlike the real client, which talks to even its own integrated
 * server over a connection. Here connect hands menu sync and payloads straight to the server
 * player object, and tick runs the server level and then the client on the calling thread. boot
 * builds one shared instance on first use. It throws IllegalStateException when the client mod
 * class cannot be constructed.
 */
public final class ClientLauncher {
    private static ClientLauncher instance;

    public final Launcher common;
    public final Minecraft minecraft = Minecraft.getInstance();
    /** Standalone models registered through ModelEvent.RegisterAdditional. */
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();

    public static synchronized ClientLauncher boot() {
        if (instance == null) instance = new ClientLauncher();
        return instance;
    }

    /** The client events in the loader's order, then the client joins the common start's world as its player. */
    private ClientLauncher() {
        common = Launcher.boot();
        IEventBus bus = common.modBus;
        try {
            // The mod's client entry point, built as the loader builds @Mod classes.
            Class.forName("com.evmelia.client.EvmeLiaClient").getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, common.container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the client mod", e);
        }
        bus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        bus.post(new RegisterMenuScreensEvent());
        bus.post(new RegisterKeyMappingsEvent(minecraft.options));
        bus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        bus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        bus.post(new RegisterClientExtensionsEvent());
        bus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.getBlockEntityRenderDispatcher()));
        bus.post(new EntityRenderersEvent.AddLayers(minecraft.getEntityRenderDispatcher()));
        bus.post(new RegisterClientReloadListenersEvent(minecraft.reloadListeners));
        minecraft.reloadResourcePacks();
        bus.post(new ModelEvent.RegisterAdditional(additionalModels));
        additionalModels.forEach(minecraft.getModelManager()::getModel);
        bus.post(new RegisterGuiLayersEvent(minecraft.gui));
        connect(common.player);
    }

    /**
     * Joins as this server player: a client level with the synced registries, a local player with
     * the server player's id and UUID, menu sync into the client menus, and server-to-client payloads
     * handed to the client handlers with the local player.
     */
    public void connect(ServerPlayer server) {
        minecraft.disconnect();
        ClientLevel level = new ClientLevel(common.clientRegistryAccess());
        ClientPacketListener connection = new ClientPacketListener(minecraft, server);
        LocalPlayer player = new LocalPlayer(level, server.getName().getString(), connection);
        player.setId(server.getId());
        player.setUUID(server.getUUID());
        minecraft.join(level, player, connection);
        server.containerSynchronizer = connection.synchronizer();
        server.inventoryMenu.setSynchronizer(connection.synchronizer());
        NetworkRegistry.clientConnectionPlayer = () -> server;
        NetworkRegistry.clientSink = (to, payload) -> {
            if (to == server && minecraft.player != null) NetworkRegistry.handle(payload, minecraft.player);
        };
        connection.tick();
    }

    /** One client tick (ClientTickEvent.Pre, the client's work, ClientTickEvent.Post). */
    public void tickClient() {
        minecraft.tick();
    }

    /** One game tick of both sides: the server level, then the client. */
    public void tick() {
        common.level.tick();
        tickClient();
    }

    /** Boots both sides and prints what the common start registered, then what the client registered. */
    public static void main(String[] args) {
        Launcher.main(args);
        ClientLauncher client = boot();
        Minecraft mc = client.minecraft;
        String ns = client.common.modId;
        System.out.printf("screens: %d %s%n", MenuScreens.SCREENS.size(), MenuScreens.SCREENS.keySet().stream().map(BuiltInRegistries.MENU::getKey).toList());
        System.out.printf("keys: %s%n", mc.options.keyMappings.stream().filter(k -> k.getName().contains(ns)).map(k -> k.getName() + "=" + k.getKey()).toList());
        System.out.printf("particle providers: %s%n", mc.particleEngine.providers.keySet().stream().map(BuiltInRegistries.PARTICLE_TYPE::getKey).toList());
        var items = BuiltInRegistries.ITEM.stream().filter(i -> BuiltInRegistries.ITEM.getKey(i).getNamespace().equals(ns)).toList();
        System.out.printf("item colours: %d items%n", items.stream().filter(mc.getItemColors()::has).count());
        System.out.printf("model predicates: %d items, %s%n", ItemProperties.PROPERTIES.size(),
                ItemProperties.PROPERTIES.values().stream().flatMap(p -> p.keySet().stream()).distinct().toList());
        System.out.printf("client extensions: %s%n", items.stream().filter(i -> IClientItemExtensions.of(i) != IClientItemExtensions.DEFAULT)
                .map(i -> BuiltInRegistries.ITEM.getKey(i).getPath() + "(" + (IClientItemExtensions.of(i).getCustomRenderer() instanceof Object r
                        ? r.getClass().getSimpleName() : "hand pose") + ")").toList());
        System.out.printf("block entity renderers: %s%n", mc.getBlockEntityRenderDispatcher().renderers.values().stream().map(r -> r.getClass().getSimpleName()).toList());
        mc.getEntityRenderDispatcher().getSkinMap().forEach((skin, renderer) -> System.out.printf("player layers (%s): %s%n", skin,
                ((LivingEntityRenderer<?, ?>) renderer).layers.stream().map(l -> l.getClass().getSimpleName()).toList()));
        System.out.printf("reload listeners: %s%n", mc.reloadListeners.stream().map(l -> l.getClass().getName()).toList());
        System.out.printf("additional models: %d%n", client.additionalModels.size());
        System.out.printf("gui layers: %s%n", mc.gui.layers.stream().map(e -> e.getKey().toString()).toList());
    }
}
