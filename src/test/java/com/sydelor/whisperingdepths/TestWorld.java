/*
 * Each TestWorld owns one server that saves into the given directory and works on its overworld.
 * The time is set to 14000 for night or 1000 for day, and then the player joins at 0.5, 65, 0.5.
 * The helpers only read or change that state: ticking the server, writing the stage, moving the
 * player, adding Watchers, and reading the held stack, the played sounds and the story data.
 */
package com.sydelor.whisperingdepths;

import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.example.WhisperingDepthsExample;
import com.sydelor.whisperingdepths.registry.ModEntities;
import com.sydelor.whisperingdepths.story.StoryProgress;
import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

// The host's part for the tests: the mod loaded once through the loader, and a server with the example's world
// (ground at Y 64, four trees, a cave with its floor at Y 30) and one player.
final class TestWorld {
    static final ModLoader LOADER = ModLoader.load(Dist.CLIENT);

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld(Path saveDirectory, boolean night) {
        this(saveDirectory, night, true);
    }

    /**
     * With withGround false the level is left unbuilt, which the no-place-to-stand and
     * no-cave-floor tests rely on; the time is set only after building and before the player
     * joins.
     */
    TestWorld(Path saveDirectory, boolean night, boolean withGround) {
        server = new MinecraftServer(saveDirectory, 7L);
        level = server.m_129880_(Level.f_46428_);
        if (withGround) {
            WhisperingDepthsExample.buildWorld(level);
        }
        level.setDayTime(night ? 14000L : 1000L);
        player = join(level, 0.5D, 65.0D, 0.5D);
    }

    /**
     * Static so a test can add a player to another level, such as the nether; the position is set
     * before the player is added.
     */
    static ServerPlayer join(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(player);
        return player;
    }

    /**
     * Ticks the server rather than the level; at 20 ticks a second, the schedule checks read their
     * seconds from these counts.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Writes the stage directly into the player's data, without going through any item, so a test
     * can set any value.
     */
    void stage(int stage) {
        player.getPersistentData().m_128405_(StoryProgress.STAGE_TAG, stage);
    }

    void moveTo(double x, double y, double z) {
        player.m_7678_(x, y, z, 0.0F, 0.0F);
    }

    /**
     * Creates the Watcher, places it, calls m_21530_ and adds it to the level; the caller then
     * chooses its kind.
     */
    WatcherEntity watcher(double x, double y, double z) {
        WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);
        watcher.m_7678_(x, y, z, 0.0F, 0.0F);
        watcher.m_21530_();
        level.m_7967_(watcher);
        return watcher;
    }

    /**
     * Searches a box 2000 blocks wide around the origin from Y -64 to 320, which covers every
     * position these tests use.
     */
    List<WatcherEntity> watchers() {
        return level.m_45976_(WatcherEntity.class, new AABB(-1000, -64, -1000, 1000, 320, 1000));
    }

    List<String> sounds() {
        return level.sounds.stream().map(sound -> sound.event().toString()).toList();
    }

    void hold(ItemLike item, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, count));
    }

    ItemStack hand() {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    StoryWorldData data() {
        return StoryWorldData.get(level);
    }
}
