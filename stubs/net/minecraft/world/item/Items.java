// Stand-in for Minecraft's Items: the few vanilla items the mod's tests and example use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item STONE = Registry.register(BuiltInRegistries.ITEM, "stone", new Item("Stone"));
    public static final Item DIAMOND = Registry.register(BuiltInRegistries.ITEM, "diamond", new Item("Diamond"));
    public static final Item ENDER_PEARL = Registry.register(BuiltInRegistries.ITEM, "ender_pearl", new Item("Ender Pearl"));

    private Items() {
    }
}
