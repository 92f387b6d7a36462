// Stand-in for Minecraft's Item: a kind of item with its display name.
package net.minecraft.world.item;

public class Item {
    final String name;

    public Item(String name) {
        this.name = name;
    }
}
