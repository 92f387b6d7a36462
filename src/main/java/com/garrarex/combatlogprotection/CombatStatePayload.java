/*
 * Packet that carries a player's combat state from server to client. It holds a flag and a
 * remaining tick count, and TYPE gives it its channel id. STREAM_CODEC writes the flag, then the
 * count as a varint. On arrival, the handler hands both values to the client state on the client's
 * main thread.
 */
package com.garrarex.combatlogprotection;

import com.garrarex.combatlogprotection.client.ClientCombatState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Tells a client how long it has left in combat, so that it can draw the timer over the hotbar.
 */
public record CombatStatePayload(boolean active, int remainingTicks) implements CustomPacketPayload {

    /**
     * CombatManager.sync checks that the connection has this TYPE before sending, so clients
     * without this channel never receive the packet.
     */
    public static final CustomPacketPayload.Type<CombatStatePayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(CombatLogProtection.MOD_ID, "combat_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CombatStatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public CombatStatePayload decode(RegistryFriendlyByteBuf buffer) {
            // Fields must be read in the same order that encode writes them: boolean first, then
            // varint.
            return new CombatStatePayload(buffer.readBoolean(), buffer.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, CombatStatePayload payload) {
            buffer.writeBoolean(payload.active());
            // The server only sends counts of zero or more, since getRemainingTicks clamps at
            // zero. Small counts take few bytes as a varint.
            buffer.writeVarInt(payload.remainingTicks());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnClient(CombatStatePayload payload, IPayloadContext context) {
        // enqueueWork defers the update from the network thread to the client main thread.
        context.enqueueWork(() -> ClientCombatState.apply(payload.active(), payload.remainingTicks()));
    }
}
