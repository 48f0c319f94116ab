// The start: does the host's part and no more. Loads Whispering Depths through the stand-in loader as a client, builds a
// small world (ground, trees, a cave below), puts a player in it at night, ticks the server and prints what the player
// sees and hears, the story sites placed, a note read, and one frame of a Watcher as its renderer drew it.
package com.sydelor.whisperingdepths.example;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.event.StorySiteEvents;
import com.sydelor.whisperingdepths.registry.ModItems;
import com.sydelor.whisperingdepths.story.StoryWorldData;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public final class WhisperingDepthsExample {
    /**
     * report checks the tags in this order, so sites placed in the same tick are printed in this
     * order.
     */
    private static final List<String> SITES = List.of(StorySiteEvents.CAMP_COORD_TAG, StorySiteEvents.ALTAR_COORD_TAG,
            StorySiteEvents.HUNTER_COORD_TAG, StorySiteEvents.MINER_COORD_TAG, StorySiteEvents.FIRST_COORD_TAG);

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    /**
     * Watchers in range at the last report; the set is replaced whole each time, so appearances
     * and vanishings can be found by comparing it with the new set.
     */
    private final Set<WatcherEntity> watchers = new HashSet<>();
    private final Set<String> sites = new HashSet<>();
    /**
     * Counts of chat lines, sounds and books already printed; report prints only the entries past
     * these counts, which relies on those lists only ever growing.
     */
    private int chatSeen;
    private int soundsSeen;
    private int booksSeen;

    /**
     * The ground exists before the player is added; 0.5, 65, 0.5 stands the player at the centre
     * of block 0, 0, on the grass at Y 64.
     */
    private WhisperingDepthsExample(MinecraftServer server) {
        this.server = server;
        this.level = server.m_129880_(Level.f_46428_);
        buildWorld(level);
        // 14000 lies in the 13000 to 22999 window that Level counts as night.
        level.setDayTime(14000L);
        this.player = new ServerPlayer(level);
        player.m_7678_(0.5D, 65.0D, 0.5D, 0.0F, 0.0F);
        level.m_7967_(player);
    }

    public static void main(String[] args) throws Exception {
        ModLoader loader = ModLoader.load(Dist.CLIENT);
        WhisperingDepthsExample example = new WhisperingDepthsExample(new MinecraftServer(Files.createTempDirectory("whispering_depths"), 2026L));
        example.say("the player stands in the open at night, at " + example.player.m_20183_());
        // Wait up to 200 ticks for a Watcher; the second condition is never true, so that call
        // just runs 100 more ticks.
        example.tickUntil(() -> !example.watchers.isEmpty(), 200);
        example.tickUntil(() -> false, 100);

        // If no Watcher came within those 200 ticks, the set is empty here and next() throws.
        WatcherEntity watcher = example.watchers.iterator().next();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Sky light goes in bits 20 and up: open sky gives 15 << 20 = 15728640, and a block with a
        // collision shape overhead gives 0.
        loader.entityRenderDispatcher.render(watcher, 0.0F, new PoseStack(), buffers, example.level.m_45517_(LightLayer.SKY, watcher.m_20183_()) << 20);
        example.say("the client draws the Watcher:\n        " + String.join("\n        ", buffers.drawn));

        example.walkTo(watcher);
        // Ends once report drops the Watcher, whether it is gone or out of range, or after 20
        // ticks.
        example.tickUntil(() -> !example.watchers.contains(watcher), 20);
        example.pickUpNote();
        // The next two waits allow 5 ticks for a book to open and 5 more for the note to be back
        // in the main hand.
        example.player.useItem(InteractionHand.MAIN_HAND);
        example.tickUntil(() -> !example.player.books.isEmpty(), 5);
        example.tickUntil(() -> example.player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(ModItems.MOLDY_NOTE.get()), 5);
        example.say("the note is back in the player's hand");
        example.tickUntil(() -> example.watchers.size() > 0, 6000);
        example.tickUntil(() -> false, 200);
    }

    // Ground at Y 64, four trees around the start, and a cave (floor Y 30, ceiling Y 37) below.
    public static void buildWorld(Level level) {
        // Grass covers 121 by 121 blocks; the inner 81 by 81 also gets the cave floor and ceiling.
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                level.m_7731_(new BlockPos(x, 64, z), Blocks.GRASS_BLOCK.m_49966_(), 3);
                if (Math.abs(x) <= 40 && Math.abs(z) <= 40) {
                    level.m_7731_(new BlockPos(x, 30, z), Blocks.STONE.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, 37, z), Blocks.STONE.m_49966_(), 3);
                }
            }
        }
        // Leaves fill Y 68 to 71 around each trunk first; then logs at Y 65 to 70 replace the
        // leaves in the trunk column.
        for (int[] tree : new int[][] {{24, 2}, {-3, 23}, {-24, -4}, {5, -22}}) {
            BlockPos trunk = new BlockPos(tree[0], 65, tree[1]);
            for (BlockPos pos : BlockPos.m_121940_(trunk.m_7918_(-2, 3, -2), trunk.m_7918_(2, 6, 2))) {
                level.m_7731_(pos, Blocks.OAK_LEAVES.m_49966_(), 3);
            }
            for (int y = 0; y < 6; y++) {
                level.m_7731_(trunk.m_6630_(y), Blocks.f_49999_.m_49966_(), 3);
            }
        }
    }

    /**
     * done is checked before each tick, so a condition that is already true runs no ticks; report
     * runs after every tick, so each event is stamped with its own tick.
     */
    private void tickUntil(java.util.function.BooleanSupplier done, int maxTicks) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            server.tick();
            report();
        }
    }

    private void walkTo(WatcherEntity watcher) {
        // Five blocks along +X, at the height of the no-leaves heightmap (65 on open grass); yaw
        // 90 gives a view vector of -1, 0, 0, which points back toward the Watcher.
        int x = watcher.m_146903_() + 5;
        int z = watcher.m_146907_();
        player.m_7678_(x + 0.5D, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5D, 90.0F, 0.0F);
        say("the player walks up to the Watcher, to " + player.m_20183_());
    }

    private void pickUpNote() {
        // Discarding the found item entity takes it out of the world, and its own stack goes into
        // the hand.
        ItemEntity dropped = level.entities().stream().filter(e -> e instanceof ItemEntity item && item.getItem().m_150930_(ModItems.MOLDY_NOTE.get()))
                .map(ItemEntity.class::cast).findFirst().orElse(null);
        if (dropped != null) {
            dropped.m_146870_();
            say("the player picks up what the Watcher dropped: " + dropped.getItem());
        } else {
            say("the Watcher dropped nothing this time (a one in four chance); the player takes a moldy note from the creative tab");
        }
        player.m_21008_(InteractionHand.MAIN_HAND, dropped != null ? dropped.getItem() : new ItemStack(ModItems.MOLDY_NOTE.get()));
        say("the player reads the " + player.m_21120_(InteractionHand.MAIN_HAND));
    }

    private void report() {
        // Prints the entries added since the last call, then moves each count up to its list's
        // size.
        player.chat.subList(chatSeen, player.chat.size()).forEach(line -> say("chat: " + line));
        chatSeen = player.chat.size();
        level.sounds.subList(soundsSeen, level.sounds.size()).forEach(s -> say("sound: " + s.event() + " at " + s.pos() + ", volume " + s.volume()));
        soundsSeen = level.sounds.size();
        player.books.subList(booksSeen, player.books.size()).forEach(text -> say("book opened:\n        " + text.replace("\n", "\n        ")));
        booksSeen = player.books.size();

        Set<WatcherEntity> now = new HashSet<>(level.m_45976_(WatcherEntity.class, player.m_20191_().m_82400_(128.0D)));
        now.stream().filter(w -> !watchers.contains(w)).forEach(w -> say("a Watcher appears (" + kind(w) + ") at " + w.m_20183_()
                + ", " + Math.round(Math.sqrt(w.m_20280_(player))) + " blocks away"));
        watchers.stream().filter(w -> !now.contains(w)).forEach(w -> say("the Watcher at " + w.m_20183_() + " vanishes"));
        watchers.clear();
        watchers.addAll(now);

        StoryWorldData data = StoryWorldData.get(level);
        for (String site : SITES) {
            // sites.add is false for a tag already printed, so each site prints only once.
            if (data.hasSite(site) && sites.add(site)) {
                BlockState ground = level.m_8055_(new BlockPos(data.getSiteX(site), data.getSiteY(site) - 1, data.getSiteZ(site)));
                say("story site " + site + " placed at X " + data.getSiteX(site) + " / Y " + data.getSiteY(site) + " / Z " + data.getSiteZ(site) + " (on " + ground + ")");
            }
        }
    }

    private static String kind(WatcherEntity watcher) {
        // Flags are tested in this order, so a Watcher with several flags gets the first that
        // matches.
        if (watcher.isNightHuntAppearance()) {
            return "night hunt";
        }
        if (watcher.isThreatAppearance()) {
            return "threat";
        }
        return watcher.isTreeStalkerAppearance() ? "behind a tree" : watcher.isStalkerAppearance() ? "stalker" : "creature";
    }

    private void say(String text) {
        // The game time, padded to five places, prefixes each line.
        System.out.printf("[tick %5d] %s%n", level.m_46467_(), text);
    }
}
