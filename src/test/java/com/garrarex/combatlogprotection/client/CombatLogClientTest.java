/*
 * Checks the mod's client side after loading it once: where the combat timer HUD layer sits and
 * when it draws, how the client counts the timer down, and the config screen the mod container
 * offers. All tests share the Minecraft singleton and the static ClientCombatState, so whatever a
 * test changes is undone after it. frame() runs one HUD pass and records each drawn string with
 * its position in place of drawing it.
 */
package com.garrarex.combatlogprotection.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.garrarex.combatlogprotection.Config;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client side, loaded by the stand-in as the game loads it. */
class CombatLogClientTest {

    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static ModContainer container;

    @BeforeAll
    static void load() throws Exception {
        container = ModLoader.load(Dist.CLIENT);
    }

    @AfterEach
    void leave() {
        // Puts back every shared setting a test can change, so the tests pass in any order; the
        // static timer state would otherwise carry over into the next test.
        MINECRAFT.disconnect();
        MINECRAFT.setPaused(false);
        MINECRAFT.options.hideGui = false;
        Config.SHOW_COMBAT_TIMER.set(true);
        ClientCombatState.deactivate();
    }

    @Test
    void timerLayerIsDrawnAboveChatOnlyWhileRunningAndShown() {
        List<ResourceLocation> ids = MINECRAFT.gui.layerIds;
        // The timer layer must come directly after the chat layer in the drawing order, so it is
        // drawn over the chat.
        assertEquals(ResourceLocation.fromNamespaceAndPath("combatlogprotection", "combat_timer"), ids.get(ids.indexOf(VanillaGuiLayers.CHAT) + 1));
        MINECRAFT.joinWorld(new GameProfile(UUID.randomUUID(), "player"));
        // At 20 ticks a second, 50 ticks show as 2.5s. The x of 204 is a 72-pixel text centred on
        // the 480-pixel GUI: (480 - 72) / 2 = 204.
        ClientCombatState.apply(true, 50);
        // "Combat: 2.5s" is 12 characters of 6 pixels on a 480 by 270 GUI.
        assertEquals(List.of("Combat: 2.5s at 204,224"), frame());

        // Each condition alone hides the timer: a hidden GUI, the config switch turned off, or no
        // active combat.
        MINECRAFT.options.hideGui = true;
        assertEquals(List.of(), frame());
        MINECRAFT.options.hideGui = false;
        Config.SHOW_COMBAT_TIMER.set(false);
        assertEquals(List.of(), frame());
        Config.SHOW_COMBAT_TIMER.set(true);
        ClientCombatState.deactivate();
        assertEquals(List.of(), frame());
    }

    @Test
    void clientTicksCountDownUnlessPausedAndLeavingClearsTheTimer() {
        MINECRAFT.joinWorld(new GameProfile(UUID.randomUUID(), "player"));
        ClientCombatState.apply(true, 40);
        // One unpaused tick takes one of the 40 ticks away, leaving 39 / 20 = 1.95 seconds, and
        // the paused tick leaves that unchanged.
        MINECRAFT.tick();
        assertEquals(39 / 20f, ClientCombatState.getRemainingSeconds());
        MINECRAFT.setPaused(true);
        MINECRAFT.tick();
        assertEquals(39 / 20f, ClientCombatState.getRemainingSeconds());
        // After a disconnect, one client tick is enough to clear the timer.
        MINECRAFT.disconnect();
        MINECRAFT.tick();
        assertFalse(ClientCombatState.isActive());
    }

    @Test
    void configScreenComesFromTheContainer() {
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // The factory registered on the container must build NeoForge's configuration screen, with
        // a null parent screen passed in.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, null));
    }

    private static List<String> frame() {
        List<String> drawn = new ArrayList<>();
        MINECRAFT.gui.render(new GuiGraphics(480, 270) {
            @Override
            public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
                drawn.add(text.getString() + " at " + x + "," + y);
                return x;
            }
        }, DeltaTracker.ZERO);
        return drawn;
    }
}
