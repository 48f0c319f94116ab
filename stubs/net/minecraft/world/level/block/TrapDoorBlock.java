// Stand-in for Minecraft's TrapDoorBlock: the kind the Watcher breaks quickly (no trapdoor is placed in the stand-in world).
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TrapDoorBlock extends Block {
    @SafeVarargs
    public TrapDoorBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
    }
}
