// Stand-in for Minecraft's Registry: maps each registered value to its id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public static <T> T register(Registry<? super T> registry, String path, T value) {
        registry.keys.put(value, ResourceLocation.withDefaultNamespace(path));
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
