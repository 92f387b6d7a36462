package com.garrarex.combatlogprotection.client;

/**
 * Client-side view of the combat tag. The countdown is ticked down locally;
 * {@link #apply(boolean, int)} re-syncs it to a new value.
 */
public final class ClientCombatState {

    private static boolean active;
    private static int remainingTicks;

    private ClientCombatState() { }

    public static void apply(boolean nowActive, int ticks) {
        active = nowActive;
        // Negative tick counts from the caller are clamped to 0, so isActive() then reports false
        // even when nowActive is true.
        remainingTicks = Math.max(0, ticks);
    }

    public static void deactivate() {
        active = false;
        remainingTicks = 0;
    }

    /** Called once per client tick to smoothly count the displayed timer down. */
    public static void tick() {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
        // Once the count reaches zero the flag is cleared, so an expired timer stays inactive
        // until the next apply().
        if (remainingTicks <= 0) {
            active = false;
        }
    }

    public static boolean isActive() {
        return active && remainingTicks > 0;
    }

    /** Seconds left, for display in the HUD. */
    public static float getRemainingSeconds() {
        // Assumes 20 ticks per second, e.g. 30 ticks shows as 1.5 seconds.
        return remainingTicks / 20f;
    }

}
