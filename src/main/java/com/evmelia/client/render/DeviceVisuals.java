/*
 * Holds per-device render data parsed from JSON resources and serves it by device id. On each
 * resource reload, the nested Loader lists every .json under vape_visuals and keeps only the
 * evmelia namespace. It derives an id from each path, runs parse on the file, and replaces the
 * shared static map that get reads with the results. parse builds the required body map and
 * mouthpiece vector, plus each optional section that is present, using the private helpers for
 * model ids, vectors, colours and non-empty model maps. The body and Tip.stock lookups fall back
 * to the first map entry when the key is missing.
 */
package com.evmelia.client.render;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.slf4j.Logger;

/**
 * The data behind a device's rendering: which model each state uses, and where the part, the
 * mouthpiece, the display and the sticker sit on the body, in body-local coordinates.
 *
 * <p>Loaded from the {@code vape_visuals/<id>.json} resources in the {@code evmelia} namespace.
 */
public record DeviceVisuals(
        /** State id to body model; the first entry is the default. */
        Map<String, ModelResourceLocation> bodies,
        /** The swappable atomizer/cartridge, or empty for a device that brings its own. */
        Optional<Part> part,
        Optional<Liquid> liquid,
        Optional<Led> led,
        Optional<Screen> screen,
        /** Where the mouthpiece seats against the body. */
        Vector3fc mouthpiece,
        /** The part's mouthpiece, for bodies whose mouthpiece is built into the body model. */
        Optional<Tip> tip,
        /** A decorative face plate laid over the body. */
        Optional<Panel> panel,
        /** A customisation surface on the body. */
        Optional<Sticker> sticker) {

    public record Sticker(Vector3fc origin, Vector3fc right, Vector3fc down, float size) {}

    public record Panel(Map<String, ModelResourceLocation> variants) {}

    public record Tip(Map<String, ModelResourceLocation> stock, Vector3fc seat, float width) {
        /**
         * Returns the model for the given coating, or the first entry in JSON order when the
         * coating is not a key. In parse the map comes from models, which rejects an empty object,
         * so the fallback has an entry.
         */
        public ModelResourceLocation stock(String coating) {
            ModelResourceLocation found = stock.get(coating);
            return found != null ? found : stock.values().iterator().next();
        }
    }

    public record Part(ModelResourceLocation model, Map<String, ModelResourceLocation> variants) {}

    public record Liquid(ModelResourceLocation model, float minY, float maxY) {}

    public enum LedMode { PUFF, HEAT }

    public record Led(ModelResourceLocation model, LedMode mode, int color) {}

    public enum ScreenStyle { OLED, TFT }

    public record Screen(Vector3fc origin, Vector3fc right, Vector3fc down, float width, float height, ScreenStyle style, int color) {}

    /**
     * Returns null for an id with no file, for a file that failed to parse, and for every id
     * before the first reload has run.
     */
    @Nullable
    public static DeviceVisuals get(String deviceId) {
        return DeviceVisuals.loaded.get(deviceId);
    }

    /**
     * An unknown state falls back to the first body in JSON order. With body {"idle": ..., "lit":
     * ...}, body("off") returns the idle model. parse rejects an empty body object, so the
     * fallback has an entry.
     */
    public ModelResourceLocation body(String state) {
        ModelResourceLocation model = bodies.get(state);
        return model != null ? model : bodies.values().iterator().next();
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FOLDER = "vape_visuals";

    /**
     * Replaced as a whole by Loader. It starts empty, so lookups made before any reload return
     * null.
     */
    private static Map<String, DeviceVisuals> loaded = Map.of();

    /** Reloads every device's visuals whenever the resources are reloaded. */
    public static final class Loader implements ResourceManagerReloadListener {
        @Override
        public void onResourceManagerReload(ResourceManager manager) {
            Map<String, DeviceVisuals> visuals = new HashMap<>();
            // The predicate only checks the suffix. Files under vape_visuals in other namespaces
            // are still listed here and are skipped by the namespace check below.
            for (Map.Entry<ResourceLocation, Resource> entry : manager.listResources(FOLDER, path -> path.getPath().endsWith(".json")).entrySet()) {
                ResourceLocation file = entry.getKey();
                if (!file.getNamespace().equals("evmelia")) continue;
                // Strips the folder name and its slash (13 characters) and the .json suffix.
                // vape_visuals/pod.json gives pod, and a nested vape_visuals/a/b.json gives a/b.
                String id = file.getPath().substring(FOLDER.length() + 1, file.getPath().length() - ".json".length());
                try (Reader reader = entry.getValue().openAsReader()) {
                    visuals.put(id, parse(JsonParser.parseReader(reader).getAsJsonObject()));
                } catch (Exception e) {
                    LOGGER.error("Could not read device visuals {}", file, e);
                }
            }
            // The map is assigned only after every file has been tried. An id whose file failed
            // this time is absent rather than keeping its earlier value.
            DeviceVisuals.loaded = Map.copyOf(visuals);
        }
    }

    /**
     * Required keys are a non-empty body object and a mouthpiece array. The mouthpiece is read
     * last, so a file lacking it fails only after every optional section has parsed. Each optional
     * section is read only when its key is present, and inside it GsonHelper throws for a missing
     * required key.
     */
    static DeviceVisuals parse(JsonObject json) {
        Map<String, ModelResourceLocation> bodies = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : GsonHelper.getAsJsonObject(json, "body").entrySet()) {
            bodies.put(entry.getKey(), model(entry.getValue().getAsString()));
        }
        if (bodies.isEmpty()) throw new IllegalArgumentException("no body models");

        Optional<Part> part = Optional.empty();
        if (json.has("part")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "part");
            // Every key other than model becomes a variant. Unlike bodies, this map keeps no order
            // and may be empty.
            Map<String, ModelResourceLocation> states = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                if (!entry.getKey().equals("model")) states.put(entry.getKey(), model(entry.getValue().getAsString()));
            }
            part = Optional.of(new Part(model(GsonHelper.getAsString(obj, "model")), Map.copyOf(states)));
        }

        Optional<Liquid> liquid = Optional.empty();
        if (json.has("liquid")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "liquid");
            liquid = Optional.of(new Liquid(
                    model(GsonHelper.getAsString(obj, "model")),
                    GsonHelper.getAsFloat(obj, "min_y"),
                    GsonHelper.getAsFloat(obj, "max_y")));
        }

        Optional<Led> led = Optional.empty();
        if (json.has("led")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "led");
            // Defaults to white. Six hex digits always parse to a non-negative value: #FFFFFF
            // gives 16777215 (0xFFFFFF), so such a colour never equals the -1 used for rgb.
            String color = GsonHelper.getAsString(obj, "color", "#FFFFFF");
            led = Optional.of(new Led(
                    model(GsonHelper.getAsString(obj, "model")),
                    LedMode.valueOf(GsonHelper.getAsString(obj, "mode", "puff").toUpperCase(Locale.ROOT)),
                    // "rgb" is stored as -1
                    color.equalsIgnoreCase("rgb") ? 0xFFFFFFFF : parseColor(color)));
        }

        Optional<Screen> screen = Optional.empty();
        if (json.has("screen")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "screen");
            screen = Optional.of(new Screen(
                    vector(obj, "origin"), vector(obj, "right"), vector(obj, "down"),
                    GsonHelper.getAsFloat(obj, "width"), GsonHelper.getAsFloat(obj, "height"),
                    ScreenStyle.valueOf(GsonHelper.getAsString(obj, "style", "oled").toUpperCase(Locale.ROOT)),
                    parseColor(GsonHelper.getAsString(obj, "color", "#FFFFFF"))));
        }

        Optional<Tip> tip = Optional.empty();
        if (json.has("tip")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "tip");
            tip = Optional.of(new Tip(
                    models(GsonHelper.getAsJsonObject(obj, "stock")),
                    vector(obj, "seat"),
                    GsonHelper.getAsFloat(obj, "width")));
        }

        // A panel needs a non-empty variants object inside it, and models throws otherwise.
        Optional<Panel> panel = json.has("panel")
                ? Optional.of(new Panel(models(GsonHelper.getAsJsonObject(GsonHelper.getAsJsonObject(json, "panel"), "variants")))) : Optional.empty();

        Optional<Sticker> sticker = Optional.empty();
        if (json.has("sticker")) {
            JsonObject obj = GsonHelper.getAsJsonObject(json, "sticker");
            sticker = Optional.of(new Sticker(vector(obj, "origin"), vector(obj, "right"), vector(obj, "down"), GsonHelper.getAsFloat(obj, "size")));
        }

        return new DeviceVisuals(Collections.unmodifiableMap(bodies), part, liquid, led, screen, vector(json, "mouthpiece"), tip, panel, sticker);
    }

    /**
     * Keeps JSON order and rejects an empty object, so a caller can take the first value as a
     * default.
     */
    private static Map<String, ModelResourceLocation> models(JsonObject json) {
        Map<String, ModelResourceLocation> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) result.put(entry.getKey(), model(entry.getValue().getAsString()));
        if (result.isEmpty()) throw new IllegalArgumentException("empty model map");
        return Collections.unmodifiableMap(result);
    }

    private static ModelResourceLocation model(String id) {
        return ModelResourceLocation.standalone(ResourceLocation.parse(id));
    }

    /**
     * Reads the first three array elements as x, y and z. Extra elements are ignored, and fewer
     * than three throw.
     */
    private static Vector3f vector(JsonObject obj, String key) {
        JsonArray array = GsonHelper.getAsJsonArray(obj, key);
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /**
     * Accepts the digits with or without a leading # and adds no alpha, so #FF8800 gives 0xFF8800.
     * A value too large for a signed int, such as eight digits starting above 7, throws
     * NumberFormatException.
     */
    private static int parseColor(String hex) {
        return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
    }
}
