// Stand-in for Minecraft's GameTestHelper: the level a test runs in, and its verdict.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    boolean succeeded;

    GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void fail(String message) {
        throw new IllegalStateException(message);
    }

    public void succeed() {
        succeeded = true;
    }
}
