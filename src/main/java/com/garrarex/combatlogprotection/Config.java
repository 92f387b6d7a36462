/*
 * Defines the server and client config specs through two builders. Server keys are grouped into
 * sections with push and pop pairs, and all client keys sit at the top level. Static initializers
 * run in textual order, so every value is defined before its builder is built into SERVER_SPEC or
 * CLIENT_SPEC. Other code reads values with get() at the moment of use, so a reloaded file applies
 * without a restart.
 */
package com.garrarex.combatlogprotection;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server and client configuration. Strings are stored exactly as they should be displayed, colour
 * codes included, and converted at the point of use by {@link LegacyText}.
 */
public final class Config {

    private Config() {
    }

    // --- Server side ---------------------------------------------------------------------

    private static final ModConfigSpec.Builder SERVER = new ModConfigSpec.Builder();
    /**
     * Both builders must exist before any field below is defined from them.
     */
    private static final ModConfigSpec.Builder CLIENT = new ModConfigSpec.Builder();

    /**
     * Defined before any push, so this key sits at the top level of the server file.
     */
    public static final ModConfigSpec.BooleanValue ENABLED = SERVER
            .comment("Master switch for the whole mod.")
            .define("enabled", true);

    /**
     * Seconds: tag multiplies this by 20 to get ticks. The default of 15 gives 300 ticks, and the
     * range 1 to 600 gives 20 to 12000 ticks.
     */
    public static final ModConfigSpec.IntValue COMBAT_LOG_COOLDOWN_SECONDS;

    /**
     * Used twice: for a swing at another player in onAttack, and for the attacker when player
     * damage lands.
     */
    public static final ModConfigSpec.BooleanValue TAG_WHEN_ATTACKING;

    public static final ModConfigSpec.BooleanValue TAG_WHEN_DAMAGED_BY_PLAYERS;

    /**
     * Only damage whose source has a causing entity that is not a player tags here. Damage with no
     * causing entity never tags.
     */
    public static final ModConfigSpec.BooleanValue TAG_WHEN_DAMAGED_BY_MOBS;

    public static final ModConfigSpec.BooleanValue BLOCK_COMMANDS_IN_COMBAT;

    /**
     * Entries are lowercased and stripped of one leading slash, then matched against the first
     * word of the command. "*" matches any command. The list may be empty.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED_COMMANDS;

    /**
     * {command} becomes the lowercased first word without its slash, so the message supplies its
     * own slash.
     */
    public static final ModConfigSpec.ConfigValue<String> COMMAND_BLOCKED_MESSAGE;

    /** Permission level required to bypass blocked commands and blocked items (0 = everyone, 4 = only operators, 5 = nobody). */
    public static final ModConfigSpec.IntValue COMMAND_BYPASS_PERMISSION_LEVEL;

    public static final ModConfigSpec.BooleanValue BLOCK_ITEM_USE_IN_COMBAT;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED_ITEMS;

    /**
     * {item} becomes the stack's hover name, so a renamed item shows its custom name.
     */
    public static final ModConfigSpec.ConfigValue<String> ITEM_BLOCKED_MESSAGE;

    /**
     * When on, the logout handler kills the player, drops their inventory and marks them. That
     * mark is what makes the login handler send COMBAT_LOGGED_OFF_MESSAGE.
     */
    public static final ModConfigSpec.BooleanValue KILL_AND_DROP_ON_COMBAT_LOG;

    /**
     * Applied before, and independently of, the kill check.
     */
    public static final ModConfigSpec.BooleanValue LOSE_EXPERIENCE_ON_COMBAT_LOG;

    public static final ModConfigSpec.ConfigValue<String> COMBAT_LOGGED_OFF_MESSAGE;

    static {
        // Each push must be matched by a pop, or the keys defined after it would nest inside this
        // section.
        SERVER.push("combatTag");

        COMBAT_LOG_COOLDOWN_SECONDS = SERVER
                .comment("How long (in seconds) a player stays tagged as 'in combat' after the last trigger.")
                .defineInRange("combatLogCooldownSeconds", 15, 1, 600);

        TAG_WHEN_ATTACKING = SERVER
                .comment("Tag a player when they attack another player.")
                .define("tagWhenAttacking", true);

        TAG_WHEN_DAMAGED_BY_PLAYERS = SERVER
                .comment("Tag a player when they take damage caused by another player.")
                .define("tagWhenDamagedByPlayers", true);

        TAG_WHEN_DAMAGED_BY_MOBS = SERVER
                .comment("Tag a player when they take damage caused by a mob or other non-player entity.")
                .define("tagWhenDamagedByMobs", false);

        SERVER.pop();

        SERVER.push("blockedCommands");

        BLOCK_COMMANDS_IN_COMBAT = SERVER
                .comment("Block the commands listed below while a player is in combat.")
                .define("blockCommandsInCombat", false);

        BLOCKED_COMMANDS = SERVER
                .comment("Commands that cannot be used while in combat, without the leading slash.", "Use * to block every command.")
                .defineListAllowEmpty(
                        "blockedCommands",
                        List.of("tp", "tpa", "home", "sethome", "spawn", "warp", "back", "rtp", "wild"),
                        () -> "",
                        entry -> entry instanceof String value && !value.isBlank());

        COMMAND_BLOCKED_MESSAGE = SERVER
                .comment("Message shown when a blocked command is used while in combat.", "Supports & color codes and the {command} placeholder.")
                .define("commandBlockedMessage", "&cYou cannot use &6/{command} &cwhile in combat!");

        // Vanilla permission levels top out at 4, so the default of 5 lets no player bypass.
        COMMAND_BYPASS_PERMISSION_LEVEL = SERVER
                .comment(
                        "Permission level required to bypass blocked commands and blocked items (0-5).",
                        "0 = everyone bypasses (nobody is blocked), 4 = only server operators bypass,",
                        "5 = nobody bypasses (everyone is blocked while in combat).")
                .defineInRange("commandBypassPermissionLevel", 5, 0, 5);

        SERVER.pop();

        SERVER.push("blockedItems");

        BLOCK_ITEM_USE_IN_COMBAT = SERVER
                .comment("Block using (right clicking) the items listed below while a player is in combat.")
                .define("blockItemUseInCombat", false);

        // The default list is empty, so turning on item blocking blocks nothing until entries are
        // added. An entry without a colon gets "minecraft:" prepended: "ender_pearl" is compared
        // as "minecraft:ender_pearl" against the item's registry key.
        BLOCKED_ITEMS = SERVER
                .comment("Items that cannot be used while in combat.", "Use the item id, either minecraft:ender_pearl or just ender_pearl.")
                .defineListAllowEmpty(
                        "blockedItems",
                        List.of(),
                        () -> "minecraft:ender_pearl",
                        entry -> entry instanceof String value && !value.isBlank());

        ITEM_BLOCKED_MESSAGE = SERVER
                .comment("Message shown when a blocked item is used while in combat.", "Supports & color codes and the {item} placeholder.")
                .define("itemBlockedMessage", "&cYou cannot use &6{item} &cwhile in combat!");

        SERVER.pop();

        SERVER.push("combatLogPunishment");

        KILL_AND_DROP_ON_COMBAT_LOG = SERVER
                .comment(
                        "Kill a player and drop their items when they log out while in combat.",
                        "They will respawn normally the next time they join.")
                .define("killAndDropOnCombatLog", true);

        LOSE_EXPERIENCE_ON_COMBAT_LOG = SERVER
                .comment("Clear a player's experience when they log out while in combat.")
                .define("loseExperienceOnCombatLog", true);

        // Shown only to a marked player who loads with health at or below zero while the mod is
        // enabled.
        COMBAT_LOGGED_OFF_MESSAGE = SERVER
                .comment("Message shown to a player when they rejoin after logging out during combat.", "Supports & color codes.")
                .define("combatLoggedOffMessage", "&cYou logged out during combat and were killed!");

        SERVER.pop();
    }

    /**
     * Built after the static block above, so every server key is included. It is registered as the
     * SERVER config type.
     */
    public static final ModConfigSpec SERVER_SPEC = SERVER.build();

    // --- Client side ---------------------------------------------------------------------

    public static final ModConfigSpec.BooleanValue SHOW_COMBAT_TIMER;

    public static final ModConfigSpec.ConfigValue<String> COMBAT_TIMER_TEXT;

    static {
        // No push here, so client keys sit at the top level of the client file.
        SHOW_COMBAT_TIMER = CLIENT
                .comment("Show the combat timer above the hotbar while in combat.")
                .define("showCombatTimer", true);

        COMBAT_TIMER_TEXT = CLIENT
                .comment("Text of the combat timer shown above the hotbar.", "Supports & color codes and the {seconds} placeholder.")
                .define("combatTimerText", "&cCombat: {seconds}s");
    }

    /**
     * Registered as the CLIENT config type, so each client keeps its own copy of these settings.
     */
    public static final ModConfigSpec CLIENT_SPEC = CLIENT.build();
}
