/*
 * Turns a story note into a readable book on the server. Using it unlocks the note's story stage
 * for the player, swaps a generated written book into the hand so it opens, and then puts the note
 * back. Each instance holds one stage number and one translation-key prefix from its constructor.
 * The stage picks both the progress step and the story site the hint points to. Stage 3 also asks
 * StorySiteEvents to prepare the hunter cache for that player.
 */
package com.sydelor.whisperingdepths.item;

import com.sydelor.whisperingdepths.event.StorySiteEvents;
import com.sydelor.whisperingdepths.story.StoryProgress;
import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class StoryNoteItem extends Item {
    /**
     * Passed to StoryProgress.unlockStage and switched on in getNextHint; values 1 to 7 have
     * hints, and any other value gives an empty hint string.
     */
    private final int storyStage;
    /**
     * Base for four translation keys, with suffixes .1 to .4 appended in createPage.
     */
    private final String textKeyPrefix;

    public StoryNoteItem(Properties properties, int storyStage, String textKeyPrefix) {
        super(properties);
        this.storyStage = storyStage;
        this.textKeyPrefix = textKeyPrefix;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        ServerPlayer serverPlayer = (ServerPlayer) player;
        // When this is false, the progress chat message below is skipped.
        boolean increased = StoryProgress.unlockStage(serverPlayer, storyStage);
        // Runs on every use of a stage-3 note, whether or not the stage was newly unlocked.
        if (storyStage == 3) {
            StorySiteEvents.ensureHunterCacheFor(serverPlayer);
        }

        // Copied before the hand slot is replaced, so the note can still be restored after the
        // book takes its place.
        ItemStack originalStack = stack.m_41777_();
        ItemStack book = createReadableBook(serverPlayer);
        // Swap in a written book to open the reading screen, then put the note back on the next tick.
        serverPlayer.m_20194_().execute(() -> {
            serverPlayer.m_21008_(hand, book);
            serverPlayer.m_6986_(book, hand);
            serverPlayer.m_20194_().execute(() -> {
                // Restores the note only if the hand still holds an Items.f_42615_ stack; if
                // something else is there by then, it is left alone.
                if (serverPlayer.m_21120_(hand).m_150930_(Items.f_42615_)) {
                    serverPlayer.m_21008_(hand, originalStack);
                }
            });
        });
        if (increased) {
            serverPlayer.m_5661_(Component.m_237115_("message.whispering_depths.story_progress").m_130940_(ChatFormatting.DARK_GRAY), false);
        }

        // Returns the stack as it is now; the book swap happens later through the queued tasks,
        // not through this result.
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.whispering_depths.story_note").m_130940_(ChatFormatting.DARK_GRAY));
    }

    private ItemStack createReadableBook(ServerPlayer player) {
        // Built fresh on each use, so the hint reflects the site data at that moment.
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "???");
        tag.m_128359_("author", "???");

        ListTag pages = new ListTag();
        // The page is stored as JSON text from Component.Serializer inside a string tag; only this
        // one page is written.
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(createPage(player))));
        tag.m_128365_("pages", pages);
        return book;
    }

    private Component createPage(ServerPlayer player) {
        Component page = Component.m_237119_();
        // Joins keys prefix.1 to prefix.4 with blank lines between them but not after the last;
        // for example, prefix note.whispering_depths.moldy_note gives keys
        // note.whispering_depths.moldy_note.1 to note.whispering_depths.moldy_note.4.
        for (int i = 1; i <= 4; i++) {
            page = page.m_6881_().m_7220_(Component.m_237115_(textKeyPrefix + "." + i).m_130940_(ChatFormatting.DARK_GRAY));
            if (i < 4) {
                page = page.m_6881_().m_7220_(Component.m_237113_("\n\n"));
            }
        }
        // Adds one more blank line and then the gray hint; for stages outside 1 to 7 the hint is
        // empty, so the page ends in a bare gap.
        return page.m_6881_().m_7220_(Component.m_237113_("\n\n"))
                .m_7220_(Component.m_237113_(getNextHint(player)).m_130940_(ChatFormatting.GRAY));
    }

    private String getNextHint(ServerPlayer player) {
        // Stages 3 and 4 both point at the hunter site; stage 7 has no site and always returns its
        // fixed text.
        return switch (storyStage) {
            case 1 -> siteHint(player, StorySiteEvents.CAMP_COORD_TAG, "Hint: find the dead campfire.");
            case 2 -> siteHint(player, StorySiteEvents.ALTAR_COORD_TAG, "Hint: go below Y 42 and listen for stone.");
            case 3 -> siteHint(player, StorySiteEvents.HUNTER_COORD_TAG, "Hint: return to the surface. Search for the hunter's cache.");
            case 4 -> siteHint(player, StorySiteEvents.HUNTER_COORD_TAG, "Hint: search the night for the hunter's cache.");
            case 5 -> siteHint(player, StorySiteEvents.MINER_COORD_TAG, "Hint: go below Y 38. Find the sealed door.");
            case 6 -> siteHint(player, StorySiteEvents.FIRST_COORD_TAG, "Hint: go below Y 32. Find the counting room.");
            case 7 -> "Hint: the final choice is not ready yet.";
            default -> "";
        };
    }

    private String siteHint(ServerPlayer player, String siteKey, String fallback) {
        // Shared world data takes precedence over the player's own saved coordinates; the fallback
        // text is used only when neither has the site.
        StoryWorldData data = StoryWorldData.get(player.m_9236_());
        if (data.hasSite(siteKey)) {
            return "Coordinates: X " + data.getSiteX(siteKey) + " / Y " + data.getSiteY(siteKey) + " / Z " + data.getSiteZ(siteKey);
        }

        CompoundTag tag = player.getPersistentData();
        // Only the X key is checked; Y and Z are then read from siteKey plus Y and siteKey plus Z.
        if (tag.m_128441_(siteKey + "X")) {
            return "Coordinates: X " + tag.m_128451_(siteKey + "X") + " / Y " + tag.m_128451_(siteKey + "Y") + " / Z " + tag.m_128451_(siteKey + "Z");
        }
        return fallback;
    }
}
