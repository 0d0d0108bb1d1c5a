package com.evmelia.client;

import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;
import com.evmelia.registry.ModLiquids;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FastColor;

/**
 * Client-side lookups of liquid data through the current level's registries.
 * Without a loaded level nothing can be resolved and the fallback color is used.
 */
public final class ClientLiquids {

    /** Fallback for a liquid that cannot be resolved. */
    public static final int UNKNOWN_COLOR = 0x9CA3AF;

    private ClientLiquids() {
    }

    //region registry-backed, by single id
    public static Optional<VapeLiquid> resolve(ResourceKey<VapeLiquid> id) {
        ClientLevel level = Minecraft.getInstance().level;
        // The level is read on every call, so once no level is loaded this returns empty rather
        // than using an older registry.
        return level == null ? Optional.empty() : ModLiquids.resolve(level.registryAccess(), id);
    }

    /** RGB, no alpha byte. */
    public static int rgbColor(ResourceKey<VapeLiquid> id) {
        return resolve(id).map(VapeLiquid::color).orElse(UNKNOWN_COLOR);
    }

    /** ARGB with a forced opaque alpha byte. */
    public static int argbColor(ResourceKey<VapeLiquid> id) {
        // Only the alpha byte is set to full, so 0x123456 becomes 0xFF123456 and the RGB bits stay
        // unchanged.
        return FastColor.ARGB32.opaque(rgbColor(id));
    }
    //endregion

    //region composition-aware
    /**
     * Resolves the contents. A mix is resolved even without a level (with a
     * null registry access); a single liquid needs a loaded level.
     */
    public static Optional<VapeLiquid> resolve(LiquidContents contents) {
        ClientLevel level = Minecraft.getInstance().level;
        if (!contents.isMix() && level == null) {
            return Optional.empty();
        }
        // A single liquid never reaches this line with a null level, because of the guard above.
        return contents.resolve(level == null ? null : level.registryAccess());
    }

    /** Opaque ARGB tint resolved from the contents, or the fallback color. */
    public static int argbColor(LiquidContents contents) {
        // The fallback color also gets full alpha, so callers always receive an opaque value.
        return FastColor.ARGB32.opaque(
                resolve(contents).map(VapeLiquid::color).orElse(UNKNOWN_COLOR));
    }
    //endregion
}
