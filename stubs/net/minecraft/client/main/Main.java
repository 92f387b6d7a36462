// Stand-in for the game client's main: loads the mod's client side, starts an integrated server and plays one short session.
package net.minecraft.client.main;

import com.garrarex.combatlogprotection.CombatManager;
import com.garrarex.combatlogprotection.Config;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Main {
    private static final Minecraft CLIENT = Minecraft.getInstance();

    private Main() {
    }

    /**
     * args are ignored here, unlike the game's Main, which parses launch options and starts the
     * client; this one plays a fixed scripted session instead.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        ServerPlayer alice = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), "Alice"));
        ServerPlayer bob = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), "Bob"));

        System.out.println("1. Alice joins from the modded client, Bob from a vanilla one");
        CLIENT.joinWorld(alice.getGameProfile());
        server.getPlayerList().placeNewPlayer(alice, true);
        server.getPlayerList().placeNewPlayer(bob, false);

        System.out.println("2. Bob hits Alice");
        bob.attack(alice);
        System.out.println("   in combat: Alice " + CombatManager.isInCombat(alice) + ", Bob " + CombatManager.isInCombat(bob));
        frame();

        System.out.println("3. The admin blocks commands and ender pearls in combat; Alice types /home and throws a pearl");
        Config.BLOCK_COMMANDS_IN_COMBAT.set(true);
        Config.BLOCK_ITEM_USE_IN_COMBAT.set(true);
        Config.BLOCKED_ITEMS.set(List.of("ender_pearl"));
        server.getCommands().performPrefixedCommand(alice.createCommandSourceStack(), "/home");
        alice.getInventory().setItem(alice.getInventory().selected, new ItemStack(Items.ENDER_PEARL));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(alice, InteractionHand.MAIN_HAND));

        System.out.println("4. 100 ticks pass, then 40 client ticks while the client is paused");
        for (int i = 0; i < 100; i++) {
            server.tickServer();
            CLIENT.tick();
        }
        frame();
        CLIENT.setPaused(true);
        for (int i = 0; i < 40; i++) {
            CLIENT.tick();
        }
        frame();
        CLIENT.setPaused(false);

        System.out.println("5. Alice, at level 30 with 3 diamonds, logs out while tagged, then back in");
        alice.setExperienceLevels(30);
        alice.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 3));
        server.getPlayerList().remove(alice);
        CLIENT.disconnect();
        CLIENT.tick();
        System.out.printf("   Alice: level %d, health %.1f, inventory empty: %b%n",
                alice.experienceLevel, alice.getHealth(), alice.getInventory().isEmpty());
        CLIENT.joinWorld(alice.getGameProfile());
        server.getPlayerList().placeNewPlayer(alice, true);
        System.out.printf("   Alice: health %.1f%n", alice.getHealth());
        frame();

        System.out.println("6. Bob's tag runs out, and the server stops");
        int ticks = 0;
        while (CombatManager.isInCombat(bob)) {
            server.tickServer();
            ticks++;
        }
        System.out.println("   Bob is out of combat after " + ticks + " more ticks");
        server.stopServer();
    }

    private static void frame() {
        System.out.println("   a frame of Alice's client:");
        CLIENT.gui.render(new GuiGraphics(480, 270), DeltaTracker.ZERO);
    }
}
