// Stand-in for Minecraft's MinecraftServer: the overworld and the nether over one save folder, the task queue, the tick,
// saving, and respawning a player (PlayerList's part).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private List<Runnable> tasks = new ArrayList<>();

    public MinecraftServer(Path saveDirectory, long seed) {
        // There are only two dimensions; the game also loads the End.
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.NETHER)) {
            levels.put(dimension, new ServerLevel(this, dimension, seed, saveDirectory.resolve(dimension.location().m_135815_())));
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    // A task posted while the server handles something runs in the task pass of the next tick.
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        List<Runnable> due = tasks;
        tasks = new ArrayList<>();
        due.forEach(Runnable::run);
        levels.values().forEach(Level::tick);
    }

    public void saveAll() {
        levels.values().forEach(level -> level.m_8895_().save());
    }

    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer player = new ServerPlayer(old.m_9236_());
        player.m_7678_(old.m_20185_(), old.getY(), old.m_20189_(), old.m_146908_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        old.m_146870_();
        player.m_9236_().m_7967_(player);
        return player;
    }
}
