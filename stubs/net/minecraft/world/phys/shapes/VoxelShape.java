// Stand-in for Minecraft's VoxelShape: one box inside the block (0..1 on each axis), or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public final class VoxelShape {
    public static final VoxelShape EMPTY = box(0, 0, 0, 0, 0, 0);
    public static final VoxelShape BLOCK = box(0, 0, 0, 16, 16, 16);

    private final double[] min;
    private final double[] max;

    private VoxelShape(double[] min, double[] max) {
        this.min = min;
        this.max = max;
    }

    // In sixteenths of a block, as Minecraft's Block.box takes them.
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(new double[] {minX / 16, minY / 16, minZ / 16}, new double[] {maxX / 16, maxY / 16, maxZ / 16});
    }

    public boolean m_83281_() {
        return max[0] <= min[0] || max[1] <= min[1] || max[2] <= min[2];
    }

    public boolean contains(double x, double y, double z) {
        return !m_83281_() && x >= min[0] && x < max[0] && y >= min[1] && y < max[1] && z >= min[2] && z < max[2];
    }

    // True when the shape covers the whole face of the block on that side.
    public boolean isFullFace(Direction side) {
        int axis = side.getAxis().ordinal();
        if (m_83281_() || (side.stepX + side.stepY + side.stepZ > 0 ? max[axis] < 1 : min[axis] > 0)) {
            return false;
        }
        for (int other = 0; other < 3; other++) {
            if (other != axis && (min[other] > 0 || max[other] < 1)) {
                return false;
            }
        }
        return true;
    }
}
