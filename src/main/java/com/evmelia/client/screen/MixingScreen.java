/*
 * Draws and drives the mixing station's container screen: a mix name box, less and more buttons
 * for three flavour rows, a write-card button and a Mix button. Each button sends a numeric id to
 * the server through handleInventoryButtonClick, and name edits go both into the client menu and
 * to the server as a MixNamePayload. containerTick calls updateWidgets every tick. updateWidgets
 * rebuilds the menu's plan and switches recipe mode on or off when a card recipe appears or
 * disappears. The render methods read the same plan again for the arrow colour, the result
 * preview, the per-row shares and the status line. recipeMode and typedName are shared between
 * widget updates, the name responder and rendering.
 */
package com.evmelia.client.screen;

import com.evmelia.EvmeLia;
import com.evmelia.block.MixingStationBlockEntity;
import com.evmelia.client.ClientLiquids;
import com.evmelia.device.LiquidTank;
import com.evmelia.device.Volumes;
import com.evmelia.item.MixCardItem;
import com.evmelia.liquid.LiquidContents;
import com.evmelia.liquid.LiquidMix;
import com.evmelia.liquid.MixRecipe;
import com.evmelia.liquid.Mixing;
import com.evmelia.menu.MixingMenu;
import com.evmelia.network.MixNamePayload;
import com.evmelia.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.HolderLookup;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The mixing station screen: fill the flavour slots, set the parts, press Mix.
 */
public class MixingScreen extends AbstractContainerScreen<MixingMenu> {
    /**
     * Besides the 200x246 background, the texture holds the 14-pixel slot hint icons along v 0 at
     * the u offsets below.
     */
    private static final ResourceLocation TEXTURE = EvmeLia.id("textures/gui/mixing_station.png");

    /**
     * Colours are ARGB with full alpha, passed straight to drawString and fill.
     */
    private static final int TEXT = 0xFFE5E7EB;
    private static final int TEXT_MUTED = 0xFF9A9AAB;
    private static final int TEXT_DIM = 0xFF5E5E70;
    private static final int GOOD = 0xFF4ADE80;
    private static final int WARNING = 0xFFFBBF24;
    private static final int ERROR = 0xFFF87171;
    private static final int ACCENT = 0xFFF472B6;

    //#region layout
    private static final int NAME_X = 10;
    private static final int NAME_Y = 22;
    private static final int NAME_WIDTH = 180;

    /**
     * Row text runs from x 30 to 146, which gives 116 pixels. The 12-wide less button at 151 ends
     * at 163 and the more button starts at 181, so PARTS_X 172 is the midpoint the count is
     * centred on.
     */
    private static final int ROW_TEXT_X = 30;
    private static final int ROW_TEXT_RIGHT = 146;
    private static final int LESS_X = 151;
    private static final int PARTS_X = 172;
    private static final int MORE_X = 181;

    /**
     * The status text is 129 wide so it ends before the Mix button at x 145 on the same line.
     */
    private static final int STATUS_X = 10;
    private static final int STATUS_Y = 127;
    private static final int STATUS_WIDTH = 129;

    /**
     * The arrow shaft is 14 pixels and the head 5 more, so it spans relative x 152 to 171.
     */
    private static final int ARROW_X = 152;
    private static final int HELP_WIDTH = 170;

    /**
     * Texture u offsets of the slot silhouettes; each is a HINT_SIZE square at v 0.
     */
    private static final int BOTTLE_HINT_U = 200;
    private static final int DYE_HINT_U = 214;
    private static final int CARD_HINT_U = 228;
    private static final int HINT_SIZE = 14;

    /**
     * Appended wherever text is cut to fit a width.
     */
    private static final FormattedText ELLIPSIS = FormattedText.of("…");
    //#endregion

    private EditBox nameBox;
    /**
     * Indexed by flavour row 0 to 2, matching the button ids BUTTON_LESS or BUTTON_MORE plus the
     * row.
     */
    private final FlatButton[] less = new FlatButton[3];
    private final FlatButton[] more = new FlatButton[3];
    private FlatButton writeButton;
    private FlatButton mixButton;

    /**
     * True while the menu reports a card recipe; the name box is then hidden and shows the card's
     * name. typedName keeps the player's own name so it can be put back when the card leaves.
     */
    private boolean recipeMode;
    private String typedName = "";

    /**
     * The image size sets both the background blit size and the centring the base init uses for
     * leftPos and topPos.
     */
    public MixingScreen(MixingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 200;
        this.imageHeight = 246;
        this.titleLabelX = 8;
        this.titleLabelY = 7;
        this.inventoryLabelX = 20;
        this.inventoryLabelY = 153;
    }

    //#region widgets
    @Override
    protected void init() {
        // super.init recomputes leftPos and topPos, which every widget position below depends on,
        // so it must run first. init also runs again when the window is resized.
        super.init();

        // Reloaded from the menu so a rebuilt screen shows the current name and not an empty box.
        typedName = menu.mixName();

        nameBox = new EditBox(font, leftPos + NAME_X, topPos + NAME_Y, NAME_WIDTH, 10,
                Component.translatable("gui.evmelia.mix_name"));
        nameBox.setBordered(false);
        nameBox.setMaxLength(LiquidMix.MAX_NAME_LENGTH);
        nameBox.setTextColor(TEXT);
        nameBox.setHint(Component.translatable("gui.evmelia.mix_name.hint")
                .withStyle(style -> style.withColor(TEXT_DIM)));
        nameBox.setTooltip(Tooltip.create(Component.translatable("gui.evmelia.mix_name.tooltip")));
        // The value is set before the responder is attached, so filling in the starting name does
        // not echo it back to the server.
        nameBox.setValue(typedName);
        nameBox.setResponder(this::onNameChanged);
        addRenderableWidget(nameBox);

        for (int i = 0; i < 3; i++) {
            // Rows sit ROW_PITCH apart from FLAVOUR_Y; the buttons are placed 2 pixels below each
            // row's top.
            int y = topPos + MixingMenu.FLAVOUR_Y + i * MixingMenu.ROW_PITCH + 2;
            // A per-iteration copy, because the lambda cannot capture the changing loop variable.
            int slot = i;
            less[i] = addRenderableWidget(new FlatButton(leftPos + LESS_X, y, 12, 12,
                    Component.literal("\u2212"), () -> press(MixingMenu.BUTTON_LESS + slot)));
            more[i] = addRenderableWidget(new FlatButton(leftPos + MORE_X, y, 12, 12,
                    Component.literal("+"), () -> press(MixingMenu.BUTTON_MORE + slot)));
        }

        writeButton = addRenderableWidget(new FlatButton(leftPos + 48, topPos + MixingMenu.BOTTOM_Y + 1, 54, HINT_SIZE,
                Component.translatable("gui.evmelia.write_card"), () -> press(MixingMenu.BUTTON_WRITE_CARD)));
        // y 127 + 1 lines the Mix button up with STATUS_Y, beside the status text.
        mixButton = addRenderableWidget(new FlatButton(leftPos + 145, topPos + 127 + 1, 48, HINT_SIZE,
                Component.translatable("gui.evmelia.mix"), () -> press(MixingMenu.BUTTON_MIX)));
        mixButton.setTextColor(ACCENT);

        // Widgets were just recreated, so they need their state now rather than on the next tick.
        // The new name box starts out of recipe mode, so the mode is reset to flip it again.
        recipeMode = false;
        updateWidgets();
    }

    /**
     * The guard matters because updateWidgets writes the card's name into the box. Without it,
     * that name would overwrite typedName and be sent to the server as the player's own.
     */
    private void onNameChanged(String value) {
        if (recipeMode) return;

        typedName = value;
        menu.setMixName(value);
        PacketDistributor.sendToServer(new MixNamePayload(value));
    }

    /**
     * Does nothing when there is no client or game mode. Otherwise it sends the container id and
     * button id, and the menu on the server decides what the id means.
     */
    private void press(int buttonId) {
        if (minecraft == null || minecraft.gameMode == null) return;

        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        updateWidgets();
    }

    private void updateWidgets() {
        MixRecipe card = menu.cardRecipe();
        boolean nowRecipe = card != null;
        // Mode changes are acted on only on a transition. Entering drops focus and shows the
        // card's name, and leaving restores typedName.
        if (nowRecipe != recipeMode) {
            recipeMode = nowRecipe;
            nameBox.setEditable(!recipeMode);
            nameBox.visible = !recipeMode;
            if (recipeMode) nameBox.setFocused(false);
            nameBox.setValue(recipeMode ? card.name() : typedName);
        } else if (recipeMode && !nameBox.getValue().equals(card.name())) {
            nameBox.setValue(card.name());
        }

        // registries() can be null, so the plan is built with whatever lookup is available.
        Mixing.Plan plan = menu.plan(registries());
        int[] parts = plan.parts();
        for (int i = 0; i < 3; i++) {
            less[i].visible = !recipeMode;
            more[i].visible = !recipeMode;
            // less is enabled only above zero parts and more only below Mixing.MAX_PARTS. Both are
            // hidden in recipe mode.
            less[i].active = parts[i] > 0;
            more[i].active = parts[i] < Mixing.MAX_PARTS;
        }

        //The write button's tooltip names what is missing before a card can be written.
        ItemStack cardStack = menu.stack(MixingStationBlockEntity.CARD);
        // A second plan from the overload taking false decides whether a card can be written,
        // separately from the Mix plan.
        Mixing.Plan written = menu.plan(registries(), false);
        // The first match wins, in this order: no card item, an already written card, a ready plan
        // (null, no blocker), then the plan's own message. For example, a written card with no
        // flavours reports "written".
        Component writeBlocker = !(cardStack.getItem() instanceof MixCardItem)
                ? Component.translatable("gui.evmelia.write_card.no_card")
                : MixCardItem.isWritten(cardStack) ? Component.translatable("gui.evmelia.write_card.written")
                : written.status().isReady() ? null
                : written.message();
        writeButton.active = writeBlocker == null;
        writeButton.setTooltip(Tooltip.create(writeBlocker == null
                ? Component.translatable("gui.evmelia.write_card.tooltip") : writeBlocker));

        Component mixBlocker = mixProblem(plan);
        mixButton.active = mixBlocker == null;
        mixButton.setTooltip(Tooltip.create(mixBlocker == null
                ? Component.translatable("gui.evmelia.mix.tooltip") : mixBlocker));
    }

    /**
     * Why the mix cannot be pressed right now, or null when it can.
     */
    @Nullable
    private Component mixProblem(Mixing.Plan plan) {
        // Checks run in order: the plan must be ready, the empty-bottle slot must hold
        // EMPTY_LIQUID_BOTTLE, and the result slot must be empty. Null both enables Mix and turns
        // the status line green.
        if (!plan.status().isReady()) return plan.message();
        if (!menu.stack(MixingStationBlockEntity.EMPTY_BOTTLES).is(ModItems.EMPTY_LIQUID_BOTTLE.get()))
            return Component.translatable("mixing.evmelia.no_empty_bottle");
        if (!menu.stack(MixingStationBlockEntity.RESULT).isEmpty()) return Component.translatable("mixing.evmelia.result_full");
        return null;
    }
    //#endregion

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Calls the overridden renderTooltip below, so the slot help and the recipe-mode help
        // appear after the normal item tooltips.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // hint draws a silhouette only in an empty slot; the three flavour rows and the
        // empty-bottle slot share the bottle icon.
        for (int i = 0; i < 3; i++) {
            hint(graphics, MixingStationBlockEntity.FIRST_FLAVOUR + i, MixingMenu.FLAVOUR_X,
                    MixingMenu.FLAVOUR_Y + i * MixingMenu.ROW_PITCH, BOTTLE_HINT_U);
        }
        hint(graphics, MixingStationBlockEntity.DYE, MixingMenu.DYE_X, MixingMenu.BOTTOM_Y, DYE_HINT_U);
        hint(graphics, MixingStationBlockEntity.CARD, MixingMenu.CARD_X, MixingMenu.BOTTOM_Y, CARD_HINT_U);
        hint(graphics, MixingStationBlockEntity.EMPTY_BOTTLES, MixingMenu.EMPTY_BOTTLE_X, MixingMenu.BOTTOM_Y,
                BOTTLE_HINT_U);

        //An arrow towards the result, in the colour of the planned mix.
        Mixing.Plan plan = menu.plan(registries());
        // opaque forces alpha to 0xFF so the mix colour always shows fully; with no mix the arrow
        // is grey.
        int color = plan.mix() != null ? FastColor.ARGB32.opaque(plan.mix().color()) : 0xFF3A3A4A;
        int arrowX = leftPos + ARROW_X;
        int arrowY = topPos + MixingMenu.BOTTOM_Y + 4;
        // Shaft: 14 wide and 2 high at arrowY+3. Head column i spans arrowY-1+i to arrowY+9-i,
        // giving heights 10, 8, 6, 4, 2, a triangle pointing right.
        graphics.fill(arrowX, arrowY + 3, arrowX + 14, arrowY + 5, color);
        for (int i = 0; i < 5; i++) {
            graphics.fill(arrowX + 14 + i, arrowY - 1 + i, arrowX + 15 + i, arrowY + 9 - i, color);
        }

        //A dimmed preview of the bottle Mix will fill, shown while the result slot is empty.
        if (plan.mix() != null && menu.stack(MixingStationBlockEntity.RESULT).isEmpty()) {
            int resultX = leftPos + MixingMenu.RESULT_X;
            int resultY = topPos + MixingMenu.BOTTOM_Y;
            // The full mix volume that renderRow splits into shares.
            graphics.renderItem(LiquidTank.createBottle(LiquidContents.of(plan.mix(), Mixing.BATCH)),
                    resultX, resultY);
            graphics.pose().pushPose();
            // Raises the overlay in z above the item just rendered so the translucent dark fill
            // covers it. The push and pop keep the shift from leaking into later drawing.
            graphics.pose().translate(0.0F, 0.0F, 200.0F);
            graphics.fill(resultX, resultY, resultX + 16, resultY + 16, 0xA00E0E13);
            graphics.pose().popPose();
        }
    }

    /** A silhouette of what belongs in an empty slot, drawn where it sits. */
    private void hint(GuiGraphics graphics, int slotIndex, int x, int y, int u) {
        // Occupied slots get no silhouette. The +1 offsets centre the 14-pixel icon in the
        // 16-pixel slot.
        if (!menu.stack(slotIndex).isEmpty()) return;

        graphics.blit(TEXTURE, leftPos + x + 1, topPos + y + 1, u, 0, HINT_SIZE, HINT_SIZE);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Label coordinates here are relative to leftPos and topPos, unlike the widget positions
        // in init.
        graphics.drawString(font, title, titleLabelX, titleLabelY, TEXT, false);
        TitleUnderline.draw(graphics, titleLabelX, font.width(title), ACCENT);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, TEXT_MUTED, false);

        Mixing.Plan plan = menu.plan(registries());
        int[] parts = plan.parts();
        // Only rows whose slot holds bottle contents add to total, so parts set on an empty slot
        // do not dilute the shares. For example, parts 2, 1, 3 with the third slot empty give
        // total 3.
        int total = 0;
        for (int i = 0; i < 3; i++) {
            if (LiquidTank.bottleContents(menu.stack(MixingStationBlockEntity.FIRST_FLAVOUR + i)).isPresent()) total += parts[i];
        }

        for (int i = 0; i < 3; i++) {
            renderRow(graphics, i, parts[i], total);
        }

        MixRecipe card = menu.cardRecipe();
        // Stands in for the hidden name box, using the unnamed key when the card's name is empty.
        if (recipeMode && card != null) {
            Component name = card.name().isEmpty()
                    ? Component.translatable("item.evmelia.mix_card.unnamed")
                    : Component.literal(card.name());
            drawClipped(graphics, Component.translatable("gui.evmelia.recipe_mode", name),
                    NAME_X, NAME_Y, NAME_WIDTH, ACCENT);
        }

        Component problem = mixProblem(plan);
        Component status = problem != null ? problem
                : Component.translatable("mixing.evmelia.ready", plan.mix().displayName());
        // Green when Mix can be pressed, muted grey when no flavours are set, and amber for every
        // other problem.
        int statusColor = problem == null ? GOOD
                : plan.status() == Mixing.Status.NO_FLAVOURS ? TEXT_MUTED : WARNING;
        drawWrapped(graphics, status, STATUS_X, STATUS_Y, STATUS_WIDTH, statusColor);
    }

    /**
     * Each row has two lines: the liquid name at y and the share or flag at y+9. The part count is
     * drawn even for empty slots.
     */
    private void renderRow(GuiGraphics graphics, int slotIndex, int parts, int total) {
        int y = MixingMenu.FLAVOUR_Y + slotIndex * MixingMenu.ROW_PITCH;
        Optional<LiquidContents> contents = LiquidTank.bottleContents(
                menu.stack(MixingStationBlockEntity.FIRST_FLAVOUR + slotIndex));

        //The part count, centred between the buttons.
        String count = String.valueOf(parts);
        // Centred on PARTS_X. For example, text 6 pixels wide starts at 172 - 3 = 169.
        graphics.drawString(font, count, PARTS_X - font.width(count) / 2, y + 4,
                parts > 0 ? TEXT : TEXT_DIM, false);

        int width = ROW_TEXT_RIGHT - ROW_TEXT_X;
        if (contents.isEmpty()) {
            drawWrapped(graphics, Component.translatable("gui.evmelia.mix_slot_empty"), ROW_TEXT_X, y, width, TEXT_DIM);
            return;
        }

        // The liquid's own colour is lightened so dark liquids stay readable on the dark
        // background.
        int color = lighten(ClientLiquids.argbColor(contents.get()));
        drawClipped(graphics, contents.get().displayName(), ROW_TEXT_X, y, width, color);

        //A bottle that already holds a mix is flagged instead of given a share.
        if (contents.get().isMix()) {
            drawClipped(graphics, Component.translatable("gui.evmelia.mix_slot_mix"), ROW_TEXT_X, y + 9, width, ERROR);
            return;
        }

        if (parts > 0 && total > 0) {
            // Integer division rounds the needed amount down. With parts 1 of total 3, need is
            // BATCH / 3 floored and the share shows 33%. The line turns red when the bottle holds
            // less than need.
            int need = Mixing.BATCH * parts / total;
            boolean enough = contents.get().amount() >= need;
            Component share = Component.translatable("gui.evmelia.mix_slot_share",
                    Math.round(100.0f * parts / total), Volumes.ml(need), Volumes.ml(contents.get().amount()));
            drawClipped(graphics, share, ROW_TEXT_X, y + 9, width, enough ? TEXT_MUTED : ERROR);
        } else {
            drawClipped(graphics, Component.translatable("gui.evmelia.mix_slot_unused"),
                    ROW_TEXT_X, y + 9, width, TEXT_DIM);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderTooltip(graphics, mouseX, mouseY);
        // Slot help is suppressed while an item is on the cursor.
        if (!menu.getCarried().isEmpty()) return;

        List<FormattedCharSequence> tooltip = null;
        // Only menu slots below SIZE, the station's own, get help. The lookup uses the container
        // slot number, not the menu index.
        if (hoveredSlot != null && !hoveredSlot.hasItem() && hoveredSlot.index < MixingStationBlockEntity.SIZE) {
            tooltip = slotHelp(hoveredSlot.getContainerSlot());
        } else if (recipeMode && isHovering(NAME_X - 3, NAME_Y - 3, NAME_WIDTH + 6, 14, mouseX, mouseY)) {
            tooltip = font.split(Component.translatable("gui.evmelia.recipe_mode.tooltip"), HELP_WIDTH);
        }
        if (tooltip != null) graphics.renderTooltip(font, tooltip, mouseX, mouseY);
    }

    @Nullable
    private List<FormattedCharSequence> slotHelp(int slot) {
        String key;
        // Container slots 0 to 2 are flavours, then dye, card, empty bottles and result. Any other
        // number gives no help.
        if (slot >= 0 && slot <= 2) key = "flavour";
        else if (slot == 3) key = "dye";
        else if (slot == 4) key = "card";
        else if (slot == 5) key = "empty";
        else if (slot == 6) key = "result";
        else return null;

        List<FormattedCharSequence> lines = new ArrayList<>();
        // The slot title goes on the first line, with its grey description wrapped to HELP_WIDTH
        // under it.
        lines.add(Component.translatable("gui.evmelia.station_slot." + key).getVisualOrderText());
        lines.addAll(font.split(Component.translatable("gui.evmelia.station_slot." + key + ".desc")
                .withStyle(ChatFormatting.GRAY), HELP_WIDTH));
        return lines;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen even while the name box is focused.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        // While the box is focused, keys it handles, or any key when it can take input, are
        // consumed. This keeps typing from reaching the base handler, which would otherwise act on
        // keys such as the inventory key.
        if (nameBox.isFocused() && (nameBox.keyPressed(keyCode, scanCode, modifiers) || nameBox.canConsumeInput())) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void drawClipped(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        if (font.width(text) <= width) {
            graphics.drawString(font, text, x, y, color, false);
            return;
        }

        // Leaves room for the ellipsis, clamped at 0 so a tiny width cannot go negative.
        FormattedText clipped = font.substrByWidth(text, Math.max(0, width - font.width(ELLIPSIS)));
        graphics.drawString(font, Language.getInstance().getVisualOrder(FormattedText.composite(clipped, ELLIPSIS)),
                x, y, color, false);
    }

    private void drawWrapped(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        // At most two lines are shown. A single line is shifted down half a line to sit centred in
        // the two-line space; with lineHeight 9, start = y + 4.
        List<FormattedText> lines = font.getSplitter().splitLines(text, width, Style.EMPTY);
        int visible = Math.min(2, lines.size());
        int start = y + (2 - visible) * font.lineHeight / 2;
        for (int i = 0; i < visible; i++) {
            FormattedText line = lines.get(i);
            // The ellipsis is added only when lines were dropped, and only to the last shown line.
            if (i == visible - 1 && lines.size() > visible) {
                //Clip the last shown line and mark the cut.
                line = FormattedText.composite(font.substrByWidth(line, Math.max(0, width - font.width(ELLIPSIS))), ELLIPSIS);
            }
            graphics.drawString(font, Language.getInstance().getVisualOrder(line),
                    x, start + i * font.lineHeight, color, false);
        }
    }

    @Nullable
    private HolderLookup.Provider registries() {
        // Null when there is no client or level, so every menu.plan call here must cope with a
        // null lookup.
        return minecraft == null || minecraft.level == null ? null : minecraft.level.registryAccess();
    }

    /**
     * Moves each channel 30% of the way to 255 using integer division, and forces alpha to 0xFF.
     * For example, red 100 becomes 100 + 155 * 3 / 10 = 146.
     */
    private static int lighten(int argb) {
        int r = FastColor.ARGB32.red(argb);
        int g = FastColor.ARGB32.green(argb);
        int b = FastColor.ARGB32.blue(argb);
        return FastColor.ARGB32.color(0xFF,
                r + (255 - r) * 3 / 10,
                g + (255 - g) * 3 / 10,
                b + (255 - b) * 3 / 10);
    }
}
