// Stand-in for Minecraft's RotatedPillarBlock: an axis property.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public class RotatedPillarBlock extends Block {
    public static final Property<Direction.Axis> f_55923_ = new Property<>("axis");

    @SafeVarargs
    public RotatedPillarBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
        defaults.put(f_55923_, Direction.Axis.Y);
    }
}
