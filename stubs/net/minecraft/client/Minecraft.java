// Stand-in for Minecraft's client: the local player and level while in a world, pausing, ticking and the HUD.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    /** Both are null while the client is not in a world. */
    public LocalPlayer player;
    public ClientLevel level;
    private boolean pause;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void joinWorld(GameProfile profile) {
        level = new ClientLevel();
        player = new LocalPlayer(profile);
    }

    public void disconnect() {
        level = null;
        player = null;
    }

    public boolean isPaused() {
        return pause;
    }

    public void setPaused(boolean pause) {
        this.pause = pause;
    }

    public void tick() {
        // Posts only ClientTickEvent.Post; NeoForge also posts ClientTickEvent.Pre before it.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
