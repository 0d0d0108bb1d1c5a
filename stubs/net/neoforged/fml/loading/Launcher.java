// Stand-in for NeoForge's loader start: does NeoForge's part for the one mod, plain but working.
package net.neoforged.fml.loading;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.ModMismatchEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

/**
 * Starts the common side in one process: constructs the mod, posts the loading events in NeoForge's
 * order, loads configs and the mod's data pack from the classpath, and opens one world with one player.
 */
public final class Launcher {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Classes whose static initialisers register the vanilla entries (and NeoForge's registries). */
    private static final List<Class<?>> BOOTSTRAP = List.of(DataComponents.class, Blocks.class, Items.class, Potions.class,
            SoundEvents.class, ParticleTypes.class, RecipeType.class, Stats.class, NeoForgeRegistries.class);
    private static Launcher instance;

    public final String modId;
    public final String modVersion;
    public final IEventBus modBus;
    public final ModContainer container;
    public final List<DataPackRegistryEvent.RegistryData<?>> dataPackRegistries;
    public final RegistryAccess registryAccess;
    public final RecipeManager recipeManager = new RecipeManager();
    public ServerLevel level;
    public ServerPlayer player;

    public static synchronized Launcher boot() {
        if (instance == null) instance = new Launcher();
        return instance;
    }

    private Launcher() {
        for (Class<?> type : BOOTSTRAP) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Map<String, Object> modsToml;
        try (var in = Launcher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            modsToml = in == null ? Map.of() : readToml(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).lines().toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        modId = String.valueOf(modsToml.getOrDefault("mods.modId", "evmelia"));
        modVersion = String.valueOf(modsToml.getOrDefault("mods.version", "0"));

        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, modBus);
        new com.evmelia.EvmeLia(modBus, container);
        // Client and common configs live in config/ under the folder the game runs in.
        for (ModConfig.Type type : ModConfig.Type.values()) {
            if (type != ModConfig.Type.SERVER) loadConfigs(type, Path.of("config"));
        }

        // Registries: data components, blocks, items first, then the rest in creation order.
        List<ResourceKey<?>> first = List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM);
        List<Registry<?>> order = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        order.sort(Comparator.comparingInt(r -> first.contains(r.key()) ? first.indexOf(r.key()) : first.size()));
        order.forEach(r -> modBus.post(new RegisterEvent(r)));

        dataPackRegistries = modBus.post(new DataPackRegistryEvent.NewRegistry()).getRegistries();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();

        ResourceManager data = new MultiPackResourceManager(PackType.SERVER_DATA);
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(dataPackRegistries.stream().map(d -> loadRegistry(data, d)).toList());
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        data.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(p -> p.substring("recipe/".length(), p.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                recipes.add(RecipeManager.fromJson(id, JsonParser.parseReader(reader)));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        recipeManager.replaceRecipes(recipes);

        NetworkRegistry.clientConnectionPlayer = () -> player;
        try {
            openWorld(Files.createTempDirectory("evmelia-world"), Map.of(modId, modVersion));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens a world folder last saved with {@code savedMods} (mod id to version): posts ModMismatchEvent
     * for those now missing or at another version, loads the server configs from serverconfig/, then makes
     * a fresh level with one player.
     */
    public void openWorld(Path worldDir, Map<String, String> savedMods) {
        Map<String, ModMismatchEvent.MismatchedVersionInfo> differences = new LinkedHashMap<>();
        savedMods.forEach((id, saved) -> {
            String now = id.equals(modId) ? modVersion : null;
            // Only this one mod counts as loaded, so any other id in savedMods is reported with a
            // null current version, as if it were missing, unlike NeoForge, which compares the
            // saved list against every loaded mod.
            if (!saved.equals(now)) differences.put(id, new ModMismatchEvent.MismatchedVersionInfo(saved, now));
        });
        if (!differences.isEmpty()) {
            ModMismatchEvent event = modBus.post(new ModMismatchEvent(new LevelStorageSource.LevelDirectory(worldDir), differences));
            differences.keySet().stream().filter(id -> !event.wasResolved(id)).forEach(id -> LOGGER.warn("Unresolved mod mismatch for {}", id));
        }
        loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
        level = new ServerLevel(registryAccess);
        player = new ServerPlayer(level, "Player"); // joins the level itself
    }

    /** Loads the mod's configs of one type from their files in {@code dir}; a missing file gives the defaults. */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : container.getConfigs()) {
            if (config.type() != type) continue;
            Path file = dir.resolve(config.fileName());
            config.spec().acceptConfig(Files.isRegularFile(file) ? readToml(lines(file)) : Map.of());
        }
    }

    /** The data pack registries as a client receives them: synced ones only, sent through their network codec. */
    public RegistryAccess clientRegistryAccess() {
        return new RegistryAccess.ImmutableRegistryAccess(dataPackRegistries.stream()
                .filter(d -> d.networkCodec() != null).map(this::sync).toList());
    }

    private <T> Registry<T> sync(DataPackRegistryEvent.RegistryData<T> data) {
        MappedRegistry<T> copy = new MappedRegistry<>(data.key());
        registryAccess.registryOrThrow(data.key()).entrySet().forEach(e -> copy.register(e.getKey(), data.networkCodec()
                .parse(NbtOps.INSTANCE, data.networkCodec().encodeStart(NbtOps.INSTANCE, e.getValue()).getOrThrow()).getOrThrow()));
        return copy;
    }

    /** Reads data/<ns>/<registry ns>/<registry path>/*.json through the registry's codec; any bad file fails the load. */
    private static <T> Registry<T> loadRegistry(ResourceManager data, DataPackRegistryEvent.RegistryData<T> registryData) {
        MappedRegistry<T> registry = new MappedRegistry<>(registryData.key());
        String dir = registryData.key().location().getNamespace() + "/" + registryData.key().location().getPath();
        data.listResources(dir, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = file.withPath(p -> p.substring(dir.length() + 1, p.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                T value = registryData.codec().parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                registry.register(ResourceKey.create(registryData.key(), id), value);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to load " + file + " into " + registryData.key().location(), e);
            }
        });
        return registry;
    }

    /** Enough TOML for config files: [sections], key = true/false, numbers or "strings", # comments. */
    static Map<String, Object> readToml(List<String> lines) {
        Map<String, Object> values = new LinkedHashMap<>();
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                // Brackets and spaces are stripped from each header, so [[mods]] and [mods] both
                // give the prefix "mods.", and a second [[mods]] entry overwrites the first key by
                // key; NeoForge reads these files with a full TOML parser that keeps arrays of
                // tables apart.
                section = line.replaceAll("[\\[\\]\\s]", "") + ".";
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).strip();
            String text = line.substring(eq + 1).strip();
            Object value;
            if (text.startsWith("\"")) {
                // The text is cut at the next quote and escapes are not processed; with no closing
                // quote, indexOf gives -1, Math.max turns that into 1, and the value is an empty
                // string, where a full TOML parser would reject the line.
                value = text.substring(1, Math.max(1, text.indexOf('"', 1)));
            } else {
                text = text.split("#", 2)[0].strip();
                try {
                    value = text.equals("true") || text.equals("false") ? Boolean.valueOf(text)
                            : text.matches("[-+]?\\d+") ? (Object) Long.valueOf(text) : Double.valueOf(text);
                } catch (NumberFormatException e) {
                    // Values a full TOML parser would type, such as arrays, come back here as raw
                    // text: for example, [1, 2] fails Double.valueOf and stays the string "[1,
                    // 2]".
                    value = text;
                }
            }
            values.put(section + key, value);
        }
        return values;
    }

    private static List<String> lines(Path file) {
        try {
            return Files.readAllLines(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Boots and prints what was registered, registry by registry, then the liquids, recipes, payloads and configs. */
    public static void main(String[] args) {
        Launcher launcher = boot();
        String ns = launcher.modId;
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<ResourceLocation> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(ns)).toList();
            if (ids.isEmpty()) continue;
            long aliased = ids.stream().filter(id -> registry.containsKey(ResourceLocation.fromNamespaceAndPath("vapemod", id.getPath()))).count();
            System.out.printf("%s: %d (%d reachable under vapemod:)%n  %s%n", registry.key().location(), ids.size(), aliased, ids);
        }
        launcher.registryAccess.registries().filter(r -> launcher.dataPackRegistries.stream().anyMatch(d -> d.key().equals(r.key())))
                .forEach(r -> {
                    System.out.printf("%s (data pack): %d%n", r.key().location(), r.size());
                    r.entrySet().forEach(e -> System.out.printf("  %s = %s%n", e.getKey().location(), e.getValue()));
                });
        System.out.printf("recipes: %d%n", launcher.recipeManager.getRecipes().size());
        launcher.recipeManager.getRecipes().forEach(r -> System.out.printf("  %s (%s)%n", r.id(), r.value().getClass().getSimpleName()));
        System.out.printf("payloads: %d%n  %s%n", NetworkRegistry.registeredIds().size(), NetworkRegistry.registeredIds());
        launcher.container.getConfigs().forEach(c -> System.out.printf("config %s (%s)%n", c.fileName(), c.type()));
    }
}
