/*
 * Checks that story world data is a single overworld object, returned from the nether as well.
 * After a save, a new server on the same directory loads a separate object holding the same camp
 * flag, camp position and next-site attempt.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoryWorldDataTest {
    @TempDir
    Path dir;

    @Test
    void theStoryIsKeptInTheOverworldAndLoadedBackWholeAfterARestart() {
        TestWorld world = new TestWorld(dir, false);
        // 40 ticks let the camp be placed, so there is state to save.
        world.tick(40);
        StoryWorldData saved = world.data();
        assertSame(saved, StoryWorldData.get(world.server.m_129880_(Level.NETHER)));
        world.server.saveAll();

        // A new server over the same save directory must read from disk, and assertNotSame rules
        // out getting the cached object back.
        StoryWorldData loaded = StoryWorldData.get(new MinecraftServer(dir, 7L).m_129880_(Level.f_46428_));
        assertNotSame(saved, loaded);
        assertTrue(loaded.getBoolean("WhisperingDepthsCampSiteFound"));
        assertEquals(List.of(saved.getSiteX("WhisperingDepthsCamp"), saved.getSiteY("WhisperingDepthsCamp"), saved.getSiteZ("WhisperingDepthsCamp")),
                List.of(loaded.getSiteX("WhisperingDepthsCamp"), loaded.getSiteY("WhisperingDepthsCamp"), loaded.getSiteZ("WhisperingDepthsCamp")));
        assertEquals(saved.getLong("WhisperingDepthsNextStorySiteAttempt"), loaded.getLong("WhisperingDepthsNextStorySiteAttempt"));
    }
}
