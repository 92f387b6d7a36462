// Stand-in for FML's mod loading: constructs the @Mod classes of the mod that META-INF/neoforge.mods.toml names, for one side.
package net.neoforged.fml;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static final String MODS_TOML = "/META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    public static ModContainer load(Dist side) throws Exception {
        String modId = modId();
        ModContainer container = new ModContainer();
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : modClasses()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(side)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        // FML dispatches this in parallel across mods; here it runs on the calling thread.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new RegisterGuiLayersEvent(Minecraft.getInstance().gui));
        }
        return container;
    }

    /** The modId of the first [[mods]] entry. */
    private static String modId() throws Exception {
        String toml = new String(ModLoader.class.getResourceAsStream(MODS_TOML).readAllBytes(), StandardCharsets.UTF_8);
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        modId.find(toml.indexOf("[[mods]]"));
        return modId.group(1);
    }

    /** Every class in the folder that holds the mods.toml; the stand-in loads mods from class folders only. */
    public static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(ModLoader.class.getResource(MODS_TOML).toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
