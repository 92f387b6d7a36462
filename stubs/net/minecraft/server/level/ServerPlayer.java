// Stand-in for Minecraft's ServerPlayer: its connection, permissions and chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    /** Set while the player is online. */
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(profile);
        this.level = level;
    }

    public boolean hasPermissions(int permissionLevel) {
        return level.getServer().getProfilePermissions(getGameProfile()) >= permissionLevel;
    }

    /**
     * Only the entity and the permission level are set; the game's source also carries position,
     * rotation, level and names.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, level.getServer().getProfilePermissions(getGameProfile()));
    }

    /** The stand-in's chat is the console. */
    public void sendSystemMessage(Component message) {
        System.out.println("[" + getGameProfile().getName() + "'s chat] " + message.getString());
    }
}
