/*
 * Checks that story sites are placed one after another as the story moves on: camp, hunter's
 * cache, altar, sealed door and first-name room. Each placed site has container contents, a chat
 * line with its coordinates, and a copy of its position in the player's data. Placement waits on a
 * next-attempt tick in the world data, which next() clears before ticking 40 more. The other tests
 * cover carving a chamber when there is no cave floor, moving sites out of old player data into
 * world data, and copying placed sites back to the player.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorySiteEventsTest {
    @TempDir
    Path dir;

    @Test
    void theStorySitesArePlacedInTurnAtTheirStagesAndDepthsAndTold() {
        TestWorld world = new TestWorld(dir, false);
        world.stage(6);
        // At stage 6, 40 ticks are enough to place the first site, the camp, which sits at Y 65,
        // one above the ground at Y 64.
        world.tick(40);
        BlockPos camp = site(world, "WhisperingDepthsCamp", "A dead campfire waits nearby.");
        assertEquals(65, camp.m_123342_());
        assertEquals("1 whispering_depths:miner_diary_page", item(world, camp.m_7918_(-5, 0, -2), 13));
        assertEquals("2 minecraft:torch", item(world, camp.m_7918_(-5, 0, -2), 15));

        next(world);
        BlockPos cache = site(world, "WhisperingDepthsHunterNameSite", "One name is still warm.");
        assertEquals("1 whispering_depths:silence_shard", item(world, cache.m_122020_(2), 15));

        // The player is moved into the cave, whose floor is at Y 30, before the altar attempt, and
        // the altar then lies below Y 42.
        world.moveTo(0.5D, 31.0D, 0.5D);
        next(world);
        BlockPos altar = site(world, "WhisperingDepthsAltar", "The stone remembers your steps. The next page is here:");
        assertTrue(altar.m_123342_() < 42);
        assertEquals("1 whispering_depths:burned_page", item(world, altar.m_122030_(2), 10));
        assertEquals("2 whispering_depths:silence_shard", item(world, altar.m_122030_(2), 12));

        next(world);
        BlockPos seal = site(world, "WhisperingDepthsMinerNameSite", "A sealed door waits below.");
        assertSame(Blocks.f_50166_, world.level.m_8055_(seal).m_60734_());
        assertEquals("1 whispering_depths:miner_name", item(world, seal.m_122020_(2), 11));

        next(world);
        BlockPos room = site(world, "WhisperingDepthsFirstNameSite", "The empty name is near.");
        assertEquals("1 whispering_depths:first_name", item(world, room.m_122030_(3), 13));
        assertEquals("1 whispering_depths:exile_candle", item(world, room.m_122030_(3), 11));
    }

    @Test
    void withNoCaveFloorNearTheAltarIsCarvedIntoADeepslateChamber() {
        // Without the example world there is no cave floor near the player, so the altar makes its
        // own room; the checked block appears below one corner and five blocks up.
        TestWorld world = new TestWorld(dir, false, false);
        world.stage(2);
        world.moveTo(0.5D, 31.0D, 0.5D);
        world.tick(40);
        BlockPos altar = site(world, "WhisperingDepthsAltar", "The stone remembers your steps. The next page is here:");
        assertSame(Blocks.f_152550_, world.level.m_8055_(altar.m_7918_(4, -1, 4)).m_60734_());
        assertSame(Blocks.f_152550_, world.level.m_8055_(altar.m_7918_(4, 5, 0)).m_60734_());
        assertEquals("1 whispering_depths:burned_page", item(world, altar.m_122030_(2), 10));
    }

    @Test
    void oldPlayerSitesMoveIntoTheWorldDataAndPlacedSitesAreCopiedToThePlayer() {
        TestWorld world = new TestWorld(dir, false);
        CompoundTag player = world.player.getPersistentData();
        // The camp exists only in the player's data, the hunter site is marked found in world data
        // without a position, and the altar is in world data at 9, 31, 9. After the ticks the camp
        // has moved into world data, the hunter flag without a position is cleared, and the altar
        // is copied to the player and announced.
        player.m_128379_("WhisperingDepthsCampSiteFound", true);
        player.m_128405_("WhisperingDepthsCampX", 30);
        player.m_128405_("WhisperingDepthsCampY", 65);
        player.m_128405_("WhisperingDepthsCampZ", 30);
        StoryWorldData data = world.data();
        data.putBoolean("WhisperingDepthsHunterNameSiteFound", true);
        data.putBoolean("WhisperingDepthsAltarSiteFound", true);
        data.putSite("WhisperingDepthsAltar", new BlockPos(9, 31, 9));
        world.stage(2);
        world.moveTo(0.5D, 31.0D, 0.5D);
        world.tick(40);
        assertTrue(data.getBoolean("WhisperingDepthsCampSiteFound"));
        assertEquals(new BlockPos(30, 65, 30), new BlockPos(data.getSiteX("WhisperingDepthsCamp"), data.getSiteY("WhisperingDepthsCamp"), data.getSiteZ("WhisperingDepthsCamp")));
        assertFalse(data.getBoolean("WhisperingDepthsHunterNameSiteFound"));
        assertEquals(9, player.m_128451_("WhisperingDepthsAltarX"));
        assertTrue(world.player.chat.contains("[???] The stone remembers your steps. The next page is here: X 9 / Y 31 / Z 9"));
    }

    private static void next(TestWorld world) {
        // Zeroing the world's next-site attempt makes the next site due, and the 40 ticks give the
        // tick time to place it.
        world.data().putLong("WhisperingDepthsNextStorySiteAttempt", 0L);
        world.tick(40);
    }

    private static BlockPos site(TestWorld world, String prefix, String told) {
        StoryWorldData data = world.data();
        // Flag names differ by prefix: WhisperingDepthsHunterNameSite adds Found, giving
        // WhisperingDepthsHunterNameSiteFound, while WhisperingDepthsAltar adds SiteFound, giving
        // WhisperingDepthsAltarSiteFound.
        assertTrue(data.getBoolean(prefix + (prefix.endsWith("Site") ? "Found" : "SiteFound")));
        BlockPos pos = new BlockPos(data.getSiteX(prefix), data.getSiteY(prefix), data.getSiteZ(prefix));
        // Only X is compared with the player's copy of the site.
        assertEquals(pos.m_123341_(), world.player.getPersistentData().m_128451_(prefix + "X"));
        assertTrue(world.player.chat.contains("[???] " + told + " X " + pos.m_123341_() + " / Y " + pos.m_123342_() + " / Z " + pos.m_123343_()), world.player.chat.toString());
        return pos;
    }

    private static String item(TestWorld world, BlockPos container, int slot) {
        // The cast is unchecked, so a missing or non-container block entity fails the test with an
        // exception rather than an assertion message.
        return ((BaseContainerBlockEntity) world.level.m_7702_(container)).getItem(slot).toString();
    }
}
