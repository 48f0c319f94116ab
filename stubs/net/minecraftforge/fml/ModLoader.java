// Stand-in for Forge's mod loader (the host's part): reads META-INF/mods.toml, builds each mod's @Mod class, registers
// the mod's @Mod.EventBusSubscriber classes on their bus (client-only ones on a client only), posts the registry events
// and attribute creation and, on a client, renderer registration; then checks the sounds as the client's sound manager
// does. A JVM loads its mods once.
package net.minecraftforge.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;
import org.tomlj.TomlTable;

/**
 * Unlike Forge, this loader runs at most once per JVM and on a single side. It reads only
 * modLoader and each modId from mods.toml, with no version or dependency checks, and builds the
 * mods one after another. It posts none of the lifecycle events such as common or client setup,
 * and the registry, attribute and renderer events reach the mod buses only. On a dedicated server
 * it skips renderers and the sound check entirely, and a missing sound or sound file is only
 * logged, never an error.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static ModLoader loaded;

    public final Dist dist;
    public final List<Object> mods = new ArrayList<>();
    public final EntityRenderDispatcher entityRenderDispatcher;
    private final List<IEventBus> modBuses = new ArrayList<>();

    private ModLoader(Dist dist) throws Exception {
        this.dist = dist;
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            TomlParseResult toml;
            try (InputStream in = url.openStream()) {
                toml = Toml.parse(in);
            }
            if (toml.hasErrors() || !"javafml".equals(toml.getString("modLoader"))) {
                throw new IllegalStateException("Not a javafml mods.toml: " + url + " " + toml.errors());
            }
            List<Class<?>> classes = scan(Path.of(url.toURI()).getParent().getParent(), loader);
            for (int i = 0; i < toml.getArray("mods").size(); i++) {
                loadMod(((TomlTable) toml.getArray("mods").get(i)).getString("modId"), classes);
            }
        }
        ForgeRegistries.ALL.forEach(registry -> post(new RegisterEvent(registry)));
        post(new EntityAttributeCreationEvent());
        if (dist == Dist.CLIENT) {
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            post(renderers);
            entityRenderDispatcher = new EntityRenderDispatcher(renderers.providers);
            Map<String, JsonObject> soundFiles = new HashMap<>();
            ForgeRegistries.SOUND_EVENTS.getKeys().forEach(key -> checkSound(key, soundFiles.computeIfAbsent(key.m_135827_(),
                    namespace -> GsonHelper.read(new ResourceLocation(namespace, "sounds.json")))));
        } else {
            entityRenderDispatcher = null;
        }
    }

    public static synchronized ModLoader load(Dist dist) {
        if (loaded == null) {
            try {
                loaded = new ModLoader(dist);
            } catch (Exception e) {
                throw new IllegalStateException("Loading the mods failed", e);
            }
        } else if (loaded.dist != dist) {
            throw new IllegalStateException("The mods are already loaded on " + loaded.dist);
        }
        return loaded;
    }

    private void loadMod(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
        IEventBus modBus = new EventBus();
        mods.add(FMLJavaModLoadingContext.constructMod(modClass, modBus));
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        modBuses.add(modBus);
        Language.getInstance().loadFrom(modId);
        LOGGER.info("Loaded mod {} ({})", modId, modClass.getName());
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }

    private void post(Event event) {
        modBuses.forEach(bus -> bus.post(event));
    }

    private static void checkSound(ResourceLocation id, JsonObject sounds) {
        if (sounds == null || !sounds.has(id.m_135815_())) {
            LOGGER.warn("Missing sound for event: {}", id);
            return;
        }
        for (JsonElement entry : sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds")) {
            ResourceLocation name = new ResourceLocation(entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString());
            if (!GsonHelper.exists(new ResourceLocation(name.m_135827_(), "sounds/" + name.m_135815_() + ".ogg"))) {
                LOGGER.warn("File {} does not exist, cannot add it to event {}", name, id);
            }
        }
    }
}
