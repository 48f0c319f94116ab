// Stand-in for Minecraft's ServerLevel: a Level with its saved-data storage.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Path dataDirectory) {
        super(server, dimension, seed, false);
        this.dataStorage = new DimensionDataStorage(dataDirectory);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
