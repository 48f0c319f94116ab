/*
 * Holds story state for the whole world in one CompoundTag, saved under DATA_NAME. get finds the
 * overworld's storage and gets or creates the instance through load or the constructor, and load
 * and m_7176_ copy the tag in and out. Each setter writes its key and then calls m_77762_. A site
 * is a block position kept as three int keys, formed by adding X, Y and Z to a prefix.
 */
package com.sydelor.whisperingdepths.story;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class StoryWorldData extends SavedData {
    private static final String DATA_NAME = "whispering_depths_story";

    private final CompoundTag data = new CompoundTag();

    public static StoryWorldData get(ServerLevel level) {
        // Story data is kept in the overworld's storage so all dimensions share it.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        // Falls back to the given level when no overworld is returned, so the call still yields
        // data.
        if (overworld == null) {
            overworld = level;
        }

        return overworld.m_8895_().m_164861_(StoryWorldData::load, StoryWorldData::new, DATA_NAME);
    }

    public static StoryWorldData load(CompoundTag tag) {
        StoryWorldData storyData = new StoryWorldData();
        storyData.data.m_128391_(tag);
        return storyData;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128391_(this.data);
        return tag;
    }

    public boolean getBoolean(String key) {
        return this.data.m_128471_(key);
    }

    public void putBoolean(String key, boolean value) {
        this.data.m_128379_(key, value);
        this.m_77762_();
    }

    public long getLong(String key) {
        return this.data.m_128454_(key);
    }

    public void putLong(String key, long value) {
        this.data.m_128356_(key, value);
        this.m_77762_();
    }

    /**
     * Only the X key is checked, because putSite always writes all three keys together.
     */
    public boolean hasSite(String prefix) {
        return this.data.m_128441_(prefix + "X");
    }

    public int getSiteX(String prefix) {
        return this.data.m_128451_(prefix + "X");
    }

    public int getSiteY(String prefix) {
        return this.data.m_128451_(prefix + "Y");
    }

    public int getSiteZ(String prefix) {
        return this.data.m_128451_(prefix + "Z");
    }

    /**
     * For example, the prefix "shrine" stores the keys shrineX, shrineY and shrineZ.
     */
    public void putSite(String prefix, BlockPos pos) {
        this.data.m_128405_(prefix + "X", pos.m_123341_());
        this.data.m_128405_(prefix + "Y", pos.m_123342_());
        this.data.m_128405_(prefix + "Z", pos.m_123343_());
        this.m_77762_();
    }
}
