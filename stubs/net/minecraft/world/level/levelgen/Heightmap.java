// Stand-in for Minecraft's Heightmap: the one height map the mod asks for.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /**
         * Tests the collision shape where Minecraft tests whether the block blocks motion.
         */
        MOTION_BLOCKING_NO_LEAVES(state -> (!state.m_60812_(null, null).m_83281_() || !state.getFluidState().m_76178_()) && !state.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public boolean counts(BlockState state) {
            return counts.test(state);
        }
    }
}
