// Stand-in for Minecraft's chat Component, with its JSON serializer.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    MutableComponent m_6881_();

    // The text as the client shows it: translation keys resolved through the language file.
    String getString();

    final class Serializer {
        private Serializer() {
        }

        public static String m_130703_(Component component) {
            return toTree((MutableComponent) component).toString();
        }

        public static MutableComponent fromJson(String json) {
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonObject toTree(MutableComponent component) {
            JsonObject tree = new JsonObject();
            tree.addProperty(component.key == null ? "text" : "translate", component.key == null ? component.text : component.key);
            if (component.style != null) {
                tree.addProperty("color", component.style.name().toLowerCase(Locale.ROOT));
            }
            if (!component.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                component.siblings.forEach(sibling -> extra.add(toTree((MutableComponent) sibling)));
                tree.add("extra", extra);
            }
            return tree;
        }

        /**
         * Reads only text or translate, color and extra, and drops other keys such as bold or
         * with; a JSON array, which Minecraft reads as a list of components, throws here.
         */
        private static MutableComponent fromTree(JsonElement element) {
            if (element.isJsonPrimitive()) {
                return m_237113_(element.getAsString());
            }
            JsonObject tree = element.getAsJsonObject();
            MutableComponent component = tree.has("translate") ? m_237115_(tree.get("translate").getAsString()) : m_237113_(tree.get("text").getAsString());
            if (tree.has("color")) {
                component.m_130940_(ChatFormatting.valueOf(tree.get("color").getAsString().toUpperCase(Locale.ROOT)));
            }
            if (tree.has("extra")) {
                tree.getAsJsonArray("extra").forEach(sibling -> component.m_7220_(fromTree(sibling)));
            }
            return component;
        }
    }
}
