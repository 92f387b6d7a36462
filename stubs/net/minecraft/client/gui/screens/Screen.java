// Stand-in for Minecraft's Screen; the stand-in draws no screens.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
