// Stand-in for Minecraft's LiquidBlock: its fluid state is not empty.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    public LiquidBlock(String id) {
        super(id, 100.0F, VoxelShape.EMPTY);
    }
}
