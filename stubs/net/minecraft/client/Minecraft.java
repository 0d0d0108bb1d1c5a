// Stand-in for Minecraft's Minecraft: the client's state, its tick, a frame that records what it draws, and key and mouse events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    @Nullable
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** The HUD: vanilla layers (drawing nothing here) and those registered by mods. */
    public final LayeredDraw gui = new LayeredDraw();
    public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
    /** The GUI-scaled window size, and the mouse in it. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    public double mouseX;
    public double mouseY;
    private final ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES);
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer = new ItemRenderer(this);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    @Nullable
    private ClientPacketListener connection;
    private int heldButton = -1;

    private Minecraft() {
        VanillaGuiLayers.ALL.forEach(id -> gui.layers.add(java.util.Map.entry(id, (graphics, delta) -> {
        })));
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // ---------- parts ----------

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Every sprite of the stand-in atlases spans the whole sheet. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return id -> new TextureAtlasSprite(atlas, id);
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    @Nullable
    public Entity getCameraEntity() {
        return player;
    }

    // ---------- world ----------

    /** Joins a world: the client level and player, talking to the server through the connection. */
    public void join(ClientLevel level, LocalPlayer player, ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
        this.gameMode = new MultiPlayerGameMode(connection);
        level.addFreshEntity(player);
    }

    /** Leaves the world: LoggingOut is posted, then the level, player and screen go. */
    public void disconnect() {
        if (level == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        setScreen(null);
        particleEngine.clearParticles();
        level = null;
        player = null;
        connection = null;
        gameMode = null;
    }

    /** Reloads the client resources: each reload listener in registration order. */
    public void reloadResourcePacks() {
        reloadListeners.forEach(listener -> listener.onResourceManagerReload(resourceManager));
    }

    // ---------- screens ----------

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null && this.screen != screen) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** A window resize: the open screen is laid out again. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) screen.resize(this, width, height);
    }

    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    // ---------- ticking and drawing ----------

    /** Runs work on the client thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: queued work, arriving state, the screen, the level, display ticks and particles, between ClientTickEvent.Pre and Post. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (connection != null) connection.tick();
        if (screen != null) screen.tick();
        if (level != null && !isPaused()) {
            level.tick();
            if (player != null) level.animateTick(player.blockPosition());
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame: the HUD layers (unless hidden) then the screen, recorded into the returned graphics. */
    public GuiGraphics render(float partialTick) {
        GuiGraphics graphics = new GuiGraphics(this, new MultiBufferSource.BufferSource());
        if (player != null && !options.hideGui) gui.render(graphics, runsNormally -> partialTick);
        if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, partialTick);
        graphics.flush();
        return graphics;
    }

    // ---------- input ----------

    /**
     * A key or mouse button goes down or up. With a screen open it goes to the screen; otherwise to
     * the key mappings. Keyboard keys are also held in InputConstants.HELD (for Shift and modifiers).
     */
    public void press(InputConstants.Key key, boolean down) {
        if (key.type() == InputConstants.Type.KEYSYM) {
            if (down) InputConstants.HELD.add(key.value());
            else InputConstants.HELD.remove(key.value());
        }
        if (key.type() == InputConstants.Type.MOUSE) heldButton = down ? key.value() : -1;
        if (screen == null || !down) KeyMapping.set(key, down);
        if (screen == null) return;
        if (key.type() == InputConstants.Type.MOUSE) {
            if (down) screen.mouseClicked(mouseX, mouseY, key.value());
            else screen.mouseReleased(mouseX, mouseY, key.value());
        } else if (down) {
            screen.keyPressed(key.value(), 0, Screen.hasShiftDown() ? 1 : 0);
        }
    }

    /** The mouse moves; with a button held over a screen that is a drag. */
    public void moveMouse(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (screen != null && heldButton >= 0) screen.mouseDragged(x, y, heldButton, dx, dy);
    }

    public void type(String text) {
        if (screen != null) text.chars().forEach(c -> screen.charTyped((char) c, 0));
    }
}
