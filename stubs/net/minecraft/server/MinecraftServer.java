// Stand-in for Minecraft's server: one level, its players and commands, and the lifecycle events NeoForge posts.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: no entity, operator level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4);
    }

    public int getProfilePermissions(GameProfile profile) {
        // Every op gets level 4 here, whereas the game reads each op's own level from the ops
        // list.
        return playerList.isOp(profile) ? 4 : 0;
    }

    public void startServer() {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    public void tickServer() {
        // Only the Post tick event is posted here; NeoForge also posts a Pre event first.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
