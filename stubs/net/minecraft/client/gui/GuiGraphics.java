// Stand-in for Minecraft's GuiGraphics: prints what it would draw on a screen of the given GUI size.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        System.out.printf("[HUD] box (%d,%d)-(%d,%d) colour %08X%n", minX, minY, maxX, maxY, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("[HUD] \"%s\" at (%d,%d) colour %06X%n", text.getString(), x, y, color);
        return x + font.width(text);
    }
}
