// Stand-in for Minecraft's ServerPlayer (with NeoForge's openMenu with extra data): only what EvmeLia calls, plain but working.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Joins its level on construction. Stats, opened menus and menu sync are kept for tests and the client side. */
public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final Map<Stat<?>, Integer> stats = new LinkedHashMap<>();
    public final List<OpenedMenu> openedMenus = new ArrayList<>();
    /** Receives the open menu's slot and data changes; the client side replaces this. */
    public ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {}

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {}

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {}
    };
    private int containerCounter;

    /**
     * A menu the server opened, as the open-screen packet carries it: type, id, title and the extra bytes
     * NeoForge's openMenu wrote. {@link #createClientMenu} builds the client menu through the type's factory.
     */
    public record OpenedMenu(MenuType<?> type, int containerId, Component title, byte[] extraData) {
        public AbstractContainerMenu createClientMenu(Inventory clientInventory, RegistryAccess registries) {
            return type.create(containerId, clientInventory, new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), registries));
        }
    }

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        inventoryMenu.setSynchronizer(forward());
        level.addFreshEntity(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** A player here never leaves the one-process game. */
    public boolean hasDisconnected() { return false; }

    @Override
    protected ItemCooldowns createItemCooldowns() { return new ServerItemCooldowns(this); }

    @Override
    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }

    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, null); }

    /** NeoForge: opens the server menu and keeps the extra data written for the client's menu factory. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        if (extraData != null) extraData.accept(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        openedMenus.add(new OpenedMenu(menu.getType(), menu.containerId, provider.getDisplayName(), bytes));
        containerMenu = menu;
        menu.setSynchronizer(forward());
        return OptionalInt.of(containerCounter);
    }

    /** Syncs through whatever containerSynchronizer is set at the time of each change. */
    private ContainerSynchronizer forward() {
        return new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) { containerSynchronizer.sendSlotChange(menu, slot, stack); }

            @Override
            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) { containerSynchronizer.sendCarriedChange(menu, stack); }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) { containerSynchronizer.sendDataChange(menu, id, value); }
        };
    }

    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }
}
