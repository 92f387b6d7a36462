// Stand-in for NeoForge's RegisterGuiLayersEvent: places a mod's HUD layer among the GUI's layers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final Gui gui;

    public RegisterGuiLayersEvent(Gui gui) {
        this.gui = gui;
    }

    /** Drawn right after the layer named other, so on top of it. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int below = gui.layerIds.indexOf(other);
        if (below < 0) {
            throw new IllegalArgumentException("No GUI layer " + other);
        }
        gui.layerIds.add(below + 1, id);
        gui.layers.add(below + 1, layer);
    }
}
