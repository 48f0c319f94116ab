// Stand-in for Minecraft's resource manager and GsonHelper: reads a JSON asset (assets/<namespace>/<path>) from the classpath.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static boolean exists(ResourceLocation asset) {
        return GsonHelper.class.getClassLoader().getResource(path(asset)) != null;
    }

    // Returns null when the asset is missing.
    public static JsonObject read(ResourceLocation asset) {
        // Assets are read only from the classpath. Minecraft's resource manager also reads them
        // from resource and data packs.
        try (InputStream in = GsonHelper.class.getClassLoader().getResourceAsStream(path(asset))) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String path(ResourceLocation asset) {
        return "assets/" + asset.m_135827_() + "/" + asset.m_135815_();
    }
}
