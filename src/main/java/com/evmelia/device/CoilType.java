package com.evmelia.device;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum CoilType {
    MESH, DUAL_MESH, NI80, REGULAR;

    public Component displayName() {
        // DUAL_MESH gives coil_type.evmelia.dual_mesh, so renaming a constant changes its key.
        return Component.translatable("coil_type.evmelia." + name().toLowerCase(Locale.ROOT));
    }
}
