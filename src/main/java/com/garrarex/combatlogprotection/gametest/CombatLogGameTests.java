/*
 * GameTests for combat tagging. They drive CombatManager, CombatEvents, ClientCombatState and
 * LegacyText with fake players and with events posted straight to the NeoForge bus, so no real
 * combat or networking is needed except in the sync test. Tests that touch combat tags call
 * CombatManager.reset first. Config values a test changes are copied beforehand, either by hand or
 * through saved, and put back in a finally block so settings do not leak between tests. The
 * helpers hit, logOut and check shorten event posting and failing. Listener is a fake player that
 * records chat, so tests can assert exact messages.
 */
package com.garrarex.combatlogprotection.gametest;

import com.garrarex.combatlogprotection.CombatEvents;
import com.garrarex.combatlogprotection.CombatManager;
import com.garrarex.combatlogprotection.Config;
import com.garrarex.combatlogprotection.LegacyText;
import com.garrarex.combatlogprotection.client.ClientCombatState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * GameTests for combat-logging behavior. These tests directly exercise {@link CombatManager}
 * and the combat event handlers.
 */
@GameTestHolder("combatlogprotection")
@PrefixGameTestTemplate(false)
public class CombatLogGameTests {

    private static final String TEMPLATE = "empty";

    /**
     * Ticks CombatManager by hand instead of waiting for the server, so expiry is tested without
     * real time passing.
     */
    @GameTest(template = TEMPLATE)
    public static void combatTagExpires(GameTestHelper helper) {
        CombatManager.reset();
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        MinecraftServer server = helper.getLevel().getServer();

        CombatManager.tag(player);
        if (!CombatManager.isInCombat(player)) {
            helper.fail("Player should be in combat right after being tagged");
        }

        // Cooldown seconds times 20 ticks, plus 2 ticks of slack. For example, a 15 second
        // cooldown gives 302 calls to tick.
        int ticksNeeded = Config.COMBAT_LOG_COOLDOWN_SECONDS.get() * 20 + 2;
        for (int i = 0; i < ticksNeeded; i++) {
            CombatManager.tick(server);
        }

        if (CombatManager.isInCombat(player)) {
            helper.fail("Combat tag should have expired after " + ticksNeeded + " ticks");
        }
        CombatManager.reset();
        helper.succeed();
    }

    /**
     * Runs a real command through the dispatcher three times. The checks cover a blocked command
     * out of combat, the same command in combat, and an unlisted command.
     */
    @GameTest(template = TEMPLATE)
    public static void blockedCommandIsCancelled(GameTestHelper helper) {
        CombatManager.reset();
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        MinecraftServer server = helper.getLevel().getServer();

        // Copies of the three settings this test changes; the finally block puts them back.
        List<? extends String> originalCommands = List.copyOf(Config.BLOCKED_COMMANDS.get());
        int originalBypass = Config.COMMAND_BYPASS_PERMISSION_LEVEL.get();
        boolean originalBlocking = Config.BLOCK_COMMANDS_IN_COMBAT.get();
        CommandCapture capture = new CommandCapture();
        NeoForge.EVENT_BUS.register(capture);
        try {
            // Level 5 is above the highest vanilla permission level, 4, so no player can bypass
            // the block during this test.
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(5);
            Config.BLOCK_COMMANDS_IN_COMBAT.set(true);
            Config.BLOCKED_COMMANDS.set(List.of("me"));

            CommandSourceStack source = player.createCommandSourceStack();

            // Out of combat, the blocked command should still run.
            server.getCommands().performPrefixedCommand(source, "me gametest");
            // helper.fail throws, so the isCanceled call below is never reached with a null event.
            if (capture.last == null) {
                helper.fail("CommandEvent was not fired for a normal command");
            }
            if (capture.last.isCanceled()) {
                helper.fail("Command should not be cancelled while the player is out of combat");
            }

            CombatManager.tag(player);

            // In combat, the same command should be cancelled by our handler.
            capture.last = null;
            server.getCommands().performPrefixedCommand(source, "me gametest");
            if (capture.last == null) {
                helper.fail("CommandEvent was not fired while in combat");
            }
            if (!capture.last.isCanceled()) {
                helper.fail("Command should be cancelled while the player is in combat");
            }

            CombatManager.untag(player);

            // A command that is not in the blocked list should never be cancelled.
            capture.last = null;
            server.getCommands().performPrefixedCommand(source, "help");
            if (capture.last == null || capture.last.isCanceled()) {
                helper.fail("A command that is not on the blocked list should never be cancelled");
            }
        } finally {
            NeoForge.EVENT_BUS.unregister(capture);
            Config.BLOCKED_COMMANDS.set(originalCommands);
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(originalBypass);
            Config.BLOCK_COMMANDS_IN_COMBAT.set(originalBlocking);
            CombatManager.reset();
        }
        helper.succeed();
    }

    /** Captures events even after a sibling handler cancels them, so the test can assert on final state. */
    private static final class CommandCapture {
        /**
         * Most recent CommandEvent seen. Tests may set it to null first to tell whether the event
         * fired at all.
         */
        private CommandEvent last;

        /**
         * LOWEST priority runs after the other handlers, and receiveCanceled still delivers
         * cancelled events, so the stored event shows the final cancel state.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
        public void onCommand(CommandEvent event) {
            this.last = event;
        }
    }

    /**
     * Posts RightClickItem events directly while an ender pearl is held. The checks cover out of
     * combat, in combat, and an item not on the list.
     */
    @GameTest(template = TEMPLATE)
    public static void blockedItemCannotBeUsedInCombat(GameTestHelper helper) {
        CombatManager.reset();
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());

        List<? extends String> originalItems = List.copyOf(Config.BLOCKED_ITEMS.get());
        boolean originalBlockItems = Config.BLOCK_ITEM_USE_IN_COMBAT.get();
        int originalBypass = Config.COMMAND_BYPASS_PERMISSION_LEVEL.get();
        try {
            Config.BLOCK_ITEM_USE_IN_COMBAT.set(true);
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(5);

            Config.BLOCKED_ITEMS.set(List.of("minecraft:ender_pearl"));
            // The main-hand item is the stack in the selected hotbar slot, so the pearl goes
            // there.
            int slot = player.getInventory().selected;
            player.getInventory().setItem(slot, new ItemStack(Items.ENDER_PEARL));

            PlayerInteractEvent.RightClickItem allowed =
                    new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
            NeoForge.EVENT_BUS.post(allowed);
            if (allowed.isCanceled()) {
                helper.fail("Blocked item use should not be cancelled while the player is out of combat");
            }

            CombatManager.tag(player);
            PlayerInteractEvent.RightClickItem blocked =
                    new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
            NeoForge.EVENT_BUS.post(blocked);
            if (!blocked.isCanceled()) {
                helper.fail("Blocked item use should be cancelled while the player is in combat");
            }

            CombatManager.untag(player);
            // Stone is not on the blocked list; the tag is also removed before this check.
            player.getInventory().setItem(slot, new ItemStack(Items.STONE));
            PlayerInteractEvent.RightClickItem other =
                    new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND);
            NeoForge.EVENT_BUS.post(other);
            if (other.isCanceled()) {
                helper.fail("An item that is not on the blocked list should never be cancelled");
            }
        } finally {
            Config.BLOCKED_ITEMS.set(originalItems);
            Config.BLOCK_ITEM_USE_IN_COMBAT.set(originalBlockItems);
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(originalBypass);
            CombatManager.reset();
        }
        helper.succeed();
    }

    /**
     * Calls CombatEvents.onLogout directly on a tagged player holding 3 diamonds at 30 levels. It
     * then expects death, an empty inventory, zero levels and the combat-logged-off mark.
     */
    @GameTest(template = TEMPLATE)
    public static void combatLogPunishmentKillsAndDrops(GameTestHelper helper) {
        CombatManager.reset();
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());

        boolean originalKill = Config.KILL_AND_DROP_ON_COMBAT_LOG.get();
        boolean originalXp = Config.LOSE_EXPERIENCE_ON_COMBAT_LOG.get();
        try {
            Config.KILL_AND_DROP_ON_COMBAT_LOG.set(true);
            Config.LOSE_EXPERIENCE_ON_COMBAT_LOG.set(true);

            player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
            player.setExperienceLevels(30);
            player.setExperiencePoints(0);

            CombatManager.tag(player);
            new CombatEvents().onLogout(new PlayerEvent.PlayerLoggedOutEvent(player));

            if (player.getHealth() > 0.0f) {
                helper.fail("Player should be dead after logging out during combat");
            }
            if (!player.getInventory().isEmpty()) {
                helper.fail("Player inventory should be empty after combat logging");
            }
            if (player.experienceLevel != 0) {
                helper.fail("Player experience should be cleared after combat logging");
            }
            // The mark is expected to be set by the logout handler itself, since this test never
            // sets it.
            if (!CombatManager.consumeCombatLoggedOff(player.getUUID())) {
                helper.fail("Combat logged off flag should be set after the punishment");
            }
        } finally {
            Config.KILL_AND_DROP_ON_COMBAT_LOG.set(originalKill);
            Config.LOSE_EXPERIENCE_ON_COMBAT_LOG.set(originalXp);
            CombatManager.reset();
        }
        helper.succeed();
    }

    /**
     * Simulates a player rejoining after a combat log. The mark is set and health is already 0, as
     * for a player killed on logout.
     */
    @GameTest(template = TEMPLATE)
    public static void rejoiningAfterCombatLogKillsPlayer(GameTestHelper helper) {
        CombatManager.reset();
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());

        CombatManager.markCombatLoggedOff(player.getUUID());
        player.setHealth(0.0f);
        // Health alone cannot tell a killed player from one left as saved, so the death is counted.
        List<LivingDeathEvent> deaths = new ArrayList<>();
        // Kept in a variable so the same listener reference can be unregistered in finally.
        Consumer<LivingDeathEvent> deathCapture = deaths::add;
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class, deathCapture);
        try {
            new CombatEvents().onLogin(new PlayerEvent.PlayerLoggedInEvent(player));
        } finally {
            NeoForge.EVENT_BUS.unregister(deathCapture);
        }

        if (player.getHealth() > 0.0f) {
            helper.fail("Player should not rejoin alive after logging out during combat");
        }
        // Exactly one death event for this player proves onLogin killed them, since health was
        // already 0 before.
        if (deaths.size() != 1 || deaths.get(0).getEntity() != player) {
            helper.fail("The login handler should kill the player again, but saw deaths: " + deaths.size());
        }
        // Returning false here shows onLogin already took the mark.
        if (CombatManager.consumeCombatLoggedOff(player.getUUID())) {
            helper.fail("Combat logged off flag should have been consumed on login");
        }
        CombatManager.reset();
        helper.succeed();
    }

    /**
     * Exercises ClientCombatState alone. With 20 ticks applied, 19 ticks leave 1 remaining, so the
     * state is still active. The 20th tick reaches 0, which isActive treats as inactive.
     */
    @GameTest(template = TEMPLATE)
    public static void combatTimerCountsDown(GameTestHelper helper) {
        ClientCombatState.apply(true, 20);
        if (!ClientCombatState.isActive()) {
            helper.fail("Timer should be active after applying an active payload");
        }

        for (int i = 0; i < 19; i++) {
            ClientCombatState.tick();
        }
        if (!ClientCombatState.isActive()) {
            helper.fail("Timer should still be active one tick before expiry");
        }

        ClientCombatState.tick();
        if (ClientCombatState.isActive()) {
            helper.fail("Timer should be inactive once it reaches zero");
        }
        // ClientCombatState is static, so it is cleared to keep it out of later tests.
        ClientCombatState.deactivate();
        helper.succeed();
    }

    /**
     * Posts damage and attack events between two Listener players to check who gets tagged under
     * each config switch.
     */
    @GameTest(template = TEMPLATE)
    public static void taggingRules(GameTestHelper helper) {
        CombatManager.reset();
        Listener victim = new Listener(helper, "victim");
        Listener attacker = new Listener(helper, "attacker");
        // The three values are snapshotted now; restore.run() in finally puts them back.
        Runnable restore = saved(Config.ENABLED, Config.TAG_WHEN_ATTACKING, Config.TAG_WHEN_DAMAGED_BY_MOBS);
        try {
            hit(victim, attacker, 1.0F);
            check(helper, CombatManager.isInCombat(victim) && CombatManager.isInCombat(attacker), "Player damage should tag both players");
            CombatManager.reset();
            Config.TAG_WHEN_ATTACKING.set(false);
            hit(victim, attacker, 1.0F);
            check(helper, CombatManager.isInCombat(victim) && !CombatManager.isInCombat(attacker), "Only the victim is tagged without tagWhenAttacking");
            Config.TAG_WHEN_ATTACKING.set(true);

            CombatManager.reset();
            hit(victim, new Zombie(), 1.0F);
            // This expects tagWhenDamagedByMobs to be off here, as the message says it is by
            // default, because the test has not set it yet.
            check(helper, !CombatManager.isInCombat(victim), "Mob damage should not tag by default");
            Config.TAG_WHEN_DAMAGED_BY_MOBS.set(true);
            // Both a source with no causing entity and a zero-amount hit from a player are
            // expected to leave the victim untagged.
            hit(victim, null, 1.0F);
            hit(victim, attacker, 0.0F);
            check(helper, !CombatManager.isInCombat(victim), "Damage with no causing entity, or none at all, should not tag");
            hit(victim, new Zombie(), 1.0F);
            check(helper, CombatManager.isInCombat(victim), "Mob damage should tag with tagWhenDamagedByMobs");

            CombatManager.reset();
            // AttackEntityEvent stands for a swing with no damage dealt, so only the attacker is
            // expected to be tagged.
            NeoForge.EVENT_BUS.post(new AttackEntityEvent(attacker, victim));
            check(helper, CombatManager.isInCombat(attacker) && !CombatManager.isInCombat(victim), "Swinging at a player should tag the attacker only");

            CombatManager.reset();
            Config.ENABLED.set(false);
            hit(victim, attacker, 1.0F);
            check(helper, !CombatManager.isInCombat(victim) && !CombatManager.isInCombat(attacker), "Nothing is tagged while disabled");
        } finally {
            restore.run();
            CombatManager.reset();
        }
        helper.succeed();
    }

    @GameTest(template = TEMPLATE)
    public static void deathAndServerStartUntag(GameTestHelper helper) {
        CombatManager.reset();
        Listener player = new Listener(helper, "player");
        CombatManager.tag(player);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        check(helper, !CombatManager.isInCombat(player), "Dying should end the combat tag");
        CombatManager.tag(player);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
        check(helper, !CombatManager.isInCombat(player), "A started server should forget earlier tags");
        helper.succeed();
    }

    /**
     * Checks the blocked-command matching rules on a tagged Listener: the * wildcard, ignoring
     * case and the leading slash, whole-name matching, non-player sources, and the permission
     * bypass.
     */
    @GameTest(template = TEMPLATE)
    public static void commandRules(GameTestHelper helper) {
        CombatManager.reset();
        Listener player = new Listener(helper, "player");
        MinecraftServer server = helper.getLevel().getServer();
        Runnable restore = saved(Config.BLOCK_COMMANDS_IN_COMBAT, Config.BLOCKED_COMMANDS, Config.COMMAND_BYPASS_PERMISSION_LEVEL);
        CommandCapture capture = new CommandCapture();
        NeoForge.EVENT_BUS.register(capture);
        try {
            Config.BLOCK_COMMANDS_IN_COMBAT.set(true);
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(5);
            CombatManager.tag(player);
            CommandSourceStack source = player.createCommandSourceStack();

            Config.BLOCKED_COMMANDS.set(List.of("*"));
            server.getCommands().performPrefixedCommand(source, "anything");
            check(helper, capture.last.isCanceled(), "* should block any command");

            // The upper-case entry with a slash and a trailing space is expected to block "/Tp 1 2
            // 3". The message is expected to show the name lower-cased, with no trailing space.
            Config.BLOCKED_COMMANDS.set(List.of("/TP "));
            // Cleared so the message check sees only what this command sends.
            player.messages.clear();
            server.getCommands().performPrefixedCommand(source, "/Tp 1 2 3");
            check(helper, capture.last.isCanceled(), "/TP in the config should block /Tp 1 2 3");
            check(helper, player.messages.equals(List.of("You cannot use /tp while in combat!")), "Wrong message: " + player.messages);

            // tp must match the whole command name only, not the prefix of tpa.
            Config.BLOCKED_COMMANDS.set(List.of("tp"));
            server.getCommands().performPrefixedCommand(source, "tpa");
            check(helper, !capture.last.isCanceled(), "tp should not block tpa");
            // The server's own source has no player, so the command must pass even though tp is
            // listed.
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "tp");
            check(helper, !capture.last.isCanceled(), "A command not run by a player should never be blocked");
            server.getPlayerList().op(player.getGameProfile());
            // Opping the player raises their permission level, and a bypass level of 4 then lets
            // them through.
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(4);
            // A new source is created after opping because a CommandSourceStack keeps the
            // permission level it was built with.
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "tp");
            check(helper, !capture.last.isCanceled(), "A player at the bypass level should get through");
        } finally {
            NeoForge.EVENT_BUS.unregister(capture);
            restore.run();
            CombatManager.reset();
        }
        helper.succeed();
    }

    @GameTest(template = TEMPLATE)
    public static void blockedItemOnBlockWithoutNamespace(GameTestHelper helper) {
        CombatManager.reset();
        Listener player = new Listener(helper, "player");
        Runnable restore = saved(Config.BLOCK_ITEM_USE_IN_COMBAT, Config.BLOCKED_ITEMS, Config.COMMAND_BYPASS_PERMISSION_LEVEL);
        try {
            Config.BLOCK_ITEM_USE_IN_COMBAT.set(true);
            Config.COMMAND_BYPASS_PERMISSION_LEVEL.set(5);
            Config.BLOCKED_ITEMS.set(List.of("ender_pearl"));
            player.getInventory().setItem(player.getInventory().selected, new ItemStack(Items.ENDER_PEARL));
            CombatManager.tag(player);
            PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND);
            NeoForge.EVENT_BUS.post(event);
            check(helper, event.isCanceled(), "A configured ender_pearl should block right-clicking a block with it");
            // The message names the item by its display name, not its id.
            check(helper, player.messages.equals(List.of("You cannot use Ender Pearl while in combat!")), "Wrong message: " + player.messages);
        } finally {
            restore.run();
            CombatManager.reset();
        }
        helper.succeed();
    }

    @GameTest(template = TEMPLATE)
    public static void logoutBranches(GameTestHelper helper) {
        CombatManager.reset();
        Listener player = new Listener(helper, "player");
        Runnable restore = saved(Config.ENABLED, Config.KILL_AND_DROP_ON_COMBAT_LOG);
        try {
            player.setExperienceLevels(30);
            logOut(player);
            check(helper, player.getHealth() > 0.0F && player.experienceLevel == 30, "A player not in combat should not be punished");

            Config.KILL_AND_DROP_ON_COMBAT_LOG.set(false);
            CombatManager.tag(player);
            logOut(player);
            // This test never sets loseExperienceOnCombatLog, so zero levels here depends on its
            // current value being on.
            check(helper, player.getHealth() > 0.0F && player.experienceLevel == 0, "Without killAndDrop only experience should be cleared");

            // Levels go back to 30 so the disabled case can show they are left alone.
            player.setExperienceLevels(30);
            CombatManager.tag(player);
            Config.ENABLED.set(false);
            logOut(player);
            check(helper, player.experienceLevel == 30 && !CombatManager.isInCombat(player), "Disabled: no punishment, but the tag is dropped");
        } finally {
            restore.run();
            CombatManager.reset();
        }
        helper.succeed();
    }

    /**
     * Uses a real ServerPlayer placed on the player list, not a fake one, so tag and untag send
     * sync packets. ClientCombatState is then read, which changes only if that sync reaches a
     * client in this same process.
     */
    @GameTest(template = TEMPLATE)
    public static void combatStateIsSyncedToModdedClient(GameTestHelper helper) {
        CombatManager.reset();
        MinecraftServer server = helper.getLevel().getServer();
        ServerPlayer player = new ServerPlayer(helper.getLevel(), new GameProfile(UUID.randomUUID(), "modded"));
        server.getPlayerList().placeNewPlayer(player, true);
        try {
            CombatManager.tag(player);
            // Exact float equality expects exactly cooldown × 20 ticks to be sent; for example 15
            // seconds gives 300 ticks, and 300 / 20f is exactly 15.0.
            check(helper, ClientCombatState.isActive() && ClientCombatState.getRemainingSeconds() == Config.COMBAT_LOG_COOLDOWN_SECONDS.get(),
                    "The client should be sent the cooldown");
            CombatManager.untag(player);
            check(helper, !ClientCombatState.isActive(), "The client should be told the tag ended");
        } finally {
            // Removed in finally so the temporary player does not stay on the server list after
            // the test.
            server.getPlayerList().remove(player);
            ClientCombatState.deactivate();
            CombatManager.reset();
        }
        helper.succeed();
    }

    /**
     * Mixes valid codes (&C in upper case, &l, &9, &r) with an unknown &z and a trailing &, to
     * check which are consumed and how styles carry over.
     */
    @GameTest(template = TEMPLATE)
    public static void legacyTextCodes(GameTestHelper helper) {
        Component text = LegacyText.parse("&CRed &lbold &9blue&r plain &zodd&");
        List<Component> parts = text.getSiblings();
        Style red = Style.EMPTY.applyFormat(ChatFormatting.RED);
        check(helper, text.getString().equals("Red bold blue plain &zodd&"), "Codes should be gone and other & kept: " + text.getString());
        // Expected parts: "Red " in red; "bold " in red plus bold, since &l adds to the current
        // colour; "blue" in blue only, since a colour code drops bold; and " plain &zodd&"
        // unstyled after &r.
        check(helper, parts.size() == 4 && parts.get(0).getStyle().equals(red)
                && parts.get(1).getStyle().equals(red.applyFormat(ChatFormatting.BOLD))
                && parts.get(2).getStyle().equals(Style.EMPTY.applyFormat(ChatFormatting.BLUE))
                && parts.get(3).getStyle().equals(Style.EMPTY), "Wrong styles");
        helper.succeed();
    }

    /**
     * helper.fail throws, so the first failed check ends the test and later checks are skipped.
     */
    private static void check(GameTestHelper helper, boolean condition, String message) {
        if (!condition) {
            helper.fail(message);
        }
    }

    /**
     * Only posts the event, so the mod's handlers react but no health is taken. The entity passed
     * becomes the damage source's cause and may be null.
     */
    private static void hit(ServerPlayer victim, Entity cause, float amount) {
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, new DamageSource(cause), amount));
    }

    /**
     * Goes through the bus so every logout handler runs, unlike the direct onLogout call in
     * combatLogPunishmentKillsAndDrops.
     */
    private static void logOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** Restores the values as they are now. */
    private static Runnable saved(ModConfigSpec.ConfigValue<?>... values) {
        List<Runnable> restore = new ArrayList<>();
        for (ModConfigSpec.ConfigValue<?> value : values) {
            restore.add(restorer(value));
        }
        return () -> restore.forEach(Runnable::run);
    }

    /**
     * Generic so get and set share one type T; through a ConfigValue<?> the result of get could
     * not be passed back to set.
     */
    private static <T> Runnable restorer(ModConfigSpec.ConfigValue<T> value) {
        T original = value.get();
        return () -> value.set(original);
    }

    /** A fake player of its own that keeps the chat messages it is sent. */
    private static final class Listener extends FakePlayer {
        /**
         * Plain text of each system message in the order received; tests compare the whole list.
         */
        private final List<String> messages = new ArrayList<>();

        /**
         * A random UUID gives each Listener its own identity, so tags and marks on one never
         * affect another.
         */
        private Listener(GameTestHelper helper, String name) {
            super(helper.getLevel(), new GameProfile(UUID.randomUUID(), name));
        }

        /**
         * Messages are recorded here instead of being sent through a connection.
         */
        @Override
        public void sendSystemMessage(Component message) {
            messages.add(message.getString());
        }
    }
}
