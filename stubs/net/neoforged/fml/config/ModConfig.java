// Stand-in for FML's ModConfig: the config types the mod registers.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type {
        CLIENT, SERVER
    }
}
