package com.evmelia.device;

import com.evmelia.config.VapeConfig;
import com.evmelia.item.CartridgeItem;
import com.evmelia.item.CoilItem;
import com.evmelia.item.DeviceItem;
import com.evmelia.item.HeatStickItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.VapeLiquid;
import com.evmelia.registry.ModDataComponents;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.Nullable;

/**
 * Pure logic over device/part item stacks. Holders are component views —
 * mutating one writes straight back into the stack it was read from.
 */
public final class DeviceLogic {
    /** Below this liquid fraction a puff counts as low-liquid for wear. */
    public static final float LOW_LIQUID_FRACTION = 0.2F;
    /** Wear remaining below this durability starts muting the vapor. */
    public static final int WEAK_BELOW = 1000;

    private DeviceLogic() {
    }

    /** Result of one puff. On success the stacks/components are already updated. */
    public record PuffResult(
            DeviceStatus status,
            int vaporColor,
            float vapor,
            int consumed,
            int durabilityBefore,
            int durabilityAfter,
            @Nullable PartType partType,
            int residueBefore,
            int residueAfter
    ) {
        static PuffResult failed(DeviceStatus status) {
            return new PuffResult(status, 0, 0F, 0, 0, 0, null, 0, 0);
        }

        /** True if this puff is the one that pushed the part into clogging. */
        public boolean cloggedNow() {
            // Crossing 7000 needs the before value below it and the after value at or above it, so
            // only one puff per clog ever reports true.
            return residueBefore < Residue.CLOGGED_FROM
                    && residueAfter >= Residue.CLOGGED_FROM;
        }

        public boolean success() {
            return status.isReady();
        }

        /**
         * The {@link WearState#WARNING_THRESHOLDS} mark this puff's durability
         * change crossed, or -1 when no mark was crossed. <em>0</em> means the
         * part broke on this puff.
         */
        public int crossedThreshold() {
            // Breaking is checked before the warning marks, so a puff that both crosses a mark and
            // breaks the part reports 0.
            if (durabilityBefore > 0 && durabilityAfter <= 0) return 0;
            // The first listed mark that was crossed wins, so the order of WARNING_THRESHOLDS
            // decides which one a big drop reports.
            for (int threshold : WearState.WARNING_THRESHOLDS) {
                if (durabilityBefore > threshold && durabilityAfter <= threshold) {
                    return threshold;
                }
            }
            return -1;
        }

        public @Nullable PartType partType() {
            return partType;
        }
    }

    // --- device / part lookup ---------------------------------------------

    public static Optional<DeviceSpec> spec(ItemStack stack) {
        return stack.getItem() instanceof DeviceItem device ? Optional.of(device.spec()) : Optional.empty();
    }

    /** Installed part; {@link ItemStack#EMPTY} when there is none. */
    public static ItemStack installedPart(ItemStack device) {
        ItemContainerContents contents = device.get(ModDataComponents.INSTALLED_PART.get());
        // The holders below edit this stack and then store it back with setInstalledPart; editing
        // it alone leaves the device unchanged.
        return contents == null ? ItemStack.EMPTY : contents.copyOne();
    }

    /** Installs (or, with {@link ItemStack#EMPTY}, removes) the part. */
    public static void setInstalledPart(ItemStack device, ItemStack part) {
        if (part.isEmpty()) {
            device.remove(ModDataComponents.INSTALLED_PART.get());
        } else {
            // Only a count-1 copy is stored, so the count of the given stack is never kept.
            device.set(ModDataComponents.INSTALLED_PART.get(),
                    ItemContainerContents.fromItems(List.of(part.copyWithCount(1))));
        }
    }

    public static @Nullable PartFamily familyOf(ItemStack part) {
        if (part.getItem() instanceof CoilItem coil) return coil.spec().family();
        if (part.getItem() instanceof CartridgeItem cartridge) return cartridge.spec().family();
        if (part.getItem() instanceof HeatStickItem) return PartFamily.HEAT_STICK;
        return null;
    }

    public static Optional<PartSpec> partSpec(ItemStack part) {
        if (part.getItem() instanceof CoilItem coil) return Optional.of(coil.spec());
        if (part.getItem() instanceof CartridgeItem cartridge) return Optional.of(cartridge.spec());
        return Optional.empty();
    }

    public static boolean fits(DeviceSpec spec, ItemStack part) {
        return !part.isEmpty() && familyOf(part) == spec.partFamily();
    }

    public static Optional<PartSpec> installedSpec(ItemStack device) {
        Optional<DeviceSpec> spec = spec(device);
        ItemStack part = installedPart(device);
        // A part that does not match the device's family is treated like no part at all.
        if (spec.isEmpty() || !fits(spec.get(), part)) return Optional.empty();
        return partSpec(part);
    }

    // --- durability --------------------------------------------------------

    public static int durability(ItemStack part) {
        // A missing component means a new part at full 10000; stored values are read clamped to
        // 0..10000.
        return Math.max(0, Math.min(WearState.MAX_DURABILITY,
                part.getOrDefault(ModDataComponents.WEAR.get(), WearState.MAX_DURABILITY)));
    }

    /** Sets durability; full durability (10000) stores as the default (no component). */
    public static void setDurability(ItemStack part, int value) {
        int clamped = Math.max(0, Math.min(WearState.MAX_DURABILITY, value));
        // A fully restored part carries no wear component, the same as a new one.
        if (clamped == WearState.MAX_DURABILITY) {
            part.remove(ModDataComponents.WEAR.get());
        } else {
            part.set(ModDataComponents.WEAR.get(), clamped);
        }
    }

    // --- liquid holders -----------------------------------------------------

    /** The holder behind a pod; empty for non-liquid devices. */
    public static Optional<LiquidHolder> liquidHolder(ItemStack device) {
        Optional<DeviceSpec> spec = spec(device);
        if (spec.isEmpty()) return Optional.empty();
        return switch (spec.get().kind()) {
            case COIL_POD -> Optional.of(new ChamberHolder(device, spec.get()));
            case CARTRIDGE_POD -> {
                ItemStack part = installedPart(device);
                // A cartridge pod holding no cartridge, or a wrong-family one, has no liquid
                // holder.
                yield part.getItem() instanceof CartridgeItem cartridge && fits(spec.get(), part)
                        ? Optional.of(new InstalledCartridgeHolder(device, cartridge.spec()))
                        : Optional.empty();
            }
            case HEATED_TOBACCO -> Optional.empty();
        };
    }

    /** A loose cartridge stack as a liquid holder (changes mutate the stack). */
    public static Optional<LiquidHolder> cartridgeHolder(ItemStack cartridge) {
        return cartridge.getItem() instanceof CartridgeItem item ?
                Optional.of(new StackHolder(cartridge, item.spec()))
                : Optional.empty();
    }

    private record ChamberHolder(ItemStack device, DeviceSpec spec) implements LiquidHolder {
        @Override
        public Optional<LiquidContents> contents() {
            return LiquidTank.read(device, spec.chamberCapacity());
        }

        @Override
        public int capacity() {
            return spec.chamberCapacity();
        }

        @Override
        public PartFamily family() {
            return spec.partFamily();
        }

        @Override
        public void set(@Nullable LiquidContents contents) {
            LiquidTank.write(device, contents, capacity());
        }

        @Override
        public int residue() {
            return Residue.get(device);
        }

        @Override
        public void setResidue(int residue) {
            Residue.set(device, residue);
        }
    }

    /**
     * Each call reads the installed part again and writes it back, so calls see each other's
     * changes.
     */
    private record InstalledCartridgeHolder(ItemStack device, CartridgeSpec spec) implements LiquidHolder {
        @Override
        public Optional<LiquidContents> contents() {
            return LiquidTank.read(installedPart(device), spec.capacity());
        }

        @Override
        public int capacity() {
            return spec.capacity();
        }

        @Override
        public PartFamily family() {
            return spec.family();
        }

        @Override
        public void set(@Nullable LiquidContents contents) {
            ItemStack part = installedPart(device);
            LiquidTank.write(part, contents, capacity());
            setInstalledPart(device, part);
        }

        @Override
        public int residue() {
            return Residue.get(installedPart(device));
        }

        @Override
        public void setResidue(int residue) {
            ItemStack part = installedPart(device);
            Residue.set(part, residue);
            setInstalledPart(device, part);
        }
    }

    private record StackHolder(ItemStack cartridge, CartridgeSpec spec) implements LiquidHolder {
        @Override
        public Optional<LiquidContents> contents() {
            return LiquidTank.read(cartridge, spec.capacity());
        }

        @Override
        public int capacity() {
            return spec.capacity();
        }

        @Override
        public PartFamily family() {
            return spec.family();
        }

        @Override
        public void set(@Nullable LiquidContents contents) {
            LiquidTank.write(cartridge, contents, capacity());
        }

        @Override
        public int residue() {
            return Residue.get(cartridge);
        }

        @Override
        public void setResidue(int residue) {
            Residue.set(cartridge, residue);
        }
    }

    // --- cleaning -------------------------------------------------------------

    /**
     * Residue in the device's cleanable part: the chamber, the installed
     * cartridge, or a heated tobacco's bowl. Empty when there is none.
     */
    public static OptionalInt residue(ItemStack device) {
        Optional<DeviceSpec> spec = spec(device);
        if (spec.isEmpty()) return OptionalInt.empty();
        // A heated tobacco has no liquid part, but its bowl still clogs with
        // residue and is flashed out with heat instead of a rinse.
        if (spec.get().kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            return OptionalInt.of(Residue.get(device));
        }
        return liquidHolder(device)
                .map(holder -> OptionalInt.of(holder.residue()))
                .orElse(OptionalInt.empty());
    }

    /** Whether rinsing ({@code water} = a single plain water bottle) is possible. */
    public static DeviceStatus checkRinse(ItemStack device, ItemStack water) {
        // The count must be exactly 1 because the whole water stack is replaced by one glass
        // bottle.
        if (!Residue.isWater(water) || water.getCount() != 1) return DeviceStatus.NO_BOTTLE;
        Optional<LiquidHolder> holder = liquidHolder(device);
        if (holder.isEmpty()) return DeviceStatus.NO_PART;
        // Residue can only be rinsed out of an empty chamber or cartridge.
        if (holder.get().amount() > 0) return DeviceStatus.MUST_DRAIN;
        return holder.get().residue() <= 0 ? DeviceStatus.ALREADY_CLEAN : DeviceStatus.READY;
    }

    /**
     * Rinses the device: resets residue and returns the empty glass bottle.
     * An unready call leaves the device untouched and hands the water back.
     */
    public static ItemStack rinse(ItemStack device, ItemStack water) {
        if (!checkRinse(device, water).isReady()) return water;
        // checkRinse gives READY only after it has found a holder.
        liquidHolder(device).orElseThrow().setResidue(0);
        return new ItemStack(Items.GLASS_BOTTLE);
    }

    /** Whether a thermal cleaning is possible — heated tobacco only. */
    public static DeviceStatus checkThermalCleaning(ItemStack device) {
        Optional<DeviceSpec> spec = spec(device);
        if (spec.isEmpty() || spec.get().kind() != DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            return DeviceStatus.NO_PART;
        }
        // The bowl can only be flashed once the stick is out.
        if (!installedPart(device).isEmpty()) return DeviceStatus.REMOVE_STICK;
        return Residue.get(device) <= 0 ? DeviceStatus.ALREADY_CLEAN : DeviceStatus.READY;
    }

    /**
     * Flashes a heated tobacco's bowl clean. Returns whether anything was
     * done; an unready call leaves the device untouched.
     */
    public static boolean thermalClean(ItemStack device) {
        if (!checkThermalCleaning(device).isReady()) return false;
        Residue.set(device, 0);
        return true;
    }

    // --- power ---------------------------------------------------------------

    /** What part and device can jointly deliver. */
    public static PowerMath.WattRange settableRange(ItemStack device) {
        DeviceSpec spec = spec(device).orElseThrow();
        PowerMath.WattRange deviceRange =
                new PowerMath.WattRange(spec.minWatts(), spec.maxWatts());
        // With no fitting part, the device's own range applies.
        return installedSpec(device)
                .map(part -> deviceRange.intersect(PowerMath.hardLimits(part)))
                .orElse(deviceRange);
    }

    /** The stepped mode's steps, intersected with the installed part. */
    public static List<Integer> settableSteps(ItemStack device) {
        DeviceSpec spec = spec(device).orElseThrow();
        Optional<PartSpec> part = installedSpec(device);
        if (part.isEmpty()) return spec.powerSteps();
        PowerMath.WattRange limits = PowerMath.hardLimits(part.get());
        List<Integer> allowed = spec.powerSteps().stream().filter(limits::contains).toList();
        if (!allowed.isEmpty()) return allowed;
        // Fallback: the step nearest the middle of the part's recommended
        // band, so the part can still fire.
        int mid = (part.get().recommendedMin() + part.get().recommendedMax()) / 2;
        return List.of(spec.powerSteps().stream()
                .min(Comparator.comparingInt(step -> Math.abs(step - mid)))
                .orElseThrow());
    }

    /** The wattage a puff actually uses, clamped to what part and device allow. */
    public static int effectiveWatts(ItemStack device) {
        DeviceSpec spec = spec(device).orElseThrow();
        int stored = device.getOrDefault(ModDataComponents.POWER.get(), spec.defaultWatts());
        return switch (spec.powerMode()) {
            // The stored value is kept as set; it is clamped or snapped at use, so swapping parts
            // does not overwrite it.
            case ADJUSTABLE -> settableRange(device).clamp(stored);
            case STEPPED -> nearestStep(settableSteps(device), stored);
            // AUTOMATIC is capped only by the device maximum, not by minWatts; with no fitting
            // part the default wattage is used.
            case AUTOMATIC -> Math.min(spec.maxWatts(),
                    installedSpec(device).map(PartSpec::autoWatts).orElse(spec.defaultWatts()));
            case NONE -> 0;
        };
    }

    /**
     * Moves the stored wattage by {@code delta} (adjustable) or one step in
     * its direction (stepped). Returns whether the stored value changed.
     */
    public static boolean changePower(ItemStack device, int delta) {
        DeviceSpec spec = spec(device).orElseThrow();
        boolean settable = spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE
                || spec.powerMode() == DeviceSpec.PowerMode.STEPPED;
        if (!settable || delta == 0) {
            return false;
        }
        // This starts from the effective value, so a stored value outside the current range first
        // snaps into it.
        int current = effectiveWatts(device);
        int next;
        if (spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE) {
            next = settableRange(device).clamp(current + delta);
        } else {
            List<Integer> steps = settableSteps(device);
            // Not nearest(): a +1 click must advance to the next step even
            // when the current value is nearest to itself.
            int index = steps.indexOf(current) + Integer.signum(delta);
            next = steps.get(Math.max(0, Math.min(steps.size() - 1, index)));
        }
        // This compares with the raw stored value, so a click that only snaps an out-of-range
        // stored value still counts as a change.
        if (next == device.getOrDefault(ModDataComponents.POWER.get(), spec.defaultWatts())) {
            return false;
        }
        device.set(ModDataComponents.POWER.get(), next);
        return true;
    }

    /**
     * Reacts to a part being installed: a stored wattage outside the part's
     * recommended band moves to the band's minimum (or the nearest step).
     */
    public static void onPartInstalled(ItemStack device) {
        DeviceSpec spec = spec(device).orElse(null);
        Optional<PartSpec> part = installedSpec(device);
        if (spec == null || part.isEmpty()) return;
        int stored = device.getOrDefault(ModDataComponents.POWER.get(), spec.defaultWatts());
        boolean recommended =
                stored >= part.get().recommendedMin() && stored <= part.get().recommendedMax();
        // The band minimum is clamped to what part and device can deliver, so it may land outside
        // the band.
        if (spec.powerMode() == DeviceSpec.PowerMode.ADJUSTABLE && !recommended) {
            device.set(ModDataComponents.POWER.get(),
                    settableRange(device).clamp(part.get().recommendedMin()));
        } else if (spec.powerMode() == DeviceSpec.PowerMode.STEPPED && !recommended) {
            device.set(ModDataComponents.POWER.get(), nearestStep(settableSteps(device), part.get().recommendedMin()));
        }
    }

    /**
     * Reacts to a part being removed: a lit stick is left
     * {@link StickSession#SPENT}. Other parts are returned unchanged.
     *
     * @return the part, with a lit session marked spent
     */
    public static ItemStack onPartRemoved(ItemStack part) {
        StickSession session = part.get(ModDataComponents.STICK_SESSION.get());
        // Only a lit stick is marked spent; a fresh stick stays fresh and can be installed again.
        if (session != null && session.stage() == StickSession.Stage.LIT) {
            part.set(ModDataComponents.STICK_SESSION.get(), StickSession.SPENT);
        }
        return part;
    }

    private static int nearestStep(List<Integer> steps, int watts) {
        return steps.stream()
                .min(Comparator.comparingInt(step -> Math.abs(step - watts)))
                .orElse(watts);
    }

    // --- readiness & puff ------------------------------------------------------

    /**
     * Whether a puff would succeed right now. First failing gate wins, in
     * the order part → compatibility → stick session (heated tobacco) →
     * durability → liquid → known liquid → minimum draw.
     */
    public static DeviceStatus readiness(ItemStack device, @Nullable HolderLookup.Provider registries, long gameTime) {
        Optional<DeviceSpec> specOptional = spec(device);
        if (specOptional.isEmpty()) return DeviceStatus.NO_PART;
        DeviceSpec spec = specOptional.get();
        ItemStack part = installedPart(device);
        if (part.isEmpty()) return DeviceStatus.NO_PART;
        if (!fits(spec, part)) return DeviceStatus.INCOMPATIBLE_PART;
        // Sticks have no wear or liquid, so for heated tobacco the stick session decides on its
        // own.
        if (spec.kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            StickSession session = part.getOrDefault(ModDataComponents.STICK_SESSION.get(), StickSession.FRESH);
            return switch (session.phase(gameTime)) {
                case FRESH -> DeviceStatus.STICK_FRESH;
                case HEATING -> DeviceStatus.STICK_HEATING;
                case ACTIVE -> DeviceStatus.READY;
                case SPENT -> DeviceStatus.STICK_SPENT;
            };
        }
        if (durability(part) <= 0) return DeviceStatus.PART_BROKEN;
        LiquidHolder holder = liquidHolder(device).orElse(null);
        Optional<LiquidContents> contents = holder == null ? Optional.empty() : holder.contents();
        if (contents.isEmpty()) return DeviceStatus.NO_LIQUID;
        if (contents.get().resolve(registries).isEmpty()) return DeviceStatus.UNKNOWN_LIQUID;
        // Contents must cover at least a minimum-length draw at the current wattage.
        int minimum = PowerMath.consumption(
                effectiveWatts(device), VapeConfig.minDrawTicks(), VapeConfig.consumptionMultiplier());
        if (contents.get().amount() < minimum) return DeviceStatus.NOT_ENOUGH_LIQUID;
        return DeviceStatus.READY;
    }

    /**
     * Lights a fresh heated tobacco stick. Does nothing unless the device
     * reports {@link DeviceStatus#STICK_FRESH}.
     *
     * @return the resulting readiness status
     */
    public static DeviceStatus startHeating(ItemStack device, long gameTime) {
        // Heated devices return from readiness before the liquid checks, so no registries are
        // needed here.
        DeviceStatus status = readiness(device, null, gameTime);
        if (status != DeviceStatus.STICK_FRESH) return status;
        ItemStack stick = installedPart(device);
        stick.set(ModDataComponents.STICK_SESSION.get(), StickSession.lit(gameTime));
        setInstalledPart(device, stick);
        return DeviceStatus.STICK_HEATING;
    }

    /**
     * One puff: consume liquid, build residue, wear the part, and report
     * how it vaped. Component changes are written back into the
     * device/part stacks.
     */
    public static PuffResult puff(ItemStack device, int drawTicks, @Nullable HolderLookup.Provider registries, long gameTime) {
        DeviceStatus status = readiness(device, registries, gameTime);
        if (!status.isReady()) return PuffResult.failed(status);
        DeviceSpec spec = spec(device).orElseThrow();
        float drawFraction = Math.max(0F,
                Math.min(1F, (float) drawTicks / VapeConfig.maxDrawTicks()));
        if (spec.kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            return puffStick(device, gameTime, drawFraction);
        }
        LiquidHolder holder = liquidHolder(device).orElseThrow();
        LiquidContents contents = holder.contents().orElseThrow();
        VapeLiquid liquid = contents.resolve(registries).orElseThrow();
        PartSpec part = installedSpec(device).orElseThrow();

        int watts = effectiveWatts(device);
        // Consumption is capped at what is left, so the amount never goes negative.
        int consumed = Math.min(contents.amount(),
                PowerMath.consumption(watts, drawTicks, VapeConfig.consumptionMultiplier()));
        // The low-liquid check uses the fill level before this puff takes its share.
        boolean lowLiquid = holder.fraction() < LOW_LIQUID_FRACTION;

        int residueBefore = holder.residue();
        // Residue is capped at 10000.
        int residueAfter = Math.min(Residue.MAX,
                residueBefore + Residue.buildUp(part, watts, drawTicks, liquid.residue(),
                        VapeConfig.residueMultiplier()));

        // Every value is worked out from the state before the puff, and the writes come after.
        int before = durability(installedPart(device));
        // Residue scales the wear of each puff.
        int wear = (int) Math.round(
                PowerMath.wear(part, watts, drawTicks, lowLiquid, VapeConfig.wearMultiplier())
                        * Residue.wearFactor(residueBefore));
        int after = Math.max(0, before - wear);
        float vapor = PowerMath.vapor(watts, part.recommendedMin(), part.recommendedMax(), drawFraction)
                * (before < WEAK_BELOW ? 0.6F : 1.0F)
                * Residue.vaporFactor(residueBefore);

        holder.set(contents.withAmount(contents.amount() - consumed));
        holder.setResidue(residueAfter);
        // The part must be read again here. For an installed cartridge the two holder writes above
        // stored the part anew, and an older copy would undo them.
        ItemStack updated = installedPart(device);
        setDurability(updated, after);
        setInstalledPart(device, updated);

        return new PuffResult(DeviceStatus.READY,
                Residue.vaporColor(liquid.vapor(), residueBefore), vapor,
                consumed, before, after, part.family().type(), residueBefore, residueAfter);
    }

    // --- heated tobacco ------------------------------------------------------

    /**
     * A stick puff: counts the puff against the lit stick, soils the bowl,
     * and vapors with the stick's own color rather than an e-liquid's.
     */
    private static PuffResult puffStick(ItemStack device, long gameTime, float drawFraction) {
        ItemStack stick = installedPart(device);
        StickSession session = stick.getOrDefault(ModDataComponents.STICK_SESSION.get(), StickSession.FRESH);
        // The light-up tick is kept, and the puff count goes up by one.
        StickSession next = new StickSession(StickSession.Stage.LIT, session.startTick(), session.puffs() + 1);
        // The puff that reaches puffsPerStick ends the stick, whatever time is left in the
        // session.
        if (next.puffs() >= VapeConfig.puffsPerStick()) next = StickSession.SPENT;
        stick.set(ModDataComponents.STICK_SESSION.get(), next);
        setInstalledPart(device, stick);

        int residueBefore = Residue.get(device);
        int residueAfter = Math.min(Residue.MAX,
                residueBefore + Residue.stickBuildUp(VapeConfig.residueMultiplier()));
        Residue.set(device, residueAfter);

        // Residue in the bowl mutes the vapor like it mutes a coil.
        float vapor = 0.8F * (0.35F + 0.65F * drawFraction) * Residue.vaporFactor(residueBefore);
        return new PuffResult(DeviceStatus.READY,
                Residue.stickVaporColor(STICK_VAPOR_COLOR, residueBefore), vapor,
                0, WearState.MAX_DURABILITY, WearState.MAX_DURABILITY, PartType.STICK, residueBefore, residueAfter);
    }

    /** Base color of stick vapor before residue tints it. */
    private static final int STICK_VAPOR_COLOR = 0xE6E3DC;
}
