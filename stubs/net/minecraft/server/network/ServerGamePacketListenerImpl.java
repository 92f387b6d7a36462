// Stand-in for a player's server-side connection: which payload channels the client at the other end has.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final boolean clientHasMod;

    public ServerGamePacketListenerImpl(boolean clientHasMod) {
        this.clientHasMod = clientHasMod;
    }

    /** A vanilla client has no channel; a modded one has every type that the mod registered. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return clientHasMod && PayloadRegistrar.PLAY_TO_CLIENT.containsKey(type);
    }
}
