// Stand-in for Minecraft's client Language: the en_us translations of the loaded mods.
package net.minecraft.locale;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * Only lang/en_us.json is read, whatever language is selected, whereas Minecraft loads the
     * chosen language over its en_us fallback.
     */
    public void loadFrom(String namespace) {
        JsonObject lang = GsonHelper.read(new ResourceLocation(namespace, "lang/en_us.json"));
        if (lang != null) {
            lang.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
