/*
 * Registers the mod's sound events through a deferred register. Each event is made by the register
 * helper, so its registry name and its sound location come from one string.
 */
package com.evmelia.registry;

import com.evmelia.EvmeLia;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(Registries.SOUND_EVENT, "evmelia");

    public static final DeferredHolder<SoundEvent, SoundEvent> VAPE_INHALE = register("vape_inhale");
    public static final DeferredHolder<SoundEvent, SoundEvent> VAPE_EXHALE = register("vape_exhale");
    public static final DeferredHolder<SoundEvent, SoundEvent> CIGARETTE_LIGHT = register("cigarette_light");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEVICE_REFILL = register("device_refill");

    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_OPEN = register("lighter_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_CLOSE = register("lighter_close");
    public static final DeferredHolder<SoundEvent, SoundEvent> LIGHTER_STRIKE = register("lighter_strike");

    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_OPEN = register("pack_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_CLOSE = register("pack_close");
    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_TAKE = register("pack_take");
    public static final DeferredHolder<SoundEvent, SoundEvent> PACK_INSERT = register("pack_insert");

    /** Hookah bubbling. */
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOKAH_BUBBLE = register("hookah_bubble");

    private ModSounds() {}

    /**
     * createVariableRangeEvent sets no fixed range, so how far the sound carries follows the
     * volume it is played at. The supplier runs only when registration happens, and it reuses the
     * captured name for the location, so the registry path and the sound id cannot drift apart.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(EvmeLia.id(name)));
    }
}
