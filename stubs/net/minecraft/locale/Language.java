// Stand-in for Minecraft's Language: en_us translations read from every assets/*/lang/en_us.json in the classpath's folders.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> table;

    public Language(Map<String, String> table) {
        this.table = table;
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language(loadDefault());
        return instance;
    }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public boolean has(String key) { return table.containsKey(key); }

    /**
     * Pieces stay in the order the text visits them, while Minecraft's client language can reorder
     * right-to-left text.
     */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        text.visit((Style style, String s) -> {
            parts.add(FormattedCharSequence.forward(s, style));
            return Optional.empty();
        }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }

    /**
     * Reads en_us.json for every namespace under folder classpath roots and skips jar roots; a key
     * in a later file overwrites an earlier one. Minecraft's default language loads only its own
     * en_us.json.
     */
    private static Map<String, String> loadDefault() {
        Map<String, String> table = new HashMap<>();
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                        for (Path f : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            try (InputStream in = Files.newInputStream(f)) {
                                read(in, table);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getLogger().warn("Failed to load language files", e);
        }
        return table;
    }

    private static void read(InputStream in, Map<String, String> table) {
        // Values are stored exactly as written, while Minecraft's loader rewrites %d and %f style
        // placeholders to %s.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
            table.put(e.getKey(), e.getValue().getAsString());
    }
}
