/*
 * Client-only entry point for the mod. It adds the config screen and registers the combat timer
 * overlay as a GUI layer drawn above chat. It also advances ClientCombatState once per client
 * tick. The constructor hooks registerGuiLayers to the mod event bus and registers the instance on
 * the game event bus, where onClientTick is found through @SubscribeEvent. Each tick clears the
 * state when no world is loaded and leaves the countdown frozen while the game is paused.
 */
package com.garrarex.combatlogprotection.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "combatlogprotection", dist = Dist.CLIENT)
public class CombatLogClient {

    /**
     * Identifier under which the overlay is registered as a GUI layer.
     */
    private static final ResourceLocation TIMER_LAYER = ResourceLocation.fromNamespaceAndPath("combatlogprotection", "combat_timer");

    /**
     * One overlay instance; its render method reference is what the layer registry calls each
     * frame.
     */
    private final CombatHudOverlay hudOverlay = new CombatHudOverlay();

    public CombatLogClient(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        modBus.addListener(this::registerGuiLayers);
        // Registering the instance, not the class, is needed because onClientTick is an instance
        // method.
        NeoForge.EVENT_BUS.register(this);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CHAT, TIMER_LAYER, hudOverlay::render);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or level, for example at the title screen after leaving a world, any
        // leftover tag is cleared so it is not shown in the next world joined.
        if (minecraft.player == null || minecraft.level == null) {
            ClientCombatState.deactivate();
            return;
        }

        // Returning before tick keeps the displayed countdown still while the game is paused.
        if (minecraft.isPaused()) {
            return;
        }

        ClientCombatState.tick();
    }

}
