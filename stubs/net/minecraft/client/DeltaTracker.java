// Stand-in for Minecraft's DeltaTracker: the partial tick a frame is drawn at; the stand-in draws whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
