/*
 * Stores each player's story stage as an int under STAGE_TAG in that player's persistent data;
 * getStage reads it and unlockStage raises it.
 */
package com.sydelor.whisperingdepths.story;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class StoryProgress {
    public static final String STAGE_TAG = "WhisperingDepthsStoryStage";

    private StoryProgress() {
    }

    public static int getStage(Player player) {
        return player.getPersistentData().m_128451_(STAGE_TAG);
    }

    /**
     * The stage never goes down: with 3 stored, asking for 2 or 3 returns false and writes
     * nothing, while asking for 5 stores 5 and returns true.
     */
    public static boolean unlockStage(ServerPlayer player, int stage) {
        if (getStage(player) >= stage) {
            return false;
        }
        player.getPersistentData().m_128405_(STAGE_TAG, stage);
        return true;
    }
}
