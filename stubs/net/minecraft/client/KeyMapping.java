// Stand-in for Minecraft's KeyMapping (with NeoForge's conflict context and modifier): held state and queued clicks driven by key events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final IKeyConflictContext context;
    private final KeyModifier modifier;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, KeyModifier.NONE, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.modifier = modifier;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** A key event: every mapping on that key whose context and modifier are active follows it. */
    public static void set(InputConstants.Key key, boolean pressed) {
        for (KeyMapping mapping : ALL) {
            if (!mapping.key.equals(key)) continue;
            // Vanilla's set only updates the held state and counts clicks separately, but this one
            // counts each press and tracks no held state, so releases do nothing.
            if (pressed && mapping.context.isActive() && mapping.modifier.isActive(mapping.context)) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return key.type() == InputConstants.Type.KEYSYM ? key.value() == keyCode
                : key.type() == InputConstants.Type.SCANCODE && key.value() == scanCode;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }
}
