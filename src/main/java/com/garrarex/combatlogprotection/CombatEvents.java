package com.garrarex.combatlogprotection;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Bus-wiring for the combat system. The combat state lives in {@link CombatManager}; this class
 * only wires NeoForge events to it, applying the rules from {@link Config}.
 */
public class CombatEvents {

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        CombatManager.reset();
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        CombatManager.reset();
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        CombatManager.tick(event.getServer());
    }

    // --- tagging -------------------------------------------------------------------------

    /**
     * Tags on <em>damage taken</em>. Damage without a causing entity does not count.
     */
    @SubscribeEvent
    public void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Zero or negative damage never tags, and only server-side players are tracked, so client
        // copies of an entity are ignored.
        if (event.getAmount() <= 0.0F || !(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }

        // The source's causing entity is the shooter for projectiles, so an arrow from a player
        // counts as player damage.
        Entity attacker = event.getSource().getEntity();
        // With TAG_WHEN_ATTACKING on, a hit that lands tags the attacker here as well as in
        // onAttack; tagging twice only restarts the same cooldown.
        if (attacker instanceof ServerPlayer attackingPlayer) {
            if (Config.TAG_WHEN_DAMAGED_BY_PLAYERS.get()) {
                CombatManager.tag(victim);
            }
            if (Config.TAG_WHEN_ATTACKING.get()) {
                CombatManager.tag(attackingPlayer);
            }
        } else if (attacker != null && Config.TAG_WHEN_DAMAGED_BY_MOBS.get()) {
            CombatManager.tag(victim);
        }
    }

    /**
     * Tags a player who swings at another player, whether or not the hit lands.
     */
    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        if (!Config.TAG_WHEN_ATTACKING.get()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer attacker
                && event.getTarget() instanceof ServerPlayer) {
            CombatManager.tag(attacker);
        }
    }

    // --- command blocking ------------------------------------------------------------------

    @SubscribeEvent
    public void onCommand(CommandEvent event) {
        if (!Config.ENABLED.get() || !Config.BLOCK_COMMANDS_IN_COMBAT.get()) {
            return;
        }

        // Commands run from the console, command blocks or non-player entities have no
        // ServerPlayer source and are never blocked.
        if (!(event.getParseResults().getContext().getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!CombatManager.isInCombat(player)) {
            return;
        }

        // Anyone at or above the configured level bypasses; level 5 means nobody does.
        if (event.getParseResults().getContext().getSource().hasPermission(Config.COMMAND_BYPASS_PERMISSION_LEVEL.get())) {
            return;
        }

        // The first word of the input is all that identifies the command; the rest are its arguments,
        // which we deliberately leave out so that "/home foo" is compared as "home".
        String root = event.getParseResults().getReader().getString();
        // Brigadier input usually arrives without the slash, but one is stripped in case it is
        // there.
        if (root.startsWith("/")) {
            root = root.substring(1);
        }
        root = root.strip();
        int space = root.indexOf(' ');
        // Only the first word is kept, so "/Home   Base" becomes "home".
        if (space >= 0) {
            root = root.substring(0, space);
        }
        root = root.toLowerCase(Locale.ROOT);
        // A blank command gives an empty root, which would otherwise match nothing and print no
        // message; it is simply let through.
        if (root.isEmpty()) {
            return;
        }

        for (String blocked : Config.BLOCKED_COMMANDS.get()) {
            // Entries are normalised the same way as the input, so "/TP " in the config matches
            // "tp".
            String entry = blocked.toLowerCase(Locale.ROOT).strip();
            if (entry.startsWith("/")) {
                entry = entry.substring(1);
            }
            if (entry.isEmpty()) {
                continue;
            }

            // "*" blocks every command, including ones not in the list; exact matching means "tp"
            // does not block "tpa".
            if (entry.equals("*") || entry.equals(root)) {
                // The placeholder receives the lowercased root, not what the player typed.
                String message = Config.COMMAND_BLOCKED_MESSAGE.get().replace("{command}", root);
                player.sendSystemMessage(LegacyText.parse(message));
                event.setCanceled(true);
                return;
            }
        }
    }

    // --- item blocking -----------------------------------------------------------------------

    /** Right clicking the air and right clicking a block are separate events, so both have to be covered. */
    @SubscribeEvent
    public void onUseItem(PlayerInteractEvent.RightClickItem event) {
        blockItemUse(event);
    }

    @SubscribeEvent
    public void onUseItemOnBlock(PlayerInteractEvent.RightClickBlock event) {
        blockItemUse(event);
    }

    /**
     * The bound lets both right-click event types share one path while still being cancellable.
     */
    private static <T extends PlayerInteractEvent & ICancellableEvent> void blockItemUse(T event) {
        if (!Config.ENABLED.get() || !Config.BLOCK_ITEM_USE_IN_COMBAT.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player) || !CombatManager.isInCombat(player)) {
            return;
        }

        // Same bypass as the command blacklist.
        if (player.hasPermissions(Config.COMMAND_BYPASS_PERMISSION_LEVEL.get())) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!isBlockedItem(stack)) {
            return;
        }

        String message = Config.ITEM_BLOCKED_MESSAGE.get().replace("{item}", stack.getHoverName().getString());
        player.sendSystemMessage(LegacyText.parse(message));

        event.setCanceled(true);
    }

    /**
     * Blank entries are skipped, and an entry without a namespace gets "minecraft:", so
     * "ender_pearl" matches "minecraft:ender_pearl".
     */
    private static boolean isBlockedItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (String blocked : Config.BLOCKED_ITEMS.get()) {
            String entry = blocked.strip().toLowerCase(Locale.ROOT);
            if (entry.isEmpty()) {
                continue;
            }
            if (!entry.contains(":")) {
                entry = "minecraft:" + entry;
            }
            if (entry.equals(id.toString())) {
                return true;
            }
        }
        return false;
    }

    // --- untagging ---------------------------------------------------------------------------

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CombatManager.untag(player);
        }
    }

    // --- logout punishment ---------------------------------------------------------------------

    /**
     * Punishes a player who logs out while in combat: clears their experience and/or kills them
     * and drops their inventory, depending on the config.
     */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID uuid = player.getUUID();
        // Read before removeSilently, which would otherwise make every player look out of combat.
        boolean wasInCombat = CombatManager.isInCombat(player);
        // Dropped without syncing because the connection is closing.
        CombatManager.removeSilently(uuid);

        // The disabled check comes after the removal, so the entry is cleared even when the mod is
        // off.
        if (!wasInCombat || !Config.ENABLED.get()) {
            return;
        }

        if (Config.LOSE_EXPERIENCE_ON_COMBAT_LOG.get()) {
            player.setExperienceLevels(0);
            player.setExperiencePoints(0);
        }

        if (!Config.KILL_AND_DROP_ON_COMBAT_LOG.get()) {
            return;
        }

        CombatLogProtection.LOGGER.info("{} logged out while in combat, applying combat log punishment", player.getGameProfile().getName());
        // Remember it, so that the login handler knows to tell them why they are dead.
        CombatManager.markCombatLoggedOff(uuid);

        // Drops are done explicitly as well, and health is forced to zero afterwards, so the
        // player is saved dead even if the kill did not finish.
        player.kill();
        if (!player.getInventory().isEmpty()) {
            player.getInventory().dropAll();
        }
        if (player.getHealth() > 0.0F) {
            player.setHealth(0.0F);
        }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        UUID uuid = player.getUUID();
        // Drop any cooldown left over for this player.
        CombatManager.removeSilently(uuid);
        // Consumed on every login, so the message is shown at most once per combat log.
        boolean combatLoggedOff = CombatManager.consumeCombatLoggedOff(uuid);

        // A player saved dead is revived and killed again, so the death is processed while they are online.
        if (player.getHealth() <= 0.0F && Config.ENABLED.get()) {
            if (combatLoggedOff) {
                CombatLogProtection.LOGGER.info("{} rejoined after logging out during combat", player.getGameProfile().getName());
                player.sendSystemMessage(LegacyText.parse(Config.COMBAT_LOGGED_OFF_MESSAGE.get()));
            }
            player.setHealth(player.getMaxHealth());
            player.kill();
            if (player.getHealth() > 0.0F) {
                player.setHealth(0.0F);
            }
        }

        // Send the current combat state to the client.
        CombatManager.sync(player);
    }
}
