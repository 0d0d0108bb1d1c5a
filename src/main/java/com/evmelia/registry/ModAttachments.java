/*
 * Declares two data attachments in the evmelia namespace. Each has a default supplier, so reading
 * one that was never set yields NONE rather than null.
 */
package com.evmelia.registry;

import com.evmelia.vaping.PuffEffects;
import com.evmelia.vaping.VapeTrick;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The {@link AttachmentType} registry. */
public final class ModAttachments {

    /**
     * The builders set no serializer, so NeoForge keeps these values in memory only and does not
     * write them to saved data. The register must be added to the mod event bus before any holder
     * resolves.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "evmelia");

    /** The last exhale this player made. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PuffEffects.LastExhale>> LAST_EXHALE =
            ATTACHMENTS.register("last_exhale", () -> AttachmentType
                    .builder(() -> PuffEffects.LastExhale.NONE)
                    .build());

    /** The trick currently chosen for a puff. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<VapeTrick>> CHOSEN_TRICK =
            ATTACHMENTS.register("chosen_trick", () -> AttachmentType
                    .builder(() -> VapeTrick.NONE)
                    .build());

    private ModAttachments() {
    }
}
