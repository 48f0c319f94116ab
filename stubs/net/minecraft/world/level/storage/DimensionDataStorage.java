// Stand-in for Minecraft's DimensionDataStorage: saved data kept by name, written as JSON files (<name>.json; compounds,
// numbers and strings) when the server saves, and loaded back through the data's load function.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Unlike Minecraft, which writes compressed NBT .dat files, each entry here is a plain JSON file
 * that holds only compounds, numbers and strings, and any other tag type fails. A read or write
 * error throws UncheckedIOException instead of being logged and skipped.
 */
public class DimensionDataStorage {
    private final Path directory;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = directory.resolve(key + ".json");
            try {
                return Files.exists(file) ? load.apply((CompoundTag) fromJson(JsonParser.parseString(Files.readString(file)))) : create.get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                try {
                    Files.createDirectories(directory);
                    Files.writeString(directory.resolve(name + ".json"), toJson(data.m_7176_(new CompoundTag())).toString());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            JsonObject object = new JsonObject();
            compound.getAllKeys().forEach(key -> object.add(key, toJson(compound.get(key))));
            return object;
        }
        return tag instanceof StringTag string ? new JsonPrimitive(string.getAsString()) : new JsonPrimitive(((NumericTag) tag).getAsNumber());
    }

    private static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag compound = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(entry -> compound.m_128365_(entry.getKey(), fromJson(entry.getValue())));
            return compound;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isNumber() ? new NumericTag(primitive.getAsNumber()) : StringTag.m_129297_(primitive.getAsString());
    }
}
