/*
 * Runs timed scare events for each server-side player. A per-player tick handler reads and writes
 * four game-time deadlines in the player's persistent NBT. When a deadline has passed, it plays
 * ambient sounds near the player or tries to place a WatcherEntity and sends a dark-gray chat
 * line. A cave branch runs from story stage 2 while the player's block Y is under 45; it uses
 * closer spawn rings and its own deadlines, and the surface branch runs only when level.m_46462_()
 * is true. The StoryProgress stage sets the spawn chances, the appearance, the message text and
 * the wait before the next attempt, and a clone handler carries the stage and deadlines over to
 * the new player entity.
 */
package com.sydelor.whisperingdepths.event;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.registry.ModEntities;
import com.sydelor.whisperingdepths.registry.ModSounds;
import com.sydelor.whisperingdepths.story.StoryProgress;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = WhisperingDepths.MOD_ID)
public final class NightWatcherEvents {
    /**
     * Keys in the player's persistent NBT, each holding the absolute game time in ticks before
     * which its action is skipped: surface spawns, cave spawns, cave sounds and surface sounds.
     */
    private static final String NEXT_ATTEMPT_TAG = "WhisperingDepthsNextWatcherAttempt";
    private static final String NEXT_CAVE_ATTEMPT_TAG = "WhisperingDepthsNextCaveWatcherAttempt";
    private static final String NEXT_CAVE_SOUND_TAG = "WhisperingDepthsNextCaveSound";
    private static final String NEXT_SURFACE_SOUND_TAG = "WhisperingDepthsNextSurfaceSound";
    /**
     * Ring radii in blocks for surface spawns, drawn as MIN_DISTANCE plus m_188503_(MAX_DISTANCE -
     * MIN_DISTANCE + 1), so the +1 lets 28 itself be picked.
     */
    private static final int MIN_DISTANCE = 14;
    private static final int MAX_DISTANCE = 28;
    /**
     * Cave ring, drawn the same way, giving 9 to 18 blocks.
     */
    private static final int CAVE_MIN_DISTANCE = 9;
    private static final int CAVE_MAX_DISTANCE = 18;
    /**
     * Stalker duration for surface watchers is 240 plus a draw bounded by 161, so 240 to 400.
     */
    private static final int WATCHER_DURATION_MIN = 240;
    private static final int WATCHER_DURATION_EXTRA = 160;

    /**
     * Holds only static event handlers, so it is never instantiated.
     */
    private NightWatcherEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, at the END phase, and only on server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.m_9236_();
        // Nothing happens outside the Level.f_46428_ dimension or while player.m_5833_() is true.
        if (level.m_46472_() != Level.f_46428_ || player.m_5833_()) {
            return;
        }

        long gameTime = level.m_46467_();
        CompoundTag data = player.getPersistentData();
        // The cave branch runs before the m_46462_ gate and does not return, so underground
        // players get cave events at any time, and surface logic may run in the same tick.
        if (StoryProgress.getStage(player) >= 2 && player.m_146904_() < 45) {
            handleCavePhase(level, player, data, gameTime);
        }

        // Everything after this needs level.m_46462_() to be true.
        if (!level.m_46462_()) {
            return;
        }

        // From stage 1, a surface sound plays and is rescheduled 45 to 100 seconds ahead.
        if (StoryProgress.getStage(player) >= 1 && gameTime >= data.m_128454_(NEXT_SURFACE_SOUND_TAG)) {
            playSurfaceUnease(level, player);
            schedule(data, NEXT_SURFACE_SOUND_TAG, gameTime, 45, 55);
        }

        // Main surface spawn deadline; the branches below always push it forward, whatever the
        // outcome.
        if (gameTime < data.m_128454_(NEXT_ATTEMPT_TAG)) {
            return;
        }

        // A stalker-type watcher already close by blocks a new spawn. From stage 4 the retry
        // shrinks with stage: stage 4 waits max(12, 23) = 23 s plus 0 to 25 s, and stage 8 hits
        // the floor of 12 s.
        if (hasNearbyStalker(level, player.m_20183_())) {
            int stage = StoryProgress.getStage(player);
            if (stage >= 4) {
                scheduleNextAttempt(data, gameTime, Math.max(12, 35 - stage * 3), 25);
            } else {
                scheduleNextAttempt(data, gameTime, 60, 60);
            }
            return;
        }

        // After a successful spawn the cooldown falls with stage, from 160 to 300 s below stage 4
        // down to 35 to 65 s at stage 7 and above.
        if (trySpawnWatcher(level, player)) {
            int stage = StoryProgress.getStage(player);
            if (stage >= 7) {
                scheduleNextAttempt(data, gameTime, 35, 30);
            } else if (stage >= 6) {
                scheduleNextAttempt(data, gameTime, 45, 40);
            } else if (stage >= 5) {
                scheduleNextAttempt(data, gameTime, 55, 50);
            } else if (stage >= 4) {
                scheduleNextAttempt(data, gameTime, 70, 70);
            } else {
                scheduleNextAttempt(data, gameTime, 160, 140);
            }
        } else {
            // A failed spawn retries soon, so the next attempt comes only seconds later: 5 to 13 s
            // at stage 6 and above.
            int stage = StoryProgress.getStage(player);
            if (stage >= 6) {
                scheduleNextAttempt(data, gameTime, 5, 8);
            } else if (stage >= 4) {
                scheduleNextAttempt(data, gameTime, 8, 10);
            } else {
                scheduleNextAttempt(data, gameTime, 10, 15);
            }
        }
    }

    /**
     * Cave events keep their own deadlines in the same NBT. The sound is rescheduled before the
     * stalker check, so whispers continue even while a watcher is near.
     */
    private static void handleCavePhase(ServerLevel level, ServerPlayer player, CompoundTag data, long gameTime) {
        if (gameTime >= data.m_128454_(NEXT_CAVE_SOUND_TAG)) {
            playCaveUnease(level, player);
            schedule(data, NEXT_CAVE_SOUND_TAG, gameTime, 35, 45);
        }

        // Unlike the surface branch, a nearby stalker here leaves the cave deadline unchanged, so
        // the check repeats every tick until the stalker leaves.
        if (gameTime < data.m_128454_(NEXT_CAVE_ATTEMPT_TAG) || hasNearbyStalker(level, player.m_20183_())) {
            return;
        }

        if (trySpawnCaveWatcher(level, player)) {
            // Success waits 140 to 260 s; failure retries after 25 to 55 s.
            schedule(data, NEXT_CAVE_ATTEMPT_TAG, gameTime, 140, 120);
        } else {
            schedule(data, NEXT_CAVE_ATTEMPT_TAG, gameTime, 25, 30);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        if (oldData.m_128441_(StoryProgress.STAGE_TAG)) {
            newData.m_128405_(StoryProgress.STAGE_TAG, oldData.m_128451_(StoryProgress.STAGE_TAG));
        }

        long oldNextAttempt = oldData.m_128454_(NEXT_ATTEMPT_TAG);
        long oldNextCaveAttempt = oldData.m_128454_(NEXT_CAVE_ATTEMPT_TAG);
        long oldNextCaveSound = oldData.m_128454_(NEXT_CAVE_SOUND_TAG);
        long oldNextSurfaceSound = oldData.m_128454_(NEXT_SURFACE_SOUND_TAG);
        // 3600 ticks (180 s) after the new entity's current level time.
        long respawnCooldown = event.getEntity().f_19853_.m_46467_() + 3600L;
        // After a death, each deadline becomes the later of its old value and the cooldown. For
        // example, an old value of 1000 at time 5000 becomes 8600.
        if (event.isWasDeath()) {
            newData.m_128356_(NEXT_ATTEMPT_TAG, Math.max(oldNextAttempt, respawnCooldown));
            newData.m_128356_(NEXT_CAVE_ATTEMPT_TAG, Math.max(oldNextCaveAttempt, respawnCooldown));
            newData.m_128356_(NEXT_CAVE_SOUND_TAG, Math.max(oldNextCaveSound, respawnCooldown));
            newData.m_128356_(NEXT_SURFACE_SOUND_TAG, Math.max(oldNextSurfaceSound, respawnCooldown));
        } else if (oldData.m_128441_(NEXT_ATTEMPT_TAG)) {
            newData.m_128356_(NEXT_ATTEMPT_TAG, oldNextAttempt);
            if (oldData.m_128441_(NEXT_CAVE_ATTEMPT_TAG)) {
                newData.m_128356_(NEXT_CAVE_ATTEMPT_TAG, oldNextCaveAttempt);
            }
            if (oldData.m_128441_(NEXT_CAVE_SOUND_TAG)) {
                newData.m_128356_(NEXT_CAVE_SOUND_TAG, oldNextCaveSound);
            }
            if (oldData.m_128441_(NEXT_SURFACE_SOUND_TAG)) {
                newData.m_128356_(NEXT_SURFACE_SOUND_TAG, oldNextSurfaceSound);
            }
        }
    }

    /**
     * First rolls the level random against the stage's tree-stalker chance. If that roll fails, or
     * no tree spot is found, it falls back to up to 32 random points on the 14 to 28 block ring.
     */
    private static boolean trySpawnWatcher(ServerLevel level, ServerPlayer player) {
        if (level.f_46441_.m_188501_() < getTreeStalkerChance(player) && trySpawnTreeStalker(level, player)) {
            return true;
        }

        for (int attempt = 0; attempt < 32; attempt++) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
            int distance = MIN_DISTANCE + player.m_217043_().m_188503_(MAX_DISTANCE - MIN_DISTANCE + 1);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            // The spawn height is the top of the column from the MOTION_BLOCKING_NO_LEAVES
            // heightmap, so leaves do not count as ground.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos spawnPos = new BlockPos(x, y, z);

            // Rejects points whose height differs from the player's Y by more than 16, such as
            // cliff tops, and points without a valid floor and headroom.
            if (Math.abs(spawnPos.m_123342_() - player.m_146904_()) > 16 || !isValidSpawnSpot(level, spawnPos)) {
                continue;
            }

            WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);
            // A null from the entity type ends the whole attempt instead of trying another point.
            if (watcher == null) {
                return false;
            }

            watcher.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            boolean nightHunt = shouldSpawnNightHunt(level, player);
            if (nightHunt) {
                // The night hunt lasts 18 to 26 seconds, which the * 20 turns into 360 to 520
                // ticks.
                watcher.setNightHuntAppearance((18 + level.f_46441_.m_188503_(9)) * 20);
            } else {
                watcher.setStalkerAppearance(WATCHER_DURATION_MIN + level.f_46441_.m_188503_(WATCHER_DURATION_EXTRA + 1));
            }
            watcher.m_21530_();
            // Sounds and the chat line follow only after m_7967_ accepts the entity.
            if (!level.m_7967_(watcher)) {
                return false;
            }
            level.m_5594_(null, spawnPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 1.8F, 0.38F);
            level.m_5594_(null, spawnPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.8F, 0.26F);
            level.m_5594_(null, spawnPos, ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.7F, 0.68F);
            player.m_5661_(nightHunt ? watcherLine("Do not look away.") : getWatcherMessage(player), false);
            return true;
        }

        return false;
    }

    /**
     * The chance falls with stage: 65% at stage 0 or below, 50% at stages 1 and 2, 35% at stages 3
     * and 4, and 22% after that.
     */
    private static float getTreeStalkerChance(ServerPlayer player) {
        int stage = StoryProgress.getStage(player);
        if (stage <= 0) {
            return 0.65F;
        }
        if (stage <= 2) {
            return 0.50F;
        }
        if (stage <= 4) {
            return 0.35F;
        }
        return 0.22F;
    }

    /**
     * Each of up to 80 tries searches around a new random centre, and the first spot found spawns
     * a watcher turned toward the player.
     */
    private static boolean trySpawnTreeStalker(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 80; attempt++) {
            BlockPos spawnPos = findTreeStalkerSpot(level, player);
            if (spawnPos == null) {
                continue;
            }

            WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);
            if (watcher == null) {
                return false;
            }

            watcher.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, facePlayerYaw(spawnPos, player), 0.0F);
            // Shown for 10 to 17 seconds, so 200 to 340 ticks.
            watcher.setTreeStalkerAppearance((10 + level.f_46441_.m_188503_(8)) * 20);
            watcher.m_21530_();
            if (!level.m_7967_(watcher)) {
                return false;
            }

            level.m_5594_(null, spawnPos, ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.55F, 0.50F + level.f_46441_.m_188501_() * 0.12F);
            // On half of the spawns, faint steps are added to the whisper.
            if (level.f_46441_.m_188499_()) {
                level.m_5594_(null, spawnPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.85F, 0.28F + level.f_46441_.m_188501_() * 0.06F);
            }
            player.m_5661_(watcherLine("Behind the bark."), false);
            return true;
        }

        return false;
    }

    /**
     * Picks a column 17 to 39 blocks away. It then scans a 9 by 9 box from 1 below to 7 above its
     * surface for blocks in BlockTags.f_13106_, and the first one that yields a covered spot wins,
     * in iteration order.
     */
    private static BlockPos findTreeStalkerSpot(ServerLevel level, ServerPlayer player) {
        double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
        int distance = 17 + player.m_217043_().m_188503_(23);
        int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
        int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos center = new BlockPos(x, y, z);

        for (BlockPos logPos : BlockPos.m_121940_(center.m_7918_(-4, -1, -4), center.m_7918_(4, 7, 4))) {
            BlockState state = level.m_8055_(logPos);
            if (!state.m_204336_(BlockTags.f_13106_)) {
                continue;
            }

            // Hide on the far side of the trunk, as seen from the player.
            Direction away = directionAwayFromPlayer(logPos, player.m_20183_());
            BlockPos candidate = surfaceAt(level, logPos.m_121945_(away));
            // The block beside the log is replaced by the surface of its column, which must lie
            // within 18 of the player's Y.
            if (candidate == null || Math.abs(candidate.m_123342_() - player.m_146904_()) > 18 || !isValidSpawnSpot(level, candidate)) {
                continue;
            }

            if (hasTreeCover(level, candidate, logPos.m_7949_())) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Returns the top of the column at column's x and z, or null when that spot fails
     * isValidSpawnSpot; column's own y is ignored.
     */
    private static BlockPos surfaceAt(ServerLevel level, BlockPos column) {
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.m_123341_(), column.m_123343_());
        BlockPos surface = new BlockPos(column.m_123341_(), y, column.m_123343_());
        return isValidSpawnSpot(level, surface) ? surface : null;
    }

    /**
     * Uses whichever horizontal axis has the larger offset, and ties go to the z axis. Examples:
     * dx=5 and dz=-3 gives EAST; dx=3 and dz=3 gives SOUTH; zero offset gives SOUTH.
     */
    private static Direction directionAwayFromPlayer(BlockPos tree, BlockPos playerPos) {
        int dx = tree.m_123341_() - playerPos.m_123341_();
        int dz = tree.m_123343_() - playerPos.m_123343_();
        if (Math.abs(dx) > Math.abs(dz)) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Rejects a candidate whose m_123331_ to the log is over 6.0. Otherwise it looks for f_13106_
     * or f_13035_ blocks in a 3 by 5 by 3 box from the log upward.
     */
    private static boolean hasTreeCover(ServerLevel level, BlockPos candidate, BlockPos treeLog) {
        if (candidate.m_123331_(treeLog) > 6.0D) {
            return false;
        }
        for (BlockPos leafPos : BlockPos.m_121940_(treeLog.m_7918_(-1, 0, -1), treeLog.m_7918_(1, 4, 1))) {
            BlockState state = level.m_8055_(leafPos);
            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) {
                return true;
            }
        }
        return false;
    }

    /**
     * atan2 measures the angle from +x toward +z, and subtracting 90 turns it into a yaw where 0
     * faces +z. For example, a player due south (+z) gives 90 - 90 = 0.
     */
    private static float facePlayerYaw(BlockPos spawnPos, ServerPlayer player) {
        double dx = player.m_20185_() - (spawnPos.m_123341_() + 0.5D);
        double dz = player.m_20189_() - (spawnPos.m_123343_() + 0.5D);
        return (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
    }

    /**
     * No night hunts below stage 4; the chance is 55% at stage 4, 70% at 5, 85% at 6 and 95% at 7
     * and above.
     */
    private static boolean shouldSpawnNightHunt(ServerLevel level, ServerPlayer player) {
        int stage = StoryProgress.getStage(player);
        if (stage < 4) {
            return false;
        }
        float chance = 0.55F;
        if (stage >= 7) {
            chance = 0.95F;
        } else if (stage >= 6) {
            chance = 0.85F;
        } else if (stage >= 5) {
            chance = 0.70F;
        }
        return level.f_46441_.m_188501_() < chance;
    }

    /**
     * Each of up to 40 tries picks a ring point 9 to 18 blocks out at the player's Y offset by -4
     * to +4. The vertical search then reaches 5 more blocks either way.
     */
    private static boolean trySpawnCaveWatcher(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 40; attempt++) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0D;
            int distance = CAVE_MIN_DISTANCE + player.m_217043_().m_188503_(CAVE_MAX_DISTANCE - CAVE_MIN_DISTANCE + 1);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = player.m_146904_() + player.m_217043_().m_188503_(9) - 4;

            BlockPos spawnPos = findNearbyCaveFloor(level, new BlockPos(x, y, z));
            if (spawnPos == null || !isValidSpawnSpot(level, spawnPos)) {
                continue;
            }

            WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);
            if (watcher == null) {
                return false;
            }

            watcher.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            boolean threatAppearance = shouldSpawnCaveThreat(level, player);
            if (threatAppearance) {
                // The first argument gives 12 to 19 seconds and the second 3 to 5 seconds, both
                // turned into ticks.
                watcher.setThreatAppearance((12 + level.f_46441_.m_188503_(8)) * 20, (3 + level.f_46441_.m_188503_(3)) * 20);
            } else {
                // The cave stalker lasts 8 to 15 seconds, so 160 to 300 ticks.
                watcher.setStalkerAppearance((8 + level.f_46441_.m_188503_(8)) * 20);
            }
            watcher.m_21530_();
            if (!level.m_7967_(watcher)) {
                return false;
            }

            level.m_5594_(null, spawnPos, ModSounds.WATCHER_IDLE_IN_CAVE_EHO.get(), SoundSource.HOSTILE, 1.05F, 0.55F);
            level.m_5594_(null, spawnPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 1.35F, 0.34F);
            player.m_5661_(threatAppearance ? watcherLine("Run.") : getCaveWatcherMessage(player), false);
            return true;
        }

        return false;
    }

    /**
     * Needs stage 3 or higher and a Y under 35, stricter than the 45 of the cave branch, so at Y
     * 35 to 44 cave watchers always take the stalker appearance.
     */
    private static boolean shouldSpawnCaveThreat(ServerLevel level, ServerPlayer player) {
        int stage = StoryProgress.getStage(player);
        if (stage < 3 || player.m_146904_() >= 35) {
            return false;
        }

        float chance;
        if (stage >= 7) {
            chance = 0.70F;
        } else if (stage >= 6) {
            chance = 0.55F;
        } else if (stage >= 5) {
            chance = 0.45F;
        } else if (stage >= 4) {
            chance = 0.30F;
        } else {
            chance = 0.15F;
        }
        return level.f_46441_.m_188501_() < chance;
    }

    /**
     * Scans from 5 above the centre down to 5 below and returns the highest valid spot whose
     * LightLayer.SKY value is 0, or null when none qualifies.
     */
    private static BlockPos findNearbyCaveFloor(ServerLevel level, BlockPos center) {
        for (int dy = 5; dy >= -5; dy--) {
            BlockPos pos = center.m_7918_(0, dy, 0);
            if (isValidSpawnSpot(level, pos) && level.m_45517_(LightLayer.SKY, pos) == 0) {
                return pos;
            }
        }
        return null;
    }

    private static boolean isValidSpawnSpot(ServerLevel level, BlockPos feet) {
        // Needs the block below to pass m_60783_ toward UP. The feet block, the head block and the
        // block above the head must each have a shape for which m_83281_ is true.
        BlockState floor = level.m_8055_(feet.m_7495_());
        return floor.m_60783_(level, feet.m_7495_(), Direction.UP)
                && level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                && level.m_8055_(feet.m_6630_(2)).m_60812_(level, feet.m_6630_(2)).m_83281_();
    }

    private static boolean hasNearbyStalker(ServerLevel level, BlockPos center) {
        // The box around center is grown by 48 along x and z and 24 along y. Only watchers whose
        // isStalkerAppearance is true count, so other appearances never block a spawn.
        AABB area = new AABB(center).m_82377_(48.0D, 24.0D, 48.0D);
        return !level.m_6443_(WatcherEntity.class, area, WatcherEntity::isStalkerAppearance).isEmpty();
    }

    private static void scheduleNextAttempt(CompoundTag data, long gameTime, int minimumSeconds, int extraSeconds) {
        schedule(data, NEXT_ATTEMPT_TAG, gameTime, minimumSeconds, extraSeconds);
    }

    // Stores the game time, in ticks, after which the tagged event may run again.
    private static void schedule(CompoundTag data, String tag, long gameTime, int minimumSeconds, int extraSeconds) {
        // Uses Math.random rather than the level random. The delay is minimumSeconds plus a whole
        // 0 to extraSeconds, times 20. For example, 45 and 55 with a draw of 0.5 give 45 + 28 = 73
        // s, which is 1460 ticks.
        int delayTicks = (minimumSeconds + (int) (Math.random() * (extraSeconds + 1))) * 20;
        data.m_128356_(tag, gameTime + delayTicks);
    }

    private static void playCaveUnease(ServerLevel level, ServerPlayer player) {
        // The sound point is offset -8 to 8 blocks in x and z and -3 to 3 in y around the player.
        BlockPos soundPos = player.m_20183_().m_7918_(
                level.f_46441_.m_188503_(17) - 8,
                level.f_46441_.m_188503_(7) - 3,
                level.f_46441_.m_188503_(17) - 8
        );
        // Half the time plays steps, which in half of those cases get a quieter and lower second
        // step; otherwise plays a whisper.
        if (level.f_46441_.m_188499_()) {
            level.m_5594_(null, soundPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 1.65F, 0.32F + level.f_46441_.m_188501_() * 0.10F);
            if (level.f_46441_.m_188499_()) {
                level.m_5594_(null, soundPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.70F, 0.23F + level.f_46441_.m_188501_() * 0.05F);
            }
        } else {
            level.m_5594_(null, soundPos, ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.70F, 0.52F + level.f_46441_.m_188501_() * 0.18F);
        }
    }

    private static void playSurfaceUnease(ServerLevel level, ServerPlayer player) {
        float yaw = player.m_146908_();
        // Minecraft's facing vector is (-sin yaw, cos yaw), so adding 180 with a 60° spread puts
        // the sound behind the player. For example, yaw 0 (facing +z) with no spread lands at z
        // minus the distance.
        double angle = Math.toRadians(yaw + 180.0F + level.f_46441_.m_188503_(61) - 30.0F);
        // 10 to 25 blocks away, dropped onto the column's surface below.
        int distance = 10 + level.f_46441_.m_188503_(16);
        int x = player.m_146903_() - (int) Math.round(Math.sin(angle) * distance);
        int z = player.m_146907_() + (int) Math.round(Math.cos(angle) * distance);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos soundPos = new BlockPos(x, y, z);

        // Of the four types, 0 and 1 give steps (half the time), 2 gives a whisper and 3 the idle
        // sound.
        int type = level.f_46441_.m_188503_(4);
        if (type <= 1) {
            level.m_5594_(null, soundPos, ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 1.25F, 0.28F + level.f_46441_.m_188501_() * 0.08F);
            if (level.f_46441_.m_188499_()) {
                // The echo step lands up to 2 blocks off in x and z at the same height.
                level.m_5594_(null, soundPos.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2),
                        ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.65F, 0.22F + level.f_46441_.m_188501_() * 0.05F);
            }
        } else if (type == 2) {
            level.m_5594_(null, soundPos, ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.55F, 0.45F + level.f_46441_.m_188501_() * 0.15F);
        } else {
            level.m_5594_(null, soundPos, ModSounds.WATCHER_IDLE.get(), SoundSource.HOSTILE, 0.38F, 0.55F + level.f_46441_.m_188501_() * 0.12F);
        }
    }

    /**
     * Stage 0 or below uses the first line and stage 7 or above falls through to the last.
     */
    private static Component getWatcherMessage(ServerPlayer player) {
        int stage = StoryProgress.getStage(player);
        if (stage <= 0) {
            return watcherLine("I see you...");
        }
        if (stage == 1) {
            return watcherLine("You heard it too.");
        }
        if (stage == 2) {
            return watcherLine("Do not go below.");
        }
        if (stage == 3) {
            return watcherLine("It remembers where you sleep.");
        }
        if (stage == 4) {
            return watcherLine("One name left the fire.");
        }
        if (stage == 5) {
            return watcherLine("Two names left the stone.");
        }
        if (stage == 6) {
            return watcherLine("One empty space remains.");
        }
        return watcherLine("I know where doors close.");
    }

    /**
     * Stages 2 and below share one line, and stage 7 or above falls through to the last.
     */
    private static Component getCaveWatcherMessage(ServerPlayer player) {
        int stage = StoryProgress.getStage(player);
        if (stage <= 2) {
            return watcherLine("Too deep.");
        }
        if (stage == 3) {
            return watcherLine("It hears you.");
        }
        if (stage == 4) {
            return watcherLine("The door broke anyway.");
        }
        if (stage == 5) {
            return watcherLine("Names echo longer underground.");
        }
        if (stage == 6) {
            return watcherLine("Do not read the last one.");
        }
        return watcherLine("Do not turn around.");
    }

    private static Component watcherLine(String text) {
        // Every watcher message gets the same prefix and is styled ChatFormatting.DARK_GRAY
        // through m_130940_.
        return Component.m_237113_("[???] " + text).m_130940_(ChatFormatting.DARK_GRAY);
    }
}
