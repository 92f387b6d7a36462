/*
 * Entry point of the mod. The constructor registers the server and client config specs and adds
 * two listeners on the mod bus: one logs once at common setup, and the other registers the combat
 * state payload. It then puts one CombatEvents instance on the game event bus, which is how
 * combat, command, item and login events reach the combat handlers.
 */
package com.garrarex.combatlogprotection;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(CombatLogProtection.MOD_ID)
public class CombatLogProtection {
    public static final String MOD_ID = "combatlogprotection";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CombatLogProtection(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);

        modBus.addListener(this::commonSetup);
        modBus.addListener(CombatLogProtection::registerPayloads);

        // An instance is registered, not the class, because the handlers in CombatEvents are
        // non-static methods.
        NeoForge.EVENT_BUS.register(new CombatEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("CombatLog Protection loaded");
    }

    /**
     * Registers the combat state payload, sent from the server to the client.
     */
    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar string is this mod's network version for its payloads. playToClient makes
        // the payload server-to-client only: it is decoded with STREAM_CODEC and handed to
        // handleOnClient.
        event.registrar("1")
                .playToClient(CombatStatePayload.TYPE, CombatStatePayload.STREAM_CODEC, CombatStatePayload::handleOnClient);
    }
}
