/*
 * Drives the server tick that spawns Watchers around the player and checks what it produces: the
 * chat line, the kind of apparition, and the next-attempt ticks stored under several tags in the
 * player's persistent data. The outcome changes with night on the surface, the story stage, a
 * stalker already nearby, a world with no ground, the nether, and depth below Y 45. Because the
 * kind of Watcher is random, spawnUntil repeats attempts until the wanted kind appears, and
 * assertScheduled accepts a window of delays rather than one value.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.example.WhisperingDepthsExample;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NightWatcherEventsTest {
    /**
     * Player-data tags holding the tick of the next surface and cave spawn attempts; the tests
     * read them back or reset them.
     */
    private static final String NEXT_ATTEMPT = "WhisperingDepthsNextWatcherAttempt";
    private static final String NEXT_CAVE_ATTEMPT = "WhisperingDepthsNextCaveWatcherAttempt";

    @TempDir
    Path dir;

    @Test
    void atNightAnApparitionAppearsWithItsLineAndTheNextIsScheduled() {
        TestWorld world = new TestWorld(dir, true);
        world.tick(1);
        assertEquals(1, world.watchers().size());
        assertTrue(world.watchers().get(0).isStalkerAppearance());
        assertTrue(List.of("[???] I see you...", "[???] Behind the bark.").contains(world.player.chat.get(0)));
        // A first attempt at night schedules the next one 160 to 300 seconds ahead.
        assertScheduled(world, NEXT_ATTEMPT, 160, 300);
    }

    @Test
    void noneAppearsByDayOrOutsideTheOverworld() {
        TestWorld world = new TestWorld(dir, false);
        ServerLevel nether = world.server.m_129880_(Level.NETHER);
        WhisperingDepthsExample.buildWorld(nether);
        // The nether gets night and its own player, so only the dimension can keep a Watcher away
        // there, while the overworld stays in daytime.
        nether.setDayTime(14000L);
        TestWorld.join(nether, 0.5D, 65.0D, 0.5D);
        world.tick(5);
        assertTrue(world.watchers().isEmpty());
        assertTrue(nether.entities().stream().noneMatch(WatcherEntity.class::isInstance));
    }

    @Test
    void theStageDecidesTheLineTheNightHuntAndTheSchedule() {
        TestWorld world = new TestWorld(dir, true);
        world.stage(1);
        world.tick(1);
        assertTrue(List.of("[???] You heard it too.", "[???] Behind the bark.").contains(world.player.chat.get(0)));
        // At stage 1 a surface sound is also scheduled, 45 to 100 seconds ahead.
        assertScheduled(world, "WhisperingDepthsNextSurfaceSound", 45, 100);

        world.stage(7);
        // At stage 7 the night hunt is one possible outcome, so attempts repeat until it appears;
        // after it, the next attempt comes sooner, 35 to 65 seconds ahead.
        WatcherEntity hunt = spawnUntil(world, NEXT_ATTEMPT, WatcherEntity::isNightHuntAppearance);
        assertEquals("[???] Do not look away.", world.player.chat.get(world.player.chat.size() - 1));
        assertTrue(hunt.isThreatAppearance());
        assertScheduled(world, NEXT_ATTEMPT, 35, 65);
    }

    @Test
    void aStalkerNearbyOrNoPlaceToStandPutsTheNextAttemptOff() {
        TestWorld world = new TestWorld(dir, true);
        world.watcher(20.5D, 65.0D, 0.5D).setStalkerAppearance(4000);
        world.tick(1);
        assertEquals(1, world.watchers().size());
        // The stalker 20 blocks away keeps a second Watcher from appearing and pushes the attempt
        // 60 to 120 seconds out; with no ground to stand on, the retry comes after only 10 to 25
        // seconds.
        assertScheduled(world, NEXT_ATTEMPT, 60, 120);

        // A subdirectory of the temp dir keeps the second server's save apart from the first.
        TestWorld empty = new TestWorld(dir.resolve("empty"), true, false);
        empty.tick(1);
        assertTrue(empty.watchers().isEmpty());
        assertScheduled(empty, NEXT_ATTEMPT, 10, 25);
    }

    @Test
    void belowY45TheCavePhaseBringsUneaseAndCaveWatchersThenThreats() {
        TestWorld world = new TestWorld(dir, false);
        world.stage(2);
        world.moveTo(0.5D, 31.0D, 0.5D);
        world.tick(1);
        WatcherEntity watcher = world.watchers().get(0);
        assertFalse(watcher.isThreatAppearance());
        // Zero sky light at the Watcher's block shows it was placed inside the cave, not on the
        // surface above it.
        assertEquals(0, world.level.m_45517_(LightLayer.SKY, watcher.m_20183_()));
        assertTrue(world.player.chat.contains("[???] Too deep."));
        assertTrue(world.sounds().contains("whispering_depths:watcher_idle_in_cave_eho"));
        assertScheduled(world, "WhisperingDepthsNextCaveSound", 35, 80);
        assertScheduled(world, NEXT_CAVE_ATTEMPT, 140, 260);

        world.stage(3);
        spawnUntil(world, NEXT_CAVE_ATTEMPT, WatcherEntity::isThreatAppearance);
        assertEquals("[???] Run.", world.player.chat.get(world.player.chat.size() - 1));
    }

    private static WatcherEntity spawnUntil(TestWorld world, String attemptTag, Predicate<WatcherEntity> wanted) {
        // Up to 100 tries. Each try calls m_146870_ on every current Watcher and sets the attempt
        // tag to 0, so the next tick makes a fresh attempt, then ticks once.
        for (int attempt = 0; attempt < 100; attempt++) {
            world.watchers().forEach(WatcherEntity::m_146870_);
            world.player.getPersistentData().m_128356_(attemptTag, 0L);
            world.tick(1);
            if (world.watchers().stream().anyMatch(wanted)) {
                return world.watchers().stream().filter(wanted).findFirst().orElseThrow();
            }
        }
        throw new AssertionError("never appeared");
    }

    private static void assertScheduled(TestWorld world, String tag, int minSeconds, int maxSeconds) {
        // The tag holds a tick, and the level's current time is subtracted to get the delay;
        // minSeconds 160 and maxSeconds 300 accept 3200 to 6000 ticks.
        long delay = world.player.getPersistentData().m_128454_(tag) - world.level.m_46467_();
        assertTrue(delay >= minSeconds * 20L && delay <= maxSeconds * 20L, tag + " in " + delay);
    }
}
