/*
 * Checks the exile candle item in a daytime TestWorld. Using it removes the Watchers near the
 * player, stalkers included, and sends a chat line. Outside creative mode it spends one candle,
 * and it starts a cooldown whose length depends on whether anything was removed. The second test
 * covers the empty case: only a whisper sound plays, no candle is spent, the cooldown is shorter,
 * and the tooltip's first line is checked.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.registry.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExileCandleItemTest {
    @TempDir
    Path dir;

    @Test
    void theCandleExilesEveryWatcherWithin24BlocksAndIsSpentUnlessCreative() {
        TestWorld world = new TestWorld(dir, false);
        // The player stands at x 0.5, so these Watchers are 10, 21 and 40 blocks away; only the
        // last lies outside the 24-block reach.
        WatcherEntity creature = world.watcher(10.5D, 65.0D, 0.5D);
        WatcherEntity stalker = world.watcher(-20.5D, 65.0D, 0.5D);
        stalker.setStalkerAppearance(1000);
        WatcherEntity far = world.watcher(40.5D, 65.0D, 0.5D);
        world.hold(ModItems.EXILE_CANDLE.get(), 2);
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(creature.isRemoved() && stalker.isRemoved());
        assertFalse(far.isRemoved());
        assertEquals(1, world.hand().getCount());
        assertEquals(List.of("The flame bends. Whatever watched you is gone, for now."), world.player.chat);
        // Still cooling down after 159 ticks and free one tick later, so the cooldown after an
        // exile lasts exactly 160 ticks, or 8 seconds.
        world.tick(159);
        assertTrue(world.player.m_36335_().isOnCooldown(ModItems.EXILE_CANDLE.get()));
        world.tick(1);
        assertFalse(world.player.m_36335_().isOnCooldown(ModItems.EXILE_CANDLE.get()));

        world.player.setGameMode(GameType.CREATIVE);
        world.watcher(5.5D, 65.0D, 0.5D);
        // In creative mode the new Watcher 5 blocks away is removed as well, leaving only the far
        // one, and the stack stays at 1.
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(world.watchers().stream().allMatch(watcher -> watcher == far));
        assertEquals(1, world.hand().getCount());
    }

    @Test
    void withNoWatcherNearTheCandleOnlyWhispersAndCoolsDownBriefly() {
        TestWorld world = new TestWorld(dir, false);
        world.hold(ModItems.EXILE_CANDLE.get(), 2);
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(2, world.hand().getCount());
        assertEquals(List.of("The flame finds nothing to send away."), world.player.chat);
        assertEquals(List.of("whispering_depths:whisper"), world.sounds());
        // With nothing exiled the cooldown ends after 40 ticks instead of 160.
        world.tick(39);
        assertTrue(world.player.m_36335_().isOnCooldown(ModItems.EXILE_CANDLE.get()));
        world.tick(1);
        assertFalse(world.player.m_36335_().isOnCooldown(ModItems.EXILE_CANDLE.get()));

        List<Component> tooltip = new ArrayList<>();
        ModItems.EXILE_CANDLE.get().m_7373_(world.hand(), world.level, tooltip, TooltipFlag.Default.NORMAL);
        assertEquals("Light it where the Watcher stands.", tooltip.get(0).getString());
    }
}
