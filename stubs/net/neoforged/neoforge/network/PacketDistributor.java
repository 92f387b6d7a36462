// Stand-in for NeoForge's PacketDistributor: sends a payload through its registered codec to the modded client's handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (!player.connection.hasChannel(payload.type())) {
            return;
        }
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        System.out.println("[network] " + payload.type().id() + " to " + player.getGameProfile().getName() + ", " + buffer.readableBytes() + " bytes");
        // The stand-in's client runs on the same thread, so its work runs at once.
        registration.handler().accept(registration.codec().decode(buffer), work -> {
            work.run();
            return CompletableFuture.completedFuture(null);
        });
    }
}
