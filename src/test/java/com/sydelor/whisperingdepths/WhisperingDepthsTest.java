/*
 * Checks the mod as the test loader builds it. The mod class and GeckoLib must be initialized, and
 * the mod's registries must hold the expected items, sounds and watcher type. The creative tab,
 * the translations and the sound files must line up with the code. Every registry check goes
 * through ours, which keeps only ids in the mod's namespace, so vanilla entries never count.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydelor.whisperingdepths.registry.ModEntities;
import com.sydelor.whisperingdepths.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib3.GeckoLib;

class WhisperingDepthsTest {
    private static final ModLoader LOADER = TestWorld.LOADER;

    @Test
    void theLoaderBuildsTheModAndRegistersItsObjects() {
        assertTrue(LOADER.mods.get(0) instanceof WhisperingDepths);
        assertTrue(GeckoLib.hasInitialized);
        // These counts are read from the registries after loading, so adding or removing an item
        // or a sound means changing these numbers.
        assertEquals(12, ours(ForgeRegistries.ITEMS).size());
        assertEquals(6, ours(ForgeRegistries.SOUND_EVENTS).size());
        assertSame(ModEntities.WATCHER.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(WhisperingDepths.MOD_ID, "watcher")));
        assertSame(ModItems.WHISPERING_DEPTHS_ICON.get(), WhisperingDepths.CREATIVE_TAB.getIconItem().getItem());
        assertEquals("Whispering Depths", WhisperingDepths.CREATIVE_TAB.getDisplayName().getString());
    }

    @Test
    void everyTranslationKeyTheCodeUsesResolves() throws IOException {
        Set<String> keys = new TreeSet<>();
        ours(ForgeRegistries.ITEMS).forEach(id -> keys.add("item." + id.m_135827_() + "." + id.m_135815_()));
        ours(ForgeRegistries.ENTITY_TYPES).forEach(id -> keys.add("entity." + id.m_135827_() + "." + id.m_135815_()));
        // This matches quoted message, tooltip and note keys of the mod anywhere in the main
        // sources.
        Pattern literal = Pattern.compile("\"((?:message|tooltip|note)\\.whispering_depths\\.[a-z_.]+)\"");
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher matcher = literal.matcher(Files.readString(file));
                while (matcher.find()) {
                    // A note key expands to key.1 through key.4. Other keys are added four times
                    // over, and the set keeps one copy.
                    for (int line = 1; line <= 4; line++) {
                        keys.add(matcher.group(1).startsWith("note.") ? matcher.group(1) + "." + line : matcher.group(1));
                    }
                }
            }
        }
        // The total is 12 item names, one entity name, five message or tooltip keys and seven
        // four-line notes, which makes 46 keys.
        assertEquals(12 + 1 + 5 + 7 * 4, keys.size());
        keys.forEach(key -> assertTrue(Language.getInstance().has(key), key));
    }

    @Test
    void everySoundEventHasItsEntryAndFile() {
        // Each sound's path must be a top-level key of sounds.json, and each name in its sounds
        // array must exist as an .ogg file. A name with no colon resolves under minecraft.
        JsonObject sounds = GsonHelper.read(new ResourceLocation(WhisperingDepths.MOD_ID, "sounds.json"));
        for (ResourceLocation id : ours(ForgeRegistries.SOUND_EVENTS)) {
            assertTrue(sounds.has(id.m_135815_()), id.toString());
            for (JsonElement sound : sounds.getAsJsonObject(id.m_135815_()).getAsJsonArray("sounds")) {
                ResourceLocation file = new ResourceLocation(sound.getAsString());
                assertTrue(GsonHelper.exists(new ResourceLocation(file.m_135827_(), "sounds/" + file.m_135815_() + ".ogg")), file.toString());
            }
        }
    }

    private static Set<ResourceLocation> ours(ForgeRegistry<?> registry) {
        // The comparator uses the full text because this ResourceLocation defines no ordering of
        // its own.
        Set<ResourceLocation> ids = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
        registry.getKeys().stream().filter(id -> id.m_135827_().equals(WhisperingDepths.MOD_ID)).forEach(ids::add);
        return ids;
    }
}
