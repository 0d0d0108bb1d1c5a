// Stand-in for Minecraft's EditBox: a one-line text field with a cursor, length limit, hint and change responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xE0E0E0;
    @Nullable
    private Component hint;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(x, y, width, height, narration);
        this.font = font;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void insertText(String text) {
        // Drops only control characters; Minecraft's filter also removes the section sign, which
        // this stub lets through.
        String typed = text.chars().filter(c -> c >= 32 && c != 127)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length();
        if (room <= 0 || typed.isEmpty()) return;
        typed = typed.substring(0, Math.min(room, typed.length()));
        int at = cursor;
        setValue(value.substring(0, at) + typed + value.substring(at));
        cursor = at + typed.length();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        int at = cursor;
        // Single-character edits and cursor moves only: Minecraft also selects with Shift, jumps
        // or deletes whole words with Ctrl, and handles select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> { // backspace
                if (at > 0) {
                    setValue(value.substring(0, at - 1) + value.substring(at));
                    cursor = at - 1;
                }
            }
            case 261 -> { // delete
                if (at < value.length()) {
                    setValue(value.substring(0, at) + value.substring(at + 1));
                    cursor = at;
                }
            }
            case 263 -> cursor = Math.max(0, at - 1);
            case 262 -> cursor = Math.min(value.length(), at + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        // Returns true for any character, whereas Minecraft returns false for one outside its
        // allowed set.
        insertText(Character.toString(c));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? -1 : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        int x = bordered ? getX() + 4 : getX();
        int y = bordered ? getY() + (height - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, hint, x, y, textColor, true);
        } else {
            graphics.drawString(font, value, x, y, editable ? textColor : 0x707070, true);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(getMessage());
    }
}
