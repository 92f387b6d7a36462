package com.garrarex.combatlogprotection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Who is in combat, and until when.
 *
 * <p>Time is counted in server ticks.
 */
public final class CombatManager {

    /** UUID to the server tick on which they leave combat. */
    private static final Map<UUID, Long> COMBAT_UNTIL_TICK = new HashMap<>();

    /** Players who logged out during combat and were killed for it, until they log back in. */
    private static final Set<UUID> COMBAT_LOGGED_OFF = new HashSet<>();

    /** Server ticks counted since the last reset. */
    private static long tickCounter;

    private CombatManager() {
    }

    /**
     * Run on server start and stop so tags from a previous world on the same process do not carry
     * over.
     */
    public static void reset() {
        COMBAT_UNTIL_TICK.clear();
        COMBAT_LOGGED_OFF.clear();
        tickCounter = 0;
    }

    public static boolean isInCombat(ServerPlayer player) {
        return getRemainingTicks(player) > 0;
    }

    /** Zero once cooldown has elapsed. */
    public static int getRemainingTicks(ServerPlayer player) {
        Long until = COMBAT_UNTIL_TICK.get(player.getUUID());
        if (until == null) {
            return 0;
        }
        // Can be large for a cooldown of 600 seconds (12000 ticks) but never negative; an entry
        // whose tick is reached reads as zero before tick removes it.
        return (int) Math.max(0, until - tickCounter);
    }

    /** Starts or resets the cooldown. */
    public static void tag(ServerPlayer player) {
        if (!Config.ENABLED.get()) {
            return;
        }
        // Seconds times 20 ticks: the default 15 seconds ends 300 ticks later, and a new tag
        // replaces the old end rather than adding to it.
        COMBAT_UNTIL_TICK.put(player.getUUID(), tickCounter + Config.COMBAT_LOG_COOLDOWN_SECONDS.get() * 20L);
        sync(player);
    }

    /** Ends the cooldown, e.g. on death. No-op for players not in combat. */
    public static void untag(ServerPlayer player) {
        if (COMBAT_UNTIL_TICK.remove(player.getUUID()) != null) {
            sync(player);
        }
    }

    /**
     * Forgets the player's cooldown without sending them a packet.
     */
    public static void removeSilently(UUID uuid) {
        COMBAT_UNTIL_TICK.remove(uuid);
    }

    public static void markCombatLoggedOff(UUID uuid) {
        COMBAT_LOGGED_OFF.add(uuid);
    }

    /** True, once, for a player who should be told they were killed on the way out. */
    public static boolean consumeCombatLoggedOff(UUID uuid) {
        return COMBAT_LOGGED_OFF.remove(uuid);
    }

    /** Called once a tick: expires cooldowns and syncs the affected online players. */
    public static void tick(MinecraftServer server) {
        // Incremented before the expiry check, so an entry ends on the first tick where its value
        // is no longer greater.
        tickCounter++;
        if (COMBAT_UNTIL_TICK.isEmpty()) {
            return;
        }

        var iterator = COMBAT_UNTIL_TICK.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            if (entry.getValue() > tickCounter) {
                continue;
            }

            // Removed through the iterator; removing from the map directly while iterating would
            // throw.
            iterator.remove();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // Players who are offline keep no state and are not synced.
            if (player != null) {
                sync(player);
            }
        }
    }

    /**
     * Tells this player how long they have left in combat, if at all. Only sent to real players
     * whose connection supports the payload.
     */
    public static void sync(ServerPlayer player) {
        if (player instanceof FakePlayer) {
            return;
        }

        // Clients without this mod lack the channel and must not be sent the payload.
        if (player.connection == null || !player.connection.hasChannel(CombatStatePayload.TYPE)) {
            return;
        }

        int remaining = getRemainingTicks(player);
        // Sends remaining ticks, so the client can count down on its own between updates.
        PacketDistributor.sendToPlayer(player, new CombatStatePayload(remaining > 0, remaining));
    }
}
