// Stand-in for Minecraft's text Style: a colour and a set of formats.
package net.minecraft.network.chat;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    /** A colour replaces the colour, a format is added, reset gives the empty style. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (!format.isFormat()) {
            return new Style(format, formats);
        }
        Set<ChatFormatting> added = new HashSet<>(formats);
        added.add(format);
        return new Style(color, Set.copyOf(added));
    }
}
