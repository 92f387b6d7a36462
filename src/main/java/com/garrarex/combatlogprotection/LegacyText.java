package com.garrarex.combatlogprotection;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Turns configured text with {@code &} colour codes into a chat component.
 */
public final class LegacyText {

    private LegacyText() {
    }

    /**
     * A colour code or {@code &r} starts a fresh style, a format code adds to the current one; an
     * {@code &} that is not followed by a code stays as text.
     */
    public static Component parse(String text) {
        // Parts are appended in order, each with the style that was current when its text was
        // read.
        MutableComponent result = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A code is only the character after an &, in either case, so a trailing & or an &
            // before a non-code stays literal text.
            ChatFormatting format = c == '&' && i + 1 < text.length() ? ChatFormatting.getByCode(text.charAt(i + 1)) : null;
            if (format == null) {
                part.append(c);
                continue;
            }
            // Flush the text so far under the old style before the style changes.
            append(result, part, style);
            // Example: "&c&lHi" draws "Hi" red and bold, but "&l&cHi" draws it red only, since a
            // colour code starts from the empty style.
            style = format.isFormat() ? style.applyFormat(format) : Style.EMPTY.applyFormat(format);
            // Skip the code character so it is not printed.
            i++;
        }
        append(result, part, style);
        return result;
    }

    private static void append(MutableComponent result, StringBuilder part, Style style) {
        // Consecutive codes such as "&c&l" leave the part empty, so no empty siblings are added.
        if (part.length() > 0) {
            result.append(Component.literal(part.toString()).setStyle(style));
            part.setLength(0);
        }
    }
}
