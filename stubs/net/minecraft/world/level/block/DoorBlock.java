// Stand-in for Minecraft's DoorBlock: facing and half properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only facing (north) and half (lower) are kept here, while Minecraft's DoorBlock also has open,
 * hinge and powered.
 */
public class DoorBlock extends Block {
    public static final Property<Direction> f_52726_ = new Property<>("facing");
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");

    @SafeVarargs
    public DoorBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
        defaults.put(f_52726_, Direction.NORTH);
        defaults.put(f_52730_, DoubleBlockHalf.LOWER);
    }
}
