/*
 * Builds one-off story structures near players and tells them where they are, driven by a
 * server-side player tick that only acts every 40 counter steps. Site state is shared by the whole
 * world: StoryWorldData holds a found flag and coordinates for each site plus one next-attempt
 * counter. Each player's persistent data keeps a copy of the coordinates, and onPlayerClone
 * carries that copy over to the new player entity. Each check first folds player flags and
 * coordinates into the world data, clears world flags whose coordinates are missing, and then
 * tries the sites in story-stage order. The altar skips the shared cooldown, the camp must exist
 * before any later site, and every attempt sets the cooldown. Each site picks random spots around
 * the player, checks the floor and clearance, then builds through set(), which only writes into
 * collision-free positions, and setGround(), which overwrites.
 */
package com.sydelor.whisperingdepths.event;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.registry.ModItems;
import com.sydelor.whisperingdepths.registry.ModSounds;
import com.sydelor.whisperingdepths.story.StoryProgress;
import com.sydelor.whisperingdepths.story.StoryWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = WhisperingDepths.MOD_ID)
public final class StorySiteEvents {
    /**
     * Site flags, looked up in StoryWorldData; the same keys are also read from player persistent
     * data during migration and copied on clone.
     */
    private static final String CAMP_SITE_TAG = "WhisperingDepthsCampSiteFound";
    private static final String ALTAR_SITE_TAG = "WhisperingDepthsAltarSiteFound";
    private static final String HUNTER_NAME_SITE_TAG = "WhisperingDepthsHunterNameSiteFound";
    private static final String MINER_NAME_SITE_TAG = "WhisperingDepthsMinerNameSiteFound";
    private static final String FIRST_NAME_SITE_TAG = "WhisperingDepthsFirstNameSiteFound";
    /**
     * Shared cooldown stored in world data: a counter value before which no camp, hunter, miner or
     * first-name site is attempted by any player.
     */
    private static final String NEXT_SITE_ATTEMPT_TAG = "WhisperingDepthsNextStorySiteAttempt";
    /**
     * Kept only in player data, so each player is told the altar coordinates once even though the
     * altar itself belongs to the world.
     */
    private static final String ALTAR_HINT_ANNOUNCED_TAG = "WhisperingDepthsAltarHintAnnounced";
    /**
     * Coordinate prefixes: X, Y and Z are appended to form three int keys in player data, and
     * StoryWorldData stores sites under the same prefix.
     */
    public static final String CAMP_COORD_TAG = "WhisperingDepthsCamp";
    public static final String ALTAR_COORD_TAG = "WhisperingDepthsAltar";
    public static final String HUNTER_COORD_TAG = "WhisperingDepthsHunterNameSite";
    public static final String MINER_COORD_TAG = "WhisperingDepthsMinerNameSite";
    public static final String FIRST_COORD_TAG = "WhisperingDepthsFirstNameSite";

    private StorySiteEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of a server-side player is handled; the pattern binding supplies the
        // ServerPlayer used below.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = player.m_9236_();
        // Acts only in the level equal to Level.f_46428_, skips players for whom m_5833_ is true,
        // and runs only when m_46467_ is a multiple of 40.
        if (level.m_46472_() != Level.f_46428_ || player.m_5833_() || level.m_46467_() % 40L != 0L) {
            return;
        }

        StoryWorldData worldData = StoryWorldData.get(level);
        // Migration must come before repair: coordinates held by a player can restore a world site
        // that repair would otherwise treat as missing and un-flag.
        migrateOldPlayerSites(player, worldData);
        repairMissingWorldSiteCoordinates(worldData);

        // Stage gates below: camp message at 1, altar at 2, hunter at 3, miner at 5, first-name
        // room at 6; the altar, miner and first-name sites also need the player's y below 42, 38
        // and 32.
        int stage = StoryProgress.getStage(player);
        // The altar already exists, so this player gets its coordinates and one announcement; the
        // player flag stops this from repeating on every check.
        if (stage >= 2 && player.m_146904_() < 42 && worldData.getBoolean(ALTAR_SITE_TAG) && !player.getPersistentData().m_128471_(ALTAR_HINT_ANNOUNCED_TAG)) {
            copySiteToPlayer(player, worldData, ALTAR_COORD_TAG);
            tellSite(player, worldData, ALTAR_COORD_TAG, "The stone remembers your steps. The next page is here:");
            player.getPersistentData().m_128379_(ALTAR_HINT_ANNOUNCED_TAG, true);
        }

        // Runs before the cooldown check, so an eligible player can trigger the altar while
        // NEXT_SITE_ATTEMPT_TAG is still in the future; this branch and the one above exclude each
        // other through the world flag.
        if (stage >= 2 && player.m_146904_() < 42 && !worldData.getBoolean(ALTAR_SITE_TAG) && tryPlaceCaveAltar(level, player, worldData)) {
            worldData.putBoolean(ALTAR_SITE_TAG, true);
            tellSite(player, worldData, ALTAR_COORD_TAG, "The stone remembers your steps. The next page is here:");
            player.getPersistentData().m_128379_(ALTAR_HINT_ANNOUNCED_TAG, true);
            // Returning after each success means at most one site is placed per check.
            scheduleNextAttempt(worldData, level, 240);
            return;
        }

        // The cooldown lives in world data, so one player's attempt delays the attempts of every
        // player.
        if (level.m_46467_() < worldData.getLong(NEXT_SITE_ATTEMPT_TAG)) {
            return;
        }

        // The camp is placed whatever the stage, but its location is only announced from stage 1.
        if (!worldData.getBoolean(CAMP_SITE_TAG)) {
            if (tryPlaceForgottenCamp(level, player, worldData)) {
                worldData.putBoolean(CAMP_SITE_TAG, true);
                if (stage >= 1) {
                    tellSite(player, worldData, CAMP_COORD_TAG, "A dead campfire waits nearby.");
                }
                scheduleNextAttempt(worldData, level, 240);
            } else {
                // A failed camp search waits 5 seconds, stored as 100 counter steps. Because
                // checks only happen on multiples of 40, a failure at 1000 stores 1100; the checks
                // at 1040 and 1080 return early, and the retry runs at 1120.
                scheduleNextAttempt(worldData, level, 5);
            }
            return;
        }

        // Each later site needs its stage, an unset world flag and a successful placement; a
        // failed placement falls through to the next site instead of returning.
        if (stage >= 3 && !worldData.getBoolean(HUNTER_NAME_SITE_TAG) && tryPlaceHunterCache(level, player, worldData)) {
            worldData.putBoolean(HUNTER_NAME_SITE_TAG, true);
            tellSite(player, worldData, HUNTER_COORD_TAG, "One name is still warm.");
            scheduleNextAttempt(worldData, level, 240);
            return;
        }

        if (stage >= 5 && !worldData.getBoolean(MINER_NAME_SITE_TAG) && player.m_146904_() < 38 && tryPlaceMinerSeal(level, player, worldData)) {
            worldData.putBoolean(MINER_NAME_SITE_TAG, true);
            tellSite(player, worldData, MINER_COORD_TAG, "A sealed door waits below.");
            scheduleNextAttempt(worldData, level, 240);
            return;
        }

        if (stage >= 6 && !worldData.getBoolean(FIRST_NAME_SITE_TAG) && player.m_146904_() < 32 && tryPlaceCountingRoom(level, player, worldData)) {
            worldData.putBoolean(FIRST_NAME_SITE_TAG, true);
            tellSite(player, worldData, FIRST_COORD_TAG, "The empty name is near.");
            scheduleNextAttempt(worldData, level, 240);
            return;
        }

        // Reached when every eligible site is flagged, the stages are too low or the searches
        // failed; waits 30 seconds before the next try.
        scheduleNextAttempt(worldData, level, 30);
    }

    /**
     * Places the hunter site on demand, skipping the stage, cooldown and 40-step checks. If it
     * already exists, only the coordinates are copied to the player, and a new placement is not
     * announced here.
     */
    public static void ensureHunterCacheFor(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        if (level.m_46472_() != Level.f_46428_ || player.m_5833_()) {
            return;
        }
        StoryWorldData worldData = StoryWorldData.get(level);
        migrateOldPlayerSites(player, worldData);
        if (worldData.getBoolean(HUNTER_NAME_SITE_TAG)) {
            copySiteToPlayer(player, worldData, HUNTER_COORD_TAG);
            return;
        }
        // On failure nothing is stored and no cooldown is set, so the caller can call again.
        if (tryPlaceHunterCache(level, player, worldData)) {
            worldData.putBoolean(HUNTER_NAME_SITE_TAG, true);
            scheduleNextAttempt(worldData, level, 240);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Moves the site flags, coordinates and cooldown value from the old player entity to its
        // replacement; each key is copied only when present.
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        copyBoolean(oldData, newData, CAMP_SITE_TAG);
        copyBoolean(oldData, newData, ALTAR_SITE_TAG);
        copyBoolean(oldData, newData, HUNTER_NAME_SITE_TAG);
        copyBoolean(oldData, newData, MINER_NAME_SITE_TAG);
        copyBoolean(oldData, newData, FIRST_NAME_SITE_TAG);
        copySite(oldData, newData, CAMP_COORD_TAG);
        copySite(oldData, newData, ALTAR_COORD_TAG);
        copySite(oldData, newData, HUNTER_COORD_TAG);
        copySite(oldData, newData, MINER_COORD_TAG);
        copySite(oldData, newData, FIRST_COORD_TAG);
        if (oldData.m_128441_(NEXT_SITE_ATTEMPT_TAG)) {
            newData.m_128356_(NEXT_SITE_ATTEMPT_TAG, oldData.m_128454_(NEXT_SITE_ATTEMPT_TAG));
        }
    }

    /**
     * Returns false after 128 rejected candidates; the checks only read blocks, so a failed search
     * changes nothing.
     */
    private static boolean tryPlaceForgottenCamp(ServerLevel level, ServerPlayer player, StoryWorldData worldData) {
        for (int attempt = 0; attempt < 128; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 18 + level.f_46441_.m_188503_(24);
            // The candidate lies 18 + m_188503_(24) away at angle m_188500_() × 2π; for example,
            // angle 0 and distance 20 give x + 20, z + 0. Y comes from the
            // MOTION_BLOCKING_NO_LEAVES heightmap of that column.
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos center = new BlockPos(x, y, z);
            // Rejects surfaces more than 18 blocks above or below the player; for example, y 90
            // for a player at y 70.
            if (Math.abs(center.m_123342_() - player.m_146904_()) > 18) {
                continue;
            }
            // Radius 6 covers placeCamp's 13 × 13 ground; height 4 checks five positions above
            // each column.
            if (hasOpenSpace(level, center, 6, 4)) {
                placeCamp(level, center);
                storeSite(worldData, player, CAMP_COORD_TAG, center);
                return true;
            }
        }
        return false;
    }

    /**
     * Cave search: candidate y is the player's y plus m_188503_(11) − 5, findNearbyCaveFloor then
     * scans ±5 for a floor with zero sky light, and a 5 × 5 clear area of height 3 is required.
     */
    private static boolean tryPlaceCaveAltar(ServerLevel level, ServerPlayer player, StoryWorldData worldData) {
        for (int attempt = 0; attempt < 96; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 14 + level.f_46441_.m_188503_(17);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = player.m_146904_() + level.f_46441_.m_188503_(11) - 5;
            BlockPos center = findNearbyCaveFloor(level, new BlockPos(x, y, z));
            if (center == null || !hasOpenSpace(level, center, 2, 3)) {
                continue;
            }

            placeCaveAltar(level, center);
            storeSite(worldData, player, ALTAR_COORD_TAG, center);
            return true;
        }

        // No natural cave floor found: carve a chamber at a forced spot instead
        BlockPos forcedCenter = findForcedCaveAltarSpot(level, player);
        if (forcedCenter == null) {
            return false;
        }

        // The chamber is shaped before the altar because set() only writes into positions without
        // a collision shape; radius 4 gives a 9 × 9 area around the altar's 5 × 5.
        carveCaveChamber(level, forcedCenter, 4, 4);
        placeCaveAltar(level, forcedCenter);
        storeSite(worldData, player, ALTAR_COORD_TAG, forcedCenter);
        return true;
    }

    /**
     * Candidates lie 9 + m_188503_(10) away, with y clamped to at most 40 and at least m_141937_()
     * + 8; any whose m_123331_ to the player's position is under 49 is skipped.
     */
    private static BlockPos findForcedCaveAltarSpot(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 9 + level.f_46441_.m_188503_(10);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = Math.min(40, player.m_146904_() + level.f_46441_.m_188503_(5) - 2);
            y = Math.max(level.m_141937_() + 8, y);
            BlockPos center = new BlockPos(x, y, z);
            if (center.m_123331_(player.m_20183_()) < 49.0D) {
                continue;
            }
            return center;
        }
        // Fallback after 32 skipped candidates: 12 along the first offset axis, with y applied as
        // an offset from the player; for example, m_146904_ 60 gives y 40 and an offset of −20
        // when m_141937_() + 8 is at most 40.
        int y = Math.max(level.m_141937_() + 8, Math.min(40, player.m_146904_()));
        return player.m_20183_().m_7918_(12, y - player.m_146904_(), 0);
    }

    /**
     * For each of the (2r + 1)² columns, writes a floor layer one below the center, sets height +
     * 1 layers to f_50016_, and adds a ceiling only on the outer ring.
     */
    private static void carveCaveChamber(ServerLevel level, BlockPos center, int radius, int height) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // The floor layer is written without any check, so it replaces whatever was there,
                // including positions holding block entities.
                BlockPos floor = center.m_7918_(x, -1, z);
                level.m_7731_(floor, Blocks.f_152550_.m_49966_(), 3);
                for (int y = 0; y <= height; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    // Positions holding a block entity are left as they are, both in the body and
                    // in the ceiling ring.
                    if (level.m_7702_(pos) == null) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
                BlockPos ceiling = center.m_7918_(x, height + 1, z);
                if (level.m_7702_(ceiling) == null && (Math.abs(x) == radius || Math.abs(z) == radius)) {
                    level.m_7731_(ceiling, Blocks.f_152550_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Like the camp search but farther out (30 + m_188503_(24)), with 96 tries, a 20-block height
     * tolerance and a 7 × 7 clearance around placeHunterCache's 5 × 5 ground.
     */
    private static boolean tryPlaceHunterCache(ServerLevel level, ServerPlayer player, StoryWorldData worldData) {
        for (int attempt = 0; attempt < 96; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 30 + level.f_46441_.m_188503_(24);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos center = new BlockPos(x, y, z);
            if (Math.abs(center.m_123342_() - player.m_146904_()) > 20) {
                continue;
            }
            if (hasOpenSpace(level, center, 3, 3)) {
                placeHunterCache(level, center);
                storeSite(worldData, player, HUNTER_COORD_TAG, center);
                return true;
            }
        }
        return false;
    }

    /**
     * Same underground search as the altar, but with 48 tries, no forced fallback and a 7 × 7
     * clearance; the caller also requires the player to be below y 38.
     */
    private static boolean tryPlaceMinerSeal(ServerLevel level, ServerPlayer player, StoryWorldData worldData) {
        for (int attempt = 0; attempt < 48; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 16 + level.f_46441_.m_188503_(18);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = player.m_146904_() + level.f_46441_.m_188503_(11) - 5;
            BlockPos center = findNearbyCaveFloor(level, new BlockPos(x, y, z));
            if (center == null || !hasOpenSpace(level, center, 3, 3)) {
                continue;
            }

            placeMinerSeal(level, center);
            storeSite(worldData, player, MINER_COORD_TAG, center);
            return true;
        }
        return false;
    }

    /**
     * 64 tries, a y offset of m_188503_(9) − 4 before the ±5 floor scan, and a 9 × 9 clearance of
     * height 4 around the 7 × 7 room.
     */
    private static boolean tryPlaceCountingRoom(ServerLevel level, ServerPlayer player, StoryWorldData worldData) {
        for (int attempt = 0; attempt < 64; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            int distance = 18 + level.f_46441_.m_188503_(18);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = player.m_146904_() + level.f_46441_.m_188503_(9) - 4;
            BlockPos center = findNearbyCaveFloor(level, new BlockPos(x, y, z));
            if (center == null || !hasOpenSpace(level, center, 4, 4)) {
                continue;
            }

            placeCountingRoom(level, center);
            storeSite(worldData, player, FIRST_COORD_TAG, center);
            return true;
        }
        return false;
    }

    /**
     * Ground is laid first, then the pieces go through set(), which skips any position already
     * holding a block with a collision shape.
     */
    private static void placeCamp(ServerLevel level, BlockPos center) {
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                // The loop covers 13 × 13 but trims the outermost ring: a column is skipped only
                // when the larger offset is 6 and |x| + |z| exceeds 9; for example, (6, 4) is
                // skipped and (6, 3) is kept.
                int edge = Math.max(Math.abs(x), Math.abs(z));
                int corner = Math.abs(x) + Math.abs(z);
                if (edge > 5 && corner > 9) {
                    continue;
                }
                // Inner ground needs a larger offset under 5 and a sum under 8; for example, (4,
                // 3) sums to 7 and is inner, while (4, 4) sums to 8 and gets f_152481_.
                BlockState ground = edge < 5 && corner < 8
                        ? Blocks.f_50546_.m_49966_()
                        : Blocks.f_152481_.m_49966_();
                setGround(level, campPos(center, x, z), ground);
            }
        }

        set(level, center, Blocks.f_50684_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
        BlockState eastWestLog = Blocks.f_49999_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
        BlockState northSouthLog = Blocks.f_49999_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z);
        set(level, campPos(center, -1, -3), eastWestLog);
        set(level, campPos(center, 0, -3), eastWestLog);
        set(level, campPos(center, 1, -3), eastWestLog);
        set(level, campPos(center, 3, -1), northSouthLog);
        set(level, campPos(center, 3, 0), northSouthLog);
        set(level, campPos(center, 3, 1), northSouthLog);
        set(level, campPos(center, -3, -1), northSouthLog);
        set(level, campPos(center, -3, 0), northSouthLog);
        set(level, campPos(center, -3, 1), northSouthLog);
        set(level, campPos(center, -2, 2), eastWestLog);
        set(level, campPos(center, 2, 2), eastWestLog);

        set(level, campPos(center, 5, 1), Blocks.f_50033_.m_49966_());
        set(level, campPos(center, -5, 3), Blocks.f_50033_.m_49966_());
        set(level, campPos(center, 3, 6), Blocks.f_50033_.m_49966_());

        // Three stacked pieces; each is written only if its own position is free, so a blocked
        // middle does not stop the top.
        BlockPos lanternPost = campPos(center, -5, 2);
        set(level, lanternPost, Blocks.f_50479_.m_49966_());
        set(level, lanternPost.m_7494_(), Blocks.f_50479_.m_49966_());
        set(level, lanternPost.m_6630_(2), Blocks.f_50682_.m_49966_());

        // The tent's entrance is offset two from the center by m_122020_, and its rows extend four
        // further in the same direction.
        buildAbandonedTent(level, center.m_122020_(2));
        buildSupplyCorner(level, campPos(center, 5, -2));

        // The chest is filled only if a ChestBlockEntity is actually there, which also covers the
        // case where set() skipped the position.
        BlockPos chestPos = campPos(center, -5, -2);
        set(level, chestPos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.EAST));
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            // Fills indices 13 and 15 through m_6836_: one page item and two of f_50081_'s item.
            chest.m_6836_(13, new ItemStack(ModItems.MINER_DIARY_PAGE.get()));
            chest.m_6836_(15, new ItemStack(Blocks.f_50081_.m_5456_(), 2));
        }
        level.m_5594_(null, center, ModSounds.WHISPER.get(), SoundSource.AMBIENT, 0.6F, 0.66F);
    }

    /**
     * The 5 × 5 ground skips its four corners, leaving 21 columns, and only the center column
     * differs.
     */
    private static void placeCaveAltar(ServerLevel level, BlockPos center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (Math.abs(x) == 2 && Math.abs(z) == 2) {
                    continue;
                }
                BlockState ground = x == 0 && z == 0 ? Blocks.f_220855_.m_49966_() : Blocks.f_152559_.m_49966_();
                setGround(level, center.m_7918_(x, 0, z), ground);
            }
        }

        set(level, center.m_7494_(), Blocks.f_50682_.m_49966_());
        set(level, center.m_122013_(2), Blocks.f_152500_.m_49966_());
        set(level, center.m_122020_(2), Blocks.f_50033_.m_49966_());
        set(level, center.m_122025_(2), Blocks.f_50033_.m_49966_());
        set(level, center.m_122030_(2).m_122019_(), Blocks.f_50033_.m_49966_());
        // Four pillars at combined offsets of two on both axes.
        buildAltarPillar(level, center.m_122013_(2).m_122025_(2));
        buildAltarPillar(level, center.m_122013_(2).m_122030_(2));
        buildAltarPillar(level, center.m_122020_(2).m_122025_(2));
        buildAltarPillar(level, center.m_122020_(2).m_122030_(2));

        // The barrel gets items at indices 10 and 12 only when a BarrelBlockEntity is found there.
        BlockPos barrelPos = center.m_122030_(2);
        set(level, barrelPos, Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.WEST));
        if (level.m_7702_(barrelPos) instanceof BarrelBlockEntity barrel) {
            barrel.m_6836_(10, new ItemStack(ModItems.BURNED_PAGE.get()));
            barrel.m_6836_(12, new ItemStack(ModItems.SILENCE_SHARD.get(), 2));
        }
        level.m_5594_(null, center, ModSounds.WATCHER_IDLE_IN_CAVE_EHO.get(), SoundSource.AMBIENT, 0.85F, 0.58F);
    }

    /**
     * In the 5 × 5 ground only the four corners have |x| + |z| = 4 and get f_152481_; for example,
     * (2, 1) sums to 3 and gets f_50546_.
     */
    private static void placeHunterCache(ServerLevel level, BlockPos center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                setGround(level, center.m_7918_(x, 0, z), Math.abs(x) + Math.abs(z) > 3 ? Blocks.f_152481_.m_49966_() : Blocks.f_50546_.m_49966_());
            }
        }

        set(level, center, Blocks.f_50684_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
        set(level, center.m_122013_(2), Blocks.f_50716_.m_49966_());
        set(level, center.m_122013_(2).m_7494_(), Blocks.f_50310_.m_49966_());
        set(level, center.m_122025_(2), Blocks.f_50033_.m_49966_());
        set(level, center.m_122030_(2), Blocks.f_50479_.m_49966_());
        set(level, center.m_122030_(2).m_7494_(), Blocks.f_50682_.m_49966_());

        // The chest is filled at indices 13 and 15 only if the block entity exists.
        BlockPos chestPos = center.m_122020_(2);
        set(level, chestPos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.NORTH));
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            chest.m_6836_(13, new ItemStack(ModItems.HUNTER_NAME.get()));
            chest.m_6836_(15, new ItemStack(ModItems.SILENCE_SHARD.get()));
        }
        level.m_5594_(null, center, ModSounds.WHISPER.get(), SoundSource.AMBIENT, 0.65F, 0.55F);
    }

    /**
     * The door is written as two states, the lower one and an explicit UPPER half, both facing
     * NORTH, because each set() call writes a single position.
     */
    private static void placeMinerSeal(ServerLevel level, BlockPos center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                setGround(level, center.m_7918_(x, 0, z), Blocks.f_152589_.m_49966_());
            }
        }

        set(level, center, Blocks.f_50166_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.NORTH));
        set(level, center.m_7494_(), Blocks.f_50166_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, Direction.NORTH)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        set(level, center.m_6630_(2), Blocks.f_50184_.m_49966_());
        set(level, center.m_122012_(), Blocks.f_50033_.m_49966_());
        set(level, center.m_122019_(), Blocks.f_50139_.m_49966_());
        set(level, center.m_122024_(), Blocks.f_152594_.m_49966_());
        set(level, center.m_122029_(), Blocks.f_152594_.m_49966_());

        // The barrel faces NORTH and gets one item at index 11 if the block entity is present.
        BlockPos barrelPos = center.m_122020_(2);
        set(level, barrelPos, Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.NORTH));
        if (level.m_7702_(barrelPos) instanceof BarrelBlockEntity barrel) {
            barrel.m_6836_(11, new ItemStack(ModItems.MINER_NAME.get()));
        }
        level.m_5594_(null, center, ModSounds.DISTANT_STEPS.get(), SoundSource.AMBIENT, 1.25F, 0.36F);
    }

    /**
     * 7 × 7 room: the outer ring gets f_152555_ ground and the inner 5 × 5 gets f_220855_.
     */
    private static void placeCountingRoom(ServerLevel level, BlockPos center) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
                setGround(level, center.m_7918_(x, 0, z), edge ? Blocks.f_152555_.m_49966_() : Blocks.f_220855_.m_49966_());
                // Ring positions with an even |x| + |z| also get f_152524_ at floor level, 12 of
                // the 24; for example, (3, 1) sums to 4 and is set, while (3, 0) sums to 3 and is
                // not.
                if (edge && (Math.abs(x) + Math.abs(z)) % 2 == 0) {
                    set(level, center.m_7918_(x, 0, z), Blocks.f_152524_.m_49966_());
                }
            }
        }

        set(level, center, Blocks.f_220857_.m_49966_());
        set(level, center.m_7494_(), Blocks.f_50682_.m_49966_());
        set(level, center.m_122013_(3), Blocks.f_50033_.m_49966_());
        set(level, center.m_122020_(3), Blocks.f_50033_.m_49966_());

        // The chest is filled at indices 13 and 11 only if a ChestBlockEntity is there.
        BlockPos chestPos = center.m_122030_(3);
        set(level, chestPos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.WEST));
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            chest.m_6836_(13, new ItemStack(ModItems.FIRST_NAME.get()));
            chest.m_6836_(11, new ItemStack(ModItems.EXILE_CANDLE.get()));
        }
        level.m_5594_(null, center, ModSounds.WATCHER_IDLE_IN_CAVE_EHO.get(), SoundSource.AMBIENT, 1.1F, 0.45F);
    }

    /**
     * Each of four rows lays five ground columns, walls two steps to each side, pieces one up
     * beside the middle and one two up in the middle; the back row added after the loop closes the
     * tent.
     */
    private static void buildAbandonedTent(ServerLevel level, BlockPos entranceCenter) {
        for (int depth = 0; depth <= 3; depth++) {
            BlockPos row = entranceCenter.m_122020_(depth);
            setGround(level, row.m_122025_(2), Blocks.f_50546_.m_49966_());
            setGround(level, row.m_122024_(), Blocks.f_50546_.m_49966_());
            setGround(level, row, Blocks.f_50546_.m_49966_());
            setGround(level, row.m_122029_(), Blocks.f_50546_.m_49966_());
            setGround(level, row.m_122030_(2), Blocks.f_50546_.m_49966_());

            set(level, row.m_122025_(2), Blocks.f_50109_.m_49966_());
            set(level, row.m_122030_(2), Blocks.f_50109_.m_49966_());
            set(level, row.m_122024_().m_7494_(), Blocks.f_50101_.m_49966_());
            set(level, row.m_122029_().m_7494_(), Blocks.f_50101_.m_49966_());
            set(level, row.m_6630_(2), Blocks.f_50109_.m_49966_());
        }

        // The fifth row is solid instead of open, with its own ground and a two-high middle.
        BlockPos back = entranceCenter.m_122020_(4);
        setGround(level, back.m_122025_(2), Blocks.f_50546_.m_49966_());
        setGround(level, back.m_122024_(), Blocks.f_50546_.m_49966_());
        setGround(level, back, Blocks.f_50546_.m_49966_());
        setGround(level, back.m_122029_(), Blocks.f_50546_.m_49966_());
        setGround(level, back.m_122030_(2), Blocks.f_50546_.m_49966_());
        set(level, back.m_122025_(2), Blocks.f_50109_.m_49966_());
        set(level, back.m_122024_(), Blocks.f_50101_.m_49966_());
        set(level, back, Blocks.f_50109_.m_49966_());
        set(level, back.m_122029_(), Blocks.f_50101_.m_49966_());
        set(level, back.m_122030_(2), Blocks.f_50109_.m_49966_());
        set(level, back.m_7494_(), Blocks.f_50109_.m_49966_());
        set(level, back.m_6630_(2), Blocks.f_50101_.m_49966_());

        set(level, entranceCenter.m_122020_(2), Blocks.f_50350_.m_49966_());
        set(level, entranceCenter.m_122020_(2).m_122019_(), Blocks.f_50350_.m_49966_());
        set(level, entranceCenter.m_122020_(2).m_122029_(), Blocks.f_50343_.m_49966_());
        set(level, entranceCenter.m_122020_(2).m_122024_(), Blocks.f_50343_.m_49966_());

        set(level, entranceCenter.m_122012_().m_122024_(), Blocks.f_50479_.m_49966_());
        set(level, entranceCenter.m_122012_().m_122029_(), Blocks.f_50479_.m_49966_());
        set(level, entranceCenter.m_122012_(), Blocks.f_50081_.m_49966_());
    }

    /**
     * A barrel with no items plus three neighbouring pieces, all written through set().
     */
    private static void buildSupplyCorner(ServerLevel level, BlockPos pos) {
        set(level, pos, Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.WEST));
        set(level, pos.m_122024_(), Blocks.f_50091_.m_49966_());
        set(level, pos.m_122012_(), Blocks.f_50705_.m_49966_());
        set(level, pos.m_122012_().m_7494_(), Blocks.f_152482_.m_49966_());
        set(level, pos.m_122019_(), Blocks.f_50033_.m_49966_());
    }

    /**
     * A three-block column; each level is written only if free, so a blocked middle does not stop
     * the top.
     */
    private static void buildAltarPillar(ServerLevel level, BlockPos pos) {
        set(level, pos, Blocks.f_152555_.m_49966_());
        set(level, pos.m_7494_(), Blocks.f_152592_.m_49966_());
        set(level, pos.m_6630_(2), Blocks.f_50139_.m_49966_());
    }

    /**
     * Scans from 5 above to 5 below, so the highest match wins; zero SKY light keeps the result
     * out of open sky. Returns null when none of the 11 positions qualifies.
     */
    private static BlockPos findNearbyCaveFloor(ServerLevel level, BlockPos center) {
        for (int dy = 5; dy >= -5; dy--) {
            BlockPos pos = center.m_7918_(0, dy, 0);
            if (isValidFloor(level, pos) && level.m_45517_(LightLayer.SKY, pos) == 0) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Checks (2r + 1)² columns, each needing a valid floor and height + 1 collision-free positions
     * from the floor up, and returns false at the first failure; for example, radius 2 with height
     * 3 means 25 columns × 4 positions.
     */
    private static boolean hasOpenSpace(ServerLevel level, BlockPos center, int radius, int height) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos pos = center.m_7918_(x, 0, z);
                if (!isValidFloor(level, pos)) {
                    return false;
                }
                for (int y = 0; y <= height; y++) {
                    if (!isReplaceable(level, pos.m_6630_(y))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The block below must pass m_60783_ on its UP face, and both pos and the position above must
     * pass m_6425_().m_76178_().
     */
    private static boolean isValidFloor(ServerLevel level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60783_(level, pos.m_7495_(), Direction.UP) && level.m_6425_(pos).m_76178_() && level.m_6425_(pos.m_7494_()).m_76178_();
    }

    // A position counts as free when its block has no collision shape
    private static boolean isReplaceable(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /**
     * Never replaces a block with a collision shape, so when two pieces target the same spot the
     * earlier call wins.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        if (isReplaceable(level, pos)) {
            level.m_7731_(pos, state, 3);
        }
    }

    /**
     * Writes to the position below with no check, so ground always replaces what is there.
     */
    private static void setGround(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos.m_7495_(), state, 3);
    }

    private static BlockPos campPos(BlockPos center, int x, int z) {
        return center.m_7918_(x, 0, z);
    }

    /**
     * Stores the current counter plus seconds × 20; for example, 240 seconds adds 4800 and 30 adds
     * 600.
     */
    private static void scheduleNextAttempt(StoryWorldData data, ServerLevel level, int seconds) {
        data.putLong(NEXT_SITE_ATTEMPT_TAG, level.m_46467_() + seconds * 20L);
    }

    /**
     * Writes the site to the world data and mirrors its three coordinates into the player's data,
     * which onPlayerClone copies and migrateOldPlayerSite can read back.
     */
    private static void storeSite(StoryWorldData worldData, ServerPlayer player, String prefix, BlockPos pos) {
        worldData.putSite(prefix, pos);
        CompoundTag data = player.getPersistentData();
        data.m_128405_(prefix + "X", pos.m_123341_());
        data.m_128405_(prefix + "Y", pos.m_123342_());
        data.m_128405_(prefix + "Z", pos.m_123343_());
    }

    /**
     * Does nothing when the world has no site for the prefix, so the player's existing coordinates
     * are left alone.
     */
    private static void copySiteToPlayer(ServerPlayer player, StoryWorldData worldData, String prefix) {
        if (!worldData.hasSite(prefix)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        data.m_128405_(prefix + "X", worldData.getSiteX(prefix));
        data.m_128405_(prefix + "Y", worldData.getSiteY(prefix));
        data.m_128405_(prefix + "Z", worldData.getSiteZ(prefix));
    }

    /**
     * Runs on every check, so a flag or coordinate set in any player's data is promoted into the
     * world data.
     */
    private static void migrateOldPlayerSites(ServerPlayer player, StoryWorldData worldData) {
        CompoundTag data = player.getPersistentData();
        migrateOldPlayerSite(data, worldData, CAMP_SITE_TAG, CAMP_COORD_TAG);
        migrateOldPlayerSite(data, worldData, ALTAR_SITE_TAG, ALTAR_COORD_TAG);
        migrateOldPlayerSite(data, worldData, HUNTER_NAME_SITE_TAG, HUNTER_COORD_TAG);
        migrateOldPlayerSite(data, worldData, MINER_NAME_SITE_TAG, MINER_COORD_TAG);
        migrateOldPlayerSite(data, worldData, FIRST_NAME_SITE_TAG, FIRST_COORD_TAG);
    }

    private static void repairMissingWorldSiteCoordinates(StoryWorldData worldData) {
        repairMissingWorldSiteCoordinates(worldData, CAMP_SITE_TAG, CAMP_COORD_TAG);
        repairMissingWorldSiteCoordinates(worldData, ALTAR_SITE_TAG, ALTAR_COORD_TAG);
        repairMissingWorldSiteCoordinates(worldData, HUNTER_NAME_SITE_TAG, HUNTER_COORD_TAG);
        repairMissingWorldSiteCoordinates(worldData, MINER_NAME_SITE_TAG, MINER_COORD_TAG);
        repairMissingWorldSiteCoordinates(worldData, FIRST_NAME_SITE_TAG, FIRST_COORD_TAG);
    }

    /**
     * Clears a world flag whose coordinates are absent, so the site can be placed again on a later
     * check.
     */
    private static void repairMissingWorldSiteCoordinates(StoryWorldData worldData, String flag, String prefix) {
        if (worldData.getBoolean(flag) && !worldData.hasSite(prefix)) {
            worldData.putBoolean(flag, false);
        }
    }

    /**
     * A true player flag always sets the world flag. Coordinates are copied only when the world
     * has none and the player has an X key, and Y and Z are then read alongside it.
     */
    private static void migrateOldPlayerSite(CompoundTag data, StoryWorldData worldData, String flag, String prefix) {
        if (data.m_128471_(flag)) {
            worldData.putBoolean(flag, true);
        }
        if (worldData.hasSite(prefix) || !data.m_128441_(prefix + "X")) {
            return;
        }
        worldData.putSite(prefix, new BlockPos(
                data.m_128451_(prefix + "X"),
                data.m_128451_(prefix + "Y"),
                data.m_128451_(prefix + "Z")));
    }

    /**
     * Sends the text to this player only, in dark gray and prefixed with "[???] ".
     */
    private static void tell(ServerPlayer player, String text) {
        player.m_5661_(Component.m_237113_("[???] " + text).m_130940_(ChatFormatting.DARK_GRAY), false);
    }

    /**
     * Falls back to the plain message when no coordinates are stored; otherwise, for example, "One
     * name is still warm." at 120, 64, −300 becomes "[???] One name is still warm. X 120 / Y 64 /
     * Z -300".
     */
    private static void tellSite(ServerPlayer player, StoryWorldData worldData, String prefix, String text) {
        if (!worldData.hasSite(prefix)) {
            tell(player, text);
            return;
        }
        player.m_5661_(Component.m_237113_("[???] " + text
                + " X " + worldData.getSiteX(prefix)
                + " / Y " + worldData.getSiteY(prefix)
                + " / Z " + worldData.getSiteZ(prefix))
                .m_130940_(ChatFormatting.DARK_GRAY), false);
    }

    /**
     * Copies only keys that exist, so a missing flag is not turned into an explicit false.
     */
    private static void copyBoolean(CompoundTag oldData, CompoundTag newData, String key) {
        if (oldData.m_128441_(key)) {
            newData.m_128379_(key, oldData.m_128471_(key));
        }
    }

    /**
     * The presence of the X key decides whether all three coordinates are copied.
     */
    private static void copySite(CompoundTag oldData, CompoundTag newData, String prefix) {
        if (oldData.m_128441_(prefix + "X")) {
            newData.m_128405_(prefix + "X", oldData.m_128451_(prefix + "X"));
            newData.m_128405_(prefix + "Y", oldData.m_128451_(prefix + "Y"));
            newData.m_128405_(prefix + "Z", oldData.m_128451_(prefix + "Z"));
        }
    }
}
