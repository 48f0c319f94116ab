/*
 * Checks the Watcher entity in daytime worlds: its type size and category, attributes, goal counts
 * and spawn egg, which damage it ignores, and its ambient sound above and below Y 45. It also
 * tests the three kinds set through setStalkerAppearance, setThreatAppearance and
 * setNightHuntAppearance. Each kind takes a tick count, and the tests step ticks one at a time to
 * pin when a stalker vanishes, a threat wakes, and a night hunt starts or gives up. Stalkers hold
 * still and vanish when hit or approached, threats strike once, and night hunts chase, break
 * blocks only with mob griefing on, and vanish after three hits.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.registry.ModEntities;
import com.sydelor.whisperingdepths.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatcherEntityTest {
    @TempDir
    Path dir;

    @Test
    void theWatcherIsAMonsterWithItsAttributesGoalsAndSpawnEgg() {
        TestWorld world = new TestWorld(dir, false);
        EntityType<WatcherEntity> type = ModEntities.WATCHER.get();
        assertEquals(List.of(0.8F, 2.9F, MobCategory.MONSTER), List.of(type.getWidth(), type.getHeight(), type.getCategory()));
        WatcherEntity watcher = world.watcher(10.5D, 65.0D, 0.5D);
        assertEquals(List.of(180.0D, 0.23D, 8.0D, 42.0D, 0.35D), List.of(watcher.getAttributeValue(Attributes.f_22276_),
                watcher.getAttributeValue(Attributes.f_22279_), watcher.getAttributeValue(Attributes.f_22281_),
                watcher.getAttributeValue(Attributes.f_22277_), watcher.getAttributeValue(Attributes.f_22278_)));
        // Health starts at the full 180 that the first attribute in the list gives.
        assertEquals(180.0F, watcher.getHealth());
        assertEquals(5, watcher.f_21345_.getAvailableGoals().size());
        assertEquals(2, watcher.f_21346_.getAvailableGoals().size());
        // getType(null) must still return the Watcher type, so the egg answers without a stack.
        assertSame(type, ((ForgeSpawnEggItem) ModItems.WATCHER_SPAWN_EGG.get()).getType(null));
    }

    @Test
    void wallsAndCactiDoNotHurtItAndAnApparitionVanishesWhenHit() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity watcher = world.watcher(10.5D, 65.0D, 0.5D);
        // The two sources named in the test are refused and leave health alone, while a mob attack
        // of 5 takes it from 180 to 175.
        assertFalse(watcher.m_6469_(DamageSource.f_19310_, 5.0F));
        assertFalse(watcher.m_6469_(DamageSource.f_19314_, 5.0F));
        assertTrue(watcher.m_6469_(DamageSource.mobAttack(), 5.0F));
        assertEquals(175.0F, watcher.getHealth());

        WatcherEntity stalker = world.watcher(-10.5D, 65.0D, 0.5D);
        stalker.setStalkerAppearance(400);
        // A stalker refuses the hit but is removed and plays the vanish sound instead.
        assertFalse(stalker.m_6469_(DamageSource.mobAttack(), 5.0F));
        assertTrue(stalker.isRemoved());
        assertTrue(world.sounds().contains("whispering_depths:watcher_vanish"));
    }

    @Test
    void itsAmbientSoundEchoesBelowY45() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity inCave = world.watcher(5.5D, 31.0D, 0.5D);
        WatcherEntity outside = world.watcher(5.5D, 65.0D, 0.5D);
        // Within 260 ticks each Watcher plays exactly one ambient sound: the echo variant at Y 31
        // and the plain one at Y 65.
        world.tick(260);
        assertEquals(List.of("whispering_depths:watcher_idle_in_cave_eho"), soundsAt(world, inCave.m_20183_()));
        assertEquals(List.of("whispering_depths:watcher_idle"), soundsAt(world, outside.m_20183_()));
    }

    @Test
    void aStalkerStandsStillAndVanishesWhenApproachedOrWhenItsTimeEnds() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity near = world.watcher(12.5D, 65.0D, 0.5D);
        near.setStalkerAppearance(400);
        // It is given a movement of 0.3, 0, 0.3, which reads back as 0 one tick later, and its
        // attack leaves the player at 20 health.
        near.m_20334_(0.3D, 0.0D, 0.3D);
        WatcherEntity brief = world.watcher(-20.5D, 65.0D, 0.5D);
        // With 5 ticks, this stalker is gone after 6 ticks in total, while the near one, given
        // 400, stays.
        brief.setStalkerAppearance(5);
        world.tick(1);
        assertEquals(0.0D, near.m_20184_().m_165925_());
        assertFalse(near.m_7327_(world.player));
        assertEquals(20.0F, world.player.getHealth());
        world.tick(5);
        assertTrue(brief.isRemoved());
        assertFalse(near.isRemoved());
        // Moving the player to x 5.5 brings it within 7 blocks of the near stalker, which was 12
        // blocks away, and it vanishes on the next tick.
        world.moveTo(5.5D, 65.0D, 0.5D);
        world.tick(1);
        assertTrue(near.isRemoved());
    }

    @Test
    void aVanishingStalkerLeavesTheMoldyNoteOnlyAtStageZero() {
        TestWorld world = new TestWorld(dir, false);
        // Twelve stalkers are hit at each stage. Notes are counted over the whole level, so the
        // stage-1 count includes stage 0's notes, and equal counts mean stage 1 dropped none.
        int[] notes = new int[2];
        for (int stage = 0; stage < 2; stage++) {
            world.stage(stage);
            for (int i = 0; i < 12; i++) {
                world.watcher(10.5D, 65.0D, i).setStalkerAppearance(400);
            }
            world.watchers().forEach(watcher -> watcher.m_6469_(DamageSource.mobAttack(), 1.0F));
            notes[stage] = (int) world.level.entities().stream()
                    .filter(e -> e instanceof ItemEntity item && item.getItem().m_150930_(ModItems.MOLDY_NOTE.get())).count();
        }
        assertTrue(notes[0] > 0);
        assertEquals(notes[0], notes[1]);
    }

    @Test
    void aThreatWakesAfterItsDelayStrikesOnceAndVanishes() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity threat = world.watcher(10.5D, 65.0D, 0.5D);
        // With 40 as the second value, the threat has no target after 39 ticks and targets the
        // player at 40.
        threat.setThreatAppearance(400, 40);
        world.tick(39);
        assertNull(threat.getTarget());
        world.tick(1);
        assertSame(world.player, threat.getTarget());
        // One strike takes the player from 20 to 12 health, and the threat is removed right after.
        assertTrue(threat.m_7327_(world.player));
        assertEquals(12.0F, world.player.getHealth());
        assertTrue(threat.isRemoved());
    }

    @Test
    void aNightHuntChasesAfter45TicksOfBeingWatchedOrAtOnceWhenApproached() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity watched = world.watcher(12.5D, 65.0D, 0.5D);
        watched.setNightHuntAppearance(600);
        // Watched from 12 blocks away, the hunt waits 45 ticks before targeting: no target after
        // 44, the player after 45.
        world.player.lookAt(watched);
        world.tick(44);
        assertNull(watched.getTarget());
        world.tick(1);
        assertSame(world.player, watched.getTarget());

        // Six blocks from the player is close enough for it to target on the first tick.
        WatcherEntity approached = world.watcher(-5.5D, 65.0D, 0.5D);
        approached.setNightHuntAppearance(600);
        world.tick(1);
        assertSame(world.player, approached.getTarget());
    }

    @Test
    void aNightHuntVanishesAfterThreeHitsAndAFailedChaseEndsInNotYet() {
        TestWorld world = new TestWorld(dir, false);
        WatcherEntity hunter = world.watcher(5.5D, 65.0D, 0.5D);
        hunter.setNightHuntAppearance(600);
        WatcherEntity failed = world.watcher(-5.5D, 65.0D, 0.5D);
        failed.setNightHuntAppearance(600);
        // After one tick, hits are dealt directly through m_7327_; the hunter is still present
        // after two and removed on the third.
        world.tick(1);
        hunter.m_7327_(world.player);
        hunter.m_7327_(world.player);
        assertFalse(hunter.isRemoved());
        hunter.m_7327_(world.player);
        assertTrue(hunter.isRemoved());
        // failed lands no hit and is removed at tick 480 in total, before the 600 it was given,
        // and it leaves with the "Not yet." line.
        world.tick(479);
        assertFalse(failed.isRemoved());
        world.tick(1);
        assertTrue(failed.isRemoved());
        assertTrue(world.player.chat.contains("[???] Not yet."));
    }

    @Test
    void aChasingNightHuntBreaksDoorsFastAndStoneSlowlyOnlyWithMobGriefing() {
        TestWorld world = new TestWorld(dir, false);
        BlockPos door = new BlockPos(5, 65, 0);
        world.level.m_7731_(door, Blocks.f_50166_.m_49966_(), 3);
        world.level.m_7731_(door.m_7494_(), Blocks.STONE.m_49966_(), 3);
        world.level.m_7731_(door.m_6630_(2), Blocks.BEDROCK.m_49966_(), 3);
        world.watcher(6.5D, 65.0D, 0.5D).setNightHuntAppearance(600);
        // With mob griefing off for 40 ticks the door holds. Once the rule is on, the door goes
        // within 8 ticks and the stone above it within 36 more, while the bedrock above that
        // stays.
        world.level.m_46469_().getRule(GameRules.f_46132_).set(false, world.server);
        world.tick(40);
        assertFalse(world.level.m_8055_(door).m_60795_());
        world.level.m_46469_().getRule(GameRules.f_46132_).set(true, world.server);
        world.tick(8);
        assertTrue(world.level.m_8055_(door).m_60795_());
        assertFalse(world.level.m_8055_(door.m_7494_()).m_60795_());
        world.tick(36);
        assertTrue(world.level.m_8055_(door.m_7494_()).m_60795_());
        assertFalse(world.level.m_8055_(door.m_6630_(2)).m_60795_());
    }

    /**
     * Keeps only sounds played at exactly pos, so Watchers standing at different blocks can be
     * told apart.
     */
    private static List<String> soundsAt(TestWorld world, BlockPos pos) {
        return world.level.sounds.stream().filter(sound -> sound.pos().equals(pos)).map(sound -> sound.event().toString()).toList();
    }
}
