/*
 * Implements every device item, each instance driven by the DeviceSpec it is built with. On use,
 * DeviceLogic.readiness decides between three paths: start heating a cold stick, report why the
 * device cannot draw, or begin a held draw. While the draw is held, client ticks spawn tinted
 * wisps. Releasing it or reaching the full use duration hands the drawn tick count to puff, which
 * on the server runs DeviceLogic.puff, exhales through PuffEffects, warns about part wear or
 * clogging and sets a cooldown. Server inventory ticks migrate old components, and the bar and
 * tooltip read tank, stick session, part wear and customization state from the stack.
 */
package com.evmelia.item;

import com.evmelia.config.VapeConfig;
import com.evmelia.customization.Customization;
import com.evmelia.customization.DevicePaint;
import com.evmelia.customization.DripTip;
import com.evmelia.customization.LegacyFinishes;
import com.evmelia.customization.ResinPalette;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.device.DeviceStatus;
import com.evmelia.device.LiquidHolder;
import com.evmelia.device.PartType;
import com.evmelia.device.Residue;
import com.evmelia.device.StickSession;
import com.evmelia.device.Volumes;
import com.evmelia.device.WearState;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.particle.VaporParticleOptions;
import com.evmelia.registry.ModDataComponents;
import com.evmelia.registry.ModSounds;
import com.evmelia.vaping.PuffEffects;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Every device item. One class, several {@link DeviceSpec}s — the spec carries the behaviour.
 * <p>
 * Drawing is a held-use animation: right-click starts it, release (or running out of breath) fires
 * the puff.
 */
public class DeviceItem extends Item {

    /** Bar colour; it turns red when the tank or stick runs low. */
    private static final int BAR_COLOR = 0x8B5CF6;
    /**
     * getBarColor switches to this colour whenever barFraction is below 0.20.
     */
    private static final int BAR_COLOR_LOW = 0xEF4444;

    /** Off-white wisp for a heat stick — no liquid to take the hue from. */
    private static final int STICK_WISP_COLOR = 0xE6E3DC;

    /**
     * Supplies the device kind, power mode, part family and default paint that the methods below
     * branch on.
     */
    private final DeviceSpec spec;

    public DeviceItem(DeviceSpec spec, Item.Properties properties) {
        // The stack size is forced to 1 whatever the passed properties say, and every new stack
        // starts with the spec's default wattage in POWER.
        super(properties.stacksTo(1).component(ModDataComponents.POWER.get(), spec.defaultWatts()));
        this.spec = spec;
    }

    public DeviceSpec spec() {
        return spec;
    }

    // ─── Drawing ────────────────────────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        var device = player.getItemInHand(hand);
        // Game time is the clock for both the readiness check and the stick heating session.
        long now = level.getGameTime();

        DeviceStatus status = DeviceLogic.readiness(device, level.registryAccess(), now);

        // A cold stick is handled before the isReady check, so pressing use only starts heating
        // and never enters a held draw.
        if (status == DeviceStatus.STICK_FRESH) {
            // A heat stick installed cold: no animation, no inhale sound — this is just a button press.
            if (!level.isClientSide()) {
                // The stack is changed only on the server; the client just returns success for the
                // hand response.
                DeviceLogic.startHeating(device, now);
                // A null player sends the click to everyone nearby, including the user.
                level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                        SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.PLAYERS, 0.4f, 1.8f);
                // Tell the player in the action bar.
                player.displayClientMessage(heatingMessage(device, now), true);
            }
            return InteractionResultHolder.sidedSuccess(device, level.isClientSide());
        }

        if (!status.isReady()) {
            if (!level.isClientSide()) {
                // A heating stick gets a live countdown instead of the status's fixed message.
                var message = status == DeviceStatus.STICK_HEATING ? heatingMessage(device, now) : status.message();
                // copy() gives a MutableComponent to style and leaves the status's own component
                // unchanged.
                player.displayClientMessage(message.copy().withStyle(severityStyle(status)), true);
            }
            // Returning fail means startUsingItem is never reached, so no draw animation or inhale
            // sound plays.
            return InteractionResultHolder.fail(device);
        }

        // Let the puff effects know a draw has started.
        if (level instanceof ServerLevel serverLevel) {
            PuffEffects.onDrawStart(serverLevel, player);
        }
        // Heated-tobacco devices play no inhale sound.
        if (spec.kind() != DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            // Passing the player leaves them out of the server's broadcast; their own client plays
            // it, since use runs on both sides.
            level.playSound(player, player.getX(), player.getEyeY(), player.getZ(),
                    ModSounds.VAPE_INHALE.get(), SoundSource.PLAYERS, 0.5f,
                    0.95f + level.getRandom().nextFloat() * 0.1f);
        }
        // The draw now lasts until the player releases or getUseDuration ticks pass.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(device);
    }

    /** The "heating up" prompt, with the countdown in seconds (rounded up). */
    private static Component heatingMessage(ItemStack device, long now) {
        var session = DeviceLogic.installedPart(device).getOrDefault(ModDataComponents.STICK_SESSION.get(), StickSession.FRESH);
        // Rounds up by adding 19 before dividing by 20 ticks: 41 ticks left gives 60/20 = 3
        // seconds. The floor of 1 keeps the prompt from ever showing 0.
        long seconds = Math.max(1L, (session.ticksRemaining(now) + 19L) / 20L);
        return Component.translatable("message.evmelia.stick_heating", seconds).withStyle(ChatFormatting.GOLD);
    }

    private static ChatFormatting severityStyle(DeviceStatus status) {
        // The switch covers every severity; a new severity value needs a case here.
        return switch (status.severity()) {
            case OK -> ChatFormatting.GREEN;
            case INFO -> ChatFormatting.GRAY;
            case WARNING -> ChatFormatting.GOLD;
            case ERROR -> ChatFormatting.RED;
        };
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // Reuses the vanilla horn pose, which holds the item up to the mouth for the draw.
        return UseAnim.TOOT_HORN;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The longest draw allowed; reaching it ends use through finishUsingItem instead of
        // releaseUsing.
        return VapeConfig.maxDrawTicks();
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Wisps are spawned only on the client and only when the remaining duration is a multiple
        // of 4, so one appears every fourth tick.
        if (!level.isClientSide() || remainingUseDuration % 4 != 0) {
            return;
        }
        // A heat stick has no liquid, so it uses the fixed wisp colour. For liquid devices, no
        // wisp spawns if the holder, its contents or the resolved liquid is absent.
        if (spec.kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            spawnDrawWisp(level, entity, STICK_WISP_COLOR);
            return;
        }
        // Show the colour of the liquid currently being drawn.
        DeviceLogic.liquidHolder(stack)
                .flatMap(LiquidHolder::contents)
                .flatMap(contents -> contents.resolve(level.registryAccess()))
                .ifPresent(liquid -> spawnDrawWisp(level, entity, liquid.vapor()));
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Ticks actually drawn: with a 100-tick maximum, releasing with 70 left gives 30.
        int drawn = getUseDuration(stack, entity) - timeLeft;
        // A draw shorter than the minimum yields no puff, no cooldown and no stat.
        if (drawn >= VapeConfig.minDrawTicks()) {
            puff(stack, level, entity, drawn);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The inhale ran its full length — that delivers a full hit.
        puff(stack, level, entity, getUseDuration(stack, entity));
        // The same stack comes back; puff changes it in place through DeviceLogic.
        return stack;
    }

    private void puff(ItemStack stack, Level level, LivingEntity entity, int drawTicks) {
        // Every state change and effect happens on the server; the client call returns at once.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        var result = DeviceLogic.puff(stack, drawTicks, serverLevel.registryAccess(), serverLevel.getGameTime());
        // A non-player user still puffs and exhales but gets no messages, cooldown or stat.
        var player = entity instanceof Player ? (Player) entity : null;

        if (!result.success()) {
            if (player != null) {
                // The failure is reported in the action bar, coloured by its severity.
                player.displayClientMessage(result.status().message().copy().withStyle(severityStyle(result.status())), true);
            }
            return;
        }

        // Draw strength from 0 to 1: 30 of 100 ticks gives 0.3, and a full draw gives 1.
        float charge = Mth.clamp((float) drawTicks / VapeConfig.maxDrawTicks(), 0f, 1f);
        PuffEffects.exhale(serverLevel, entity, result.vaporColor(), result.vapor(), charge);

        if (player != null) {
            warnAboutPart(serverLevel, player, stack, result);
            // Cooldowns are keyed by this Item, so every stack of this device item waits, not just
            // the one used.
            player.getCooldowns().addCooldown(this, VapeConfig.puffCooldownTicks());
            player.awardStat(Stats.ITEM_USED.get(this));
        }
    }

    /** Wear warnings for whatever just carried the puff: a cartridge, a coil or a heat stick. */
    private static void warnAboutPart(ServerLevel level, Player player, ItemStack device, DeviceLogic.PuffResult result) {
        // After a stick puff, readiness is queried again to see whether the puff left the stick
        // spent. Only when it did not is residue checked.
        if (result.partType() == PartType.STICK) {
            // Report a stick that this puff used up; otherwise only residue can be news.
            if (DeviceLogic.readiness(device, level.registryAccess(), level.getGameTime()) == DeviceStatus.STICK_SPENT) {
                player.displayClientMessage(Component.translatable("message.evmelia.stick_spent")
                        .withStyle(ChatFormatting.GOLD), true);
            } else {
                warnAboutResidue(level, player, result);
            }
            return;
        }
        // A negative value means no wear threshold was crossed, so only clogging can be reported.
        // 0 means the part broke; any other value is a wear step.
        int crossed = result.crossedThreshold();
        if (crossed < 0) {
            warnAboutResidue(level, player, result);
            return;
        }
        // Any part that is not a cartridge is reported with the coil keys.
        String kind = (result.partType() == PartType.CARTRIDGE) ? "cartridge" : "coil";
        // A broken part gets a red message. A worn one gets a gold message carrying its remaining
        // durability as a percent.
        Component message = crossed == 0
                ? Component.translatable("message.evmelia." + kind + "_broken").withStyle(ChatFormatting.RED)
                : Component.translatable("message.evmelia." + kind + "_wear", WearState.percent(result.durabilityAfter())).withStyle(ChatFormatting.GOLD);
        player.displayClientMessage(message, true);

        // Breaking plays an extinguish at high pitch; a wear step plays a low bass note.
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                crossed == 0 ? SoundEvents.FIRE_EXTINGUISH : SoundEvents.NOTE_BLOCK_BASS.value(),
                SoundSource.PLAYERS, 0.5f, crossed == 0 ? 1.4f : 0.7f);
    }

    /** Warns when this puff has just clogged the part. */
    private static void warnAboutResidue(ServerLevel level, Player player, DeviceLogic.PuffResult result) {
        // Only a puff that clogged the part just now is reported, and only when the part type is
        // known, since Residue.place needs it.
        if (!result.cloggedNow() || result.partType() == null) {
            return;
        }
        // Residue.place gives the key fragment for this part type, which completes the "_clogged"
        // translation key.
        String part = Residue.place(result.partType());
        player.displayClientMessage(Component.translatable("message.evmelia." + part + "_clogged")
                .withStyle(ChatFormatting.GOLD), true);
        level.playSound(null, player.getX(), player.getEyeY(), player.getZ(),
                SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 0.5f, 0.7f);
    }

    /** A small wisp just ahead of the player's eyes — the device end of the cloud. */
    private static void spawnDrawWisp(Level level, LivingEntity entity, int vaporColor) {
        Vec3 look = entity.getLookAngle();
        // The wisp sits 0.45 blocks along the look direction and 0.12 below eye level.
        Vec3 at = entity.getEyePosition().add(look.scale(0.45)).add(0, -0.12, 0);
        // The velocity drifts the wisp slightly forward along the look direction and gently
        // upward.
        level.addParticle(new VaporParticleOptions(vaporColor, 0.25f),
                at.x, at.y, at.z,
                look.x * 0.01, 0.012, look.z * 0.01);
    }

    // ─── Component migration & bar ──────────────────────────────────────────

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Migration runs only on the server, so the changed components reach the client through
        // normal stack syncing.
        if (level.isClientSide()) {
            return;
        }
        // A legacy finish string is folded into the paint component once and removed.
        String legacyFinish = stack.remove(ModDataComponents.FINISH.get());
        // remove drops the legacy value either way. It becomes paint only when the stack has no
        // paint yet, so existing paint wins.
        if (legacyFinish != null && !stack.has(ModDataComponents.PAINT.get())) {
            stack.set(ModDataComponents.PAINT.get(), LegacyFinishes.paint(spec, legacyFinish));
        }

        // Stickers are retired; strip any still left on the stack.
        if (stack.has(ModDataComponents.STICKER.get()) || stack.has(ModDataComponents.STICKER_SPOT.get())) {
            // Both sticker components are cleared together whenever either one is present.
            stack.remove(ModDataComponents.STICKER.get());
            stack.remove(ModDataComponents.STICKER_SPOT.get());
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // barFraction returns -1 to hide the bar, so any value of 0 or more shows it.
        return barFraction(stack) >= 0f;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide at full: 0.5 rounds 6.5 up to 7. The floor of 1 keeps a nearly
        // empty tank visible as a sliver.
        return Math.max(1, Math.round(13f * Math.max(0f, barFraction(stack))));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // For example, a fraction of 0.19 shows the low colour and 0.20 the normal one.
        return barFraction(stack) < 0.20f ? BAR_COLOR_LOW : BAR_COLOR;
    }

    /** -1 hides the bar. Heated-tobacco devices show the lit stick's puffs left; the others their tank. */
    private float barFraction(ItemStack stack) {
        // Only a lit stick shows a bar: 3 puffs left of 10 per stick gives 0.3. A fresh, heating
        // or spent stick, or no stick, hides it.
        if (spec.kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            var session = DeviceLogic.installedPart(stack).get(ModDataComponents.STICK_SESSION.get());
            return session != null && session.stage() == StickSession.Stage.LIT
                    ? (float) session.puffsLeft() / VapeConfig.puffsPerStick()
                    : -1f;
        }
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(stack);
        // An empty or missing tank hides the bar instead of showing it at zero.
        return holder.isPresent() && holder.get().amount() > 0 ? holder.get().fraction() : -1f;
    }

    // ─── Tooltip ────────────────────────────────────────────────────────────

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // No power line is added for specs whose power mode is NONE.
        powerLine(stack).ifPresent(tooltip::add);
        tooltip.add(partLine(stack));
        // The liquid line appears only for specs that use liquid, such as the non-stick devices.
        if (spec.usesLiquid()) {
            tooltip.add(liquidLine(stack, context));
        }
        residueLine(stack).ifPresent(tooltip::add);
        customizationLines(stack, tooltip);

        // The paint line; devices that take a panel colour show it as well.
        DevicePaint paint = DevicePaint.of(stack).orElse(spec.defaultPaint());
        // A stack without its own paint falls back to the spec's default paint.
        tooltip.add((Customization.takesPanelColour(spec)
                ? Component.translatable("tooltip.evmelia.paint_panels", DevicePaint.hex(paint.body()), DevicePaint.hex(paint.panel()), paint.coating().displayName())
                : Component.translatable("tooltip.evmelia.paint", DevicePaint.hex(paint.body()), paint.coating().displayName())
        ).withStyle(ChatFormatting.DARK_GRAY));

        // Hint at the device menu key.
        tooltip.add(Component.translatable("tooltip.evmelia.device_hint",
                Component.keybind("key.evmelia.device_menu")).withStyle(ChatFormatting.DARK_GRAY));
    }

    /** The item's own customizations: engraving, drip tip, sticker count and resin panel. */
    private static void customizationLines(ItemStack stack, List<Component> tooltip) {
        String engraving = stack.get(ModDataComponents.ENGRAVING.get());
        if (engraving != null) {
            tooltip.add(Component.translatable("tooltip.evmelia.engraving", engraving).withStyle(ChatFormatting.AQUA));
        }

        DripTip dripTip = stack.get(ModDataComponents.DRIP_TIP.get());
        if (dripTip != null) {
            tooltip.add(Component.translatable("tooltip.evmelia.installed_drip_tip", dripTip.describe()).withStyle(ChatFormatting.GRAY));
        }

        // The line appears only when at least one sticker is present.
        int stickers = Customization.stickers(stack).size();
        if (stickers > 0) {
            tooltip.add(Component.translatable("tooltip.evmelia.installed_stickers", stickers).withStyle(ChatFormatting.GRAY));
        }

        ResinPalette panel = stack.get(ModDataComponents.RESIN_PANEL.get());
        if (panel != null) {
            tooltip.add(Component.translatable("tooltip.evmelia.installed_panel", panel.displayName()).withStyle(ChatFormatting.GRAY));
        }
    }

    private Optional<Component> powerLine(ItemStack stack) {
        int watts = DeviceLogic.effectiveWatts(stack);
        // NONE gives null, which the Optional below turns into no line.
        Component line = switch (spec.powerMode()) {
            case ADJUSTABLE -> Component.translatable("tooltip.evmelia.power_adjustable", watts, spec.minWatts(), spec.maxWatts());
            case STEPPED -> Component.translatable("tooltip.evmelia.power_stepped", watts,
                    spec.powerSteps().stream().map(String::valueOf).collect(Collectors.joining("/")));
            case AUTOMATIC -> Component.translatable("tooltip.evmelia.power_auto", watts);
            case NONE -> null;
        };
        // Copying gives a MutableComponent, so the grey style is applied without changing the
        // built component.
        return Optional.ofNullable(line).map(c -> c.copy().withStyle(ChatFormatting.GRAY));
    }

    private Component partLine(ItemStack stack) {
        ItemStack part = DeviceLogic.installedPart(stack);
        // The key is built from the family's part type in lower case: type CARTRIDGE with nothing
        // installed gives "tooltip.evmelia.no_cartridge".
        String kind = spec.partFamily().type().name().toLowerCase(Locale.ROOT);
        if (part.isEmpty()) {
            return Component.translatable("tooltip.evmelia." + "no_" + kind).withStyle(ChatFormatting.DARK_GRAY);
        }
        if (spec.kind() == DeviceSpec.DeviceKind.HEATED_TOBACCO) {
            // No wear condition is shown for a heat stick.
            return Component.translatable("tooltip.evmelia.installed_" + kind, part.getHoverName()).withStyle(ChatFormatting.GRAY);
        }
        // Non-stick parts add a condition: the durability as a percent plus the wear state's name,
        // in the state's colour.
        int durability = DeviceLogic.durability(part);
        WearState state = WearState.of(durability);
        Component condition = Component.translatable("tooltip.evmelia.condition", WearState.percent(durability), state.displayName())
                .withStyle(s -> s.withColor(state.color()));
        return Component.translatable("tooltip.evmelia.installed_" + kind, part.getHoverName())
                .withStyle(ChatFormatting.GRAY)
                .append(" ")
                .append(condition);
    }

    /** How clean the atomiser is — shown only once there is any residue. */
    private Optional<Component> residueLine(ItemStack stack) {
        OptionalInt value = DeviceLogic.residue(stack);
        // The line appears only when residue is present and above zero.
        if (value.isEmpty() || value.getAsInt() <= 0) {
            return Optional.empty();
        }
        int residue = value.getAsInt();
        // The key suffix comes from the spec's part family, so a cartridge device and a coil
        // device read different cleanliness keys.
        return Optional.of(Component.translatable("tooltip.evmelia.cleanliness_" + Residue.place(spec.partFamily().type()), Residue.cleanliness(residue), Residue.stateName(residue))
                .withStyle(s -> s.withColor(Residue.color(residue))));
    }

    private Component liquidLine(ItemStack stack, Item.TooltipContext context) {
        Optional<LiquidHolder> holder = DeviceLogic.liquidHolder(stack);
        Optional<LiquidContents> contents = holder.flatMap(LiquidHolder::contents);
        // A missing holder and a holder with no contents both show as an empty tank.
        if (holder.isEmpty() || contents.isEmpty()) {
            return Component.translatable("tooltip.evmelia.tank_empty").withStyle(ChatFormatting.DARK_GRAY);
        }
        Component name = LiquidTooltips.liquidName(contents.get(), context.registries());
        // Both the current amount and the capacity are shown in millilitres through Volumes.ml.
        return Component.translatable("tooltip.evmelia.liquid_volume", name, Volumes.ml(contents.get().amount()), Volumes.ml(holder.get().capacity()))
                .withStyle(ChatFormatting.GRAY);
    }
}
