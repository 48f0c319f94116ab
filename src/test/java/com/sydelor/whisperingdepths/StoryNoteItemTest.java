/*
 * Checks the readable story items. Using the moldy note raises the stage to at least 1 and sends
 * the progress notice once. A tick later it opens a page built from four translated lines and a
 * hint, with another item in the hand while the page is shown and the note back one tick after. A
 * later read adds the camp's coordinates, and a read at a higher stage neither lowers the stage
 * nor repeats the notice. The burned page places the hunter's cache chest at once.
 */
package com.sydelor.whisperingdepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydelor.whisperingdepths.registry.ModItems;
import com.sydelor.whisperingdepths.story.StoryProgress;
import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoryNoteItemTest {
    private static final String PROGRESS = "Something noticed that you read this.";

    @TempDir
    Path dir;

    @Test
    void readingANoteRaisesTheStageOnlyUpwardsAndOpensItsPage() {
        TestWorld world = new TestWorld(dir, false);
        world.hold(ModItems.MOLDY_NOTE.get(), 1);
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, StoryProgress.getStage(world.player));
        assertEquals(List.of(PROGRESS), world.player.chat);
        world.tick(1);
        // One tick after use the hand holds Items.f_42615_ in place of the note; one more tick
        // brings the note back.
        assertTrue(world.hand().m_150930_(Items.f_42615_));
        List<String> lines = new ArrayList<>();
        for (int line = 1; line <= 4; line++) {
            lines.add(Language.getInstance().getOrDefault("note.whispering_depths.moldy_note." + line));
        }
        lines.add("Hint: find the dead campfire.");
        assertEquals(List.of(String.join("\n\n", lines)), world.player.books);
        world.tick(1);
        assertTrue(world.hand().m_150930_(ModItems.MOLDY_NOTE.get()));

        // This makes 40 ticks in total, after which the camp exists in the world data, so the
        // second page ends with its coordinates.
        world.tick(38);
        StoryWorldData data = world.data();
        world.player.useItem(InteractionHand.MAIN_HAND);
        world.tick(2);
        assertTrue(world.player.books.get(1).endsWith("Coordinates: X " + data.getSiteX("WhisperingDepthsCamp")
                + " / Y " + data.getSiteY("WhisperingDepthsCamp") + " / Z " + data.getSiteZ("WhisperingDepthsCamp")));
        // Stage 5 is set before a stage-1 note is read: the stage stays 5, and the notice count
        // stays 1 because the stage did not rise.
        world.stage(5);
        world.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(5, StoryProgress.getStage(world.player));
        assertEquals(1, world.player.chat.stream().filter(PROGRESS::equals).count());

        List<Component> tooltip = new ArrayList<>();
        ModItems.MOLDY_NOTE.get().m_7373_(world.hand(), world.level, tooltip, TooltipFlag.Default.NORMAL);
        assertEquals("Right-click to read.", tooltip.get(0).getString());
    }

    @Test
    void theBurnedPagePlacesTheHuntersCacheAtOnce() {
        TestWorld world = new TestWorld(dir, false);
        world.hold(ModItems.BURNED_PAGE.get(), 1);
        world.player.useItem(InteractionHand.MAIN_HAND);
        StoryWorldData data = world.data();
        BlockPos cache = new BlockPos(data.getSiteX("WhisperingDepthsHunterNameSite"), data.getSiteY("WhisperingDepthsHunterNameSite"),
                data.getSiteZ("WhisperingDepthsHunterNameSite"));
        assertTrue(data.getBoolean("WhisperingDepthsHunterNameSiteFound"));
        // The cache chest is found from the site through m_122020_(2), with the hunter's name in
        // slot 13.
        assertEquals("1 whispering_depths:hunter_name", ((ChestBlockEntity) world.level.m_7702_(cache.m_122020_(2))).getItem(13).toString());
        world.tick(2);
        assertTrue(world.player.books.get(0).endsWith("Coordinates: X " + cache.m_123341_() + " / Y " + cache.m_123342_() + " / Z " + cache.m_123343_()));
    }
}
