/*
 * Draws the combat countdown as red text centred near the bottom of the screen, over a translucent
 * dark box. render reads the seconds left from ClientCombatState, puts them into the configured
 * text template and parses that into styled text. It draws nothing when there is no player or
 * level, when the GUI is hidden, when the timer is turned off in config, or when the tag is not
 * active.
 */
package com.garrarex.combatlogprotection.client;

import com.garrarex.combatlogprotection.Config;
import com.garrarex.combatlogprotection.LegacyText;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CombatHudOverlay {

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null || minecraft.options.hideGui) {
            return;
        }

        if (!Config.SHOW_COMBAT_TIMER.get() || !ClientCombatState.isActive()) {
            return;
        }

        Font font = minecraft.font;
        // Locale.ROOT keeps the decimal separator a dot whatever the system locale; for example 50
        // remaining ticks gives 2.5 seconds, formatted as "2.5".
        String seconds = String.format(Locale.ROOT, "%.1f", ClientCombatState.getRemainingSeconds());
        // The {seconds} placeholder is filled in before parsing, so any colour codes in the
        // template also style the number.
        Component text = LegacyText.parse(Config.COMBAT_TIMER_TEXT.get().replace("{seconds}", seconds));
        int textWidth = font.width(text);

        // x centres the text horizontally. y places it 46 GUI pixels above the bottom edge.
        int x = (guiGraphics.guiWidth() - textWidth) / 2;
        int y = guiGraphics.guiHeight() - 46;
        // The box extends 4 pixels beyond the text on each side and 2 pixels above and below.
        // 0xAA000000 is black with alpha 0xAA.
        guiGraphics.fill(x - 4, y - 2, x + textWidth + 4, y + font.lineHeight + 2, 0xAA000000);
        guiGraphics.drawString(font, text, x, y, 0xFF5555, true);
    }

}
