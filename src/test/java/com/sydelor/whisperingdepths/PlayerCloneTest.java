/*
 * Checks which player data survives when the server makes a new player from the old one. The story
 * helper writes stage 4, two attempt ticks and a found camp. After a death the stage and camp are
 * kept, the surface attempt moves to 3600 ticks past now, a surface sound is added at the same
 * tick, and the cave attempt, already later, is kept. A clone without death copies the schedule
 * unchanged and adds no sound tag.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.story.StoryProgress;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCloneTest {
    @TempDir
    Path dir;

    @Test
    void aRespawnAfterDeathKeepsTheStoryAndPutsTheSchedulesAnHourBack() {
        TestWorld world = new TestWorld(dir, false);
        // Ten ticks make the current time 10, so the reset ticks read 10 + 3600 = 3610.
        world.tick(10);
        CompoundTag old = story(world);
        CompoundTag reborn = world.server.respawn(world.player, true).getPersistentData();
        assertEquals(4, reborn.m_128451_(StoryProgress.STAGE_TAG));
        assertTrue(reborn.m_128471_("WhisperingDepthsCampSiteFound"));
        assertEquals(old.m_128451_("WhisperingDepthsCampZ"), reborn.m_128451_("WhisperingDepthsCampZ"));
        assertEquals(10L + 3600L, reborn.m_128454_("WhisperingDepthsNextWatcherAttempt"));
        // The cave attempt at 20000 lies beyond 3610 and stays, while the surface attempt at 100
        // becomes 3610.
        assertEquals(20000L, reborn.m_128454_("WhisperingDepthsNextCaveWatcherAttempt"));
        assertEquals(10L + 3600L, reborn.m_128454_("WhisperingDepthsNextSurfaceSound"));
    }

    @Test
    void aCloneWithoutDeathKeepsTheSchedulesAsTheyWere() {
        TestWorld world = new TestWorld(dir, false);
        story(world);
        ServerPlayer clone = world.server.respawn(world.player, false);
        CompoundTag kept = clone.getPersistentData();
        assertEquals(4, StoryProgress.getStage(clone));
        assertEquals(100L, kept.m_128454_("WhisperingDepthsNextWatcherAttempt"));
        assertEquals(20000L, kept.m_128454_("WhisperingDepthsNextCaveWatcherAttempt"));
        assertFalse(kept.m_128441_("WhisperingDepthsNextSurfaceSound"));
    }

    /**
     * Writes stage 4, a surface attempt at tick 100, a cave attempt at 20000 and a found camp at
     * 30, 65, -30 into the live player's data, and returns that tag so the test can compare the
     * new player's values against it.
     */
    private static CompoundTag story(TestWorld world) {
        world.stage(4);
        CompoundTag data = world.player.getPersistentData();
        data.m_128356_("WhisperingDepthsNextWatcherAttempt", 100L);
        data.m_128356_("WhisperingDepthsNextCaveWatcherAttempt", 20000L);
        data.m_128379_("WhisperingDepthsCampSiteFound", true);
        data.m_128405_("WhisperingDepthsCampX", 30);
        data.m_128405_("WhisperingDepthsCampY", 65);
        data.m_128405_("WhisperingDepthsCampZ", -30);
        return data;
    }
}
