// Stand-in for the game-test server: loads the mod's dedicated-server side and runs the @GameTest methods of its @GameTestHolder classes.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestServer {
    private GameTestServer() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        server.startServer();
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : ModLoader.modClasses()) {
            GameTestHolder namespace = holder.getAnnotation(GameTestHolder.class);
            if (namespace == null) {
                continue;
            }
            PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
            for (Method method : holder.getMethods()) {
                GameTest test = method.getAnnotation(GameTest.class);
                if (test == null || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                String template = (prefix == null || prefix.value() ? holder.getSimpleName().toLowerCase(Locale.ROOT) + "." : "") + test.template();
                String failure = run(method, namespace.value(), template, server.overworld());
                if (failure == null) {
                    passed++;
                } else {
                    failed++;
                    System.out.println("FAILED " + holder.getSimpleName() + "." + method.getName() + ": " + failure);
                }
            }
        }
        server.stopServer();
        System.out.println(passed + " passed, " + failed + " failed");
        if (failed > 0) {
            System.exit(1);
        }
    }

    /** Null when the test passed, else why it failed. */
    private static String run(Method method, String namespace, String template, ServerLevel level) throws IllegalAccessException {
        // This only checks that the template file exists, whereas the game's test server places
        // the structure in the world before a test runs.
        if (GameTestServer.class.getResource("/data/" + namespace + "/structure/" + template + ".nbt") == null) {
            return "Missing structure template " + namespace + ":" + template;
        }
        GameTestHelper helper = new GameTestHelper(level);
        try {
            // The test runs once and is judged at once, whereas the game keeps ticking a test
            // until it succeeds or times out.
            method.invoke(null, helper);
        } catch (InvocationTargetException e) {
            return e.getCause().toString();
        }
        return helper.succeeded ? null : "the test did not succeed";
    }
}
