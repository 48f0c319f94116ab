// Stand-in for Minecraft's Level: blocks in a map (air elsewhere, build height -64..320), block entities, entities, game
// and day time, game rules, a seeded random, and the sounds played (kept so a run can print them).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(new ResourceLocation("the_nether"));
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    public final List<Sound> sounds = new ArrayList<>();
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, long seed, boolean clientSide) {
        this.server = server;
        this.dimension = dimension;
        this.f_46441_ = new RandomSource(seed);
        this.f_46443_ = clientSide;
    }

    public record Sound(SoundEvent event, BlockPos pos, SoundSource source, float volume, float pitch) {
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public boolean m_46462_() {
        long time = dayTime % 24000L;
        return time >= 13000L && time < 23000L;
    }

    public int m_141937_() {
        return MIN_Y;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /**
     * flags is ignored: no neighbour updates or block callbacks run, whatever bits are passed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y || old.equals(state)) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity blockEntity = state.m_60734_().newBlockEntity();
            if (blockEntity == null) {
                blockEntities.remove(pos);
            } else {
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    /**
     * dropItems and breaker are ignored, so breaking a block here gives no drops, sound or
     * particles, unlike Minecraft.
     */
    public boolean m_46953_(BlockPos pos, boolean dropItems, Entity breaker) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).getFluidState();
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (type.counts(m_8055_(new BlockPos(x, y, z)))) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    // Sky light: 15 where no block with a collision shape stands above, else 0.
    public int m_45517_(LightLayer layer, BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            BlockPos above = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (!m_8055_(above).m_60812_(this, above).m_83281_()) {
                return 0;
            }
        }
        return 15;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> entities() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities().stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(area) && filter.test(entity)).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> true);
    }

    /**
     * A negative maxDistance acts like its absolute value here; Minecraft treats any negative
     * value as no limit.
     */
    public Player m_45930_(Entity from, double maxDistance) {
        Player nearest = null;
        for (Entity entity : entities()) {
            if (entity instanceof Player player && !player.m_5833_() && player.m_20280_(from) < maxDistance * maxDistance
                    && (nearest == null || player.m_20280_(from) < nearest.m_20280_(from))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * except is ignored and every sound is only recorded in sounds; Minecraft's server sends the
     * sound to nearby players other than except.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, pos, source, volume, pitch));
    }

    /**
     * Day time always advances here, where Minecraft checks the doDaylightCycle rule; entities()
     * is a snapshot, so entities added during this tick first tick on the next one.
     */
    public void tick() {
        gameTime++;
        dayTime++;
        entities().forEach(Entity::tick);
        entities.removeIf(Entity::isRemoved);
    }
}
