// Stand-in for Minecraft's BarrelBlock: a FACING property, and a barrel block entity with 27 slots.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's BarrelBlock, the default state holds only facing (north) and has no open
 * property.
 */
public class BarrelBlock extends Block {
    public static final Property<Direction> f_49042_ = new Property<>("facing");

    @SafeVarargs
    public BarrelBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
        defaults.put(f_49042_, Direction.NORTH);
    }

    @Override
    public BlockEntity newBlockEntity() {
        return new BarrelBlockEntity();
    }
}
