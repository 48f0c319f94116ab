// Stand-in for Minecraft's ChestBlock: a FACING property, and a chest block entity with 27 slots.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's ChestBlock, the default state holds only facing (north), with no type or
 * waterlogged property.
 */
public class ChestBlock extends Block {
    public static final Property<Direction> f_51478_ = new Property<>("facing");

    @SafeVarargs
    public ChestBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
        defaults.put(f_51478_, Direction.NORTH);
    }

    @Override
    public BlockEntity newBlockEntity() {
        return new ChestBlockEntity();
    }
}
