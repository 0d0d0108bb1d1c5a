// Stand-in for Minecraft's Player: only what EvmeLia calls, plain but working. Messages shown are recorded.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = createItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    /** A text shown to this player: in chat, or above the hotbar when {@code actionBar}. */
    public record Message(Component text, boolean actionBar) {}

    public final List<Message> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(level, 0.6F, 1.8F, 1.62F);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    @Override
    public HumanoidArm getMainArm() { return mainArm; }

    public void setMainArm(HumanoidArm arm) { mainArm = arm; }

    /** Sneaking makes a click a "secondary use". */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
        }
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** Heard by everyone near except this player (whose own client plays it). */
    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(this, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    /**
     * Minecraft's Player does nothing here and leaves display to its server and client subclasses.
     * This stub stores the message in messages instead.
     */
    public void displayClientMessage(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }

    /** Counted by the server player; other players keep no stats. */
    public void awardStat(Stat<?> stat) {}

    /** Throws the stack from eye height; on the server it enters the level. */
    public @Nullable ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        // includeThrowerName is ignored, so the thrower is always set, while Minecraft's
        // Player.drop sets it only when that flag is true. This stub also gives the item no throw
        // velocity or pickup delay.
        entity.setThrower(this);
        if (!level().isClientSide()) level().addFreshEntity(entity);
        return entity;
    }

    public void closeContainer() { doCloseContainer(); }

    protected void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        inventory.tick();
        cooldowns.tick();
    }
}
