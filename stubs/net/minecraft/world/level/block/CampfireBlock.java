// Stand-in for Minecraft's CampfireBlock: a lit property.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's campfire, the only property is lit, which defaults to true.
 */
public class CampfireBlock extends Block {
    public static final Property<Boolean> f_51227_ = new Property<>("lit");

    @SafeVarargs
    public CampfireBlock(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        super(id, destroySpeed, shape, tags);
        defaults.put(f_51227_, true);
    }
}
