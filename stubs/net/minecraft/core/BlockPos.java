// Stand-in for Minecraft's BlockPos (with Vec3i's getters): an immutable block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static Iterable<BlockPos> m_121940_(BlockPos first, BlockPos second) {
        List<BlockPos> positions = new ArrayList<>();
        for (int z = Math.min(first.z, second.z); z <= Math.max(first.z, second.z); z++) {
            for (int y = Math.min(first.y, second.y); y <= Math.max(first.y, second.y); y++) {
                for (int x = Math.min(first.x, second.x); x <= Math.max(first.x, second.x); x++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public double m_123331_(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_5484_(Direction direction, int distance) {
        return m_7918_(direction.stepX * distance, direction.stepY * distance, direction.stepZ * distance);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_5484_(direction, 1);
    }

    public BlockPos m_6630_(int distance) {
        return m_5484_(Direction.UP, distance);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_7495_() {
        return m_5484_(Direction.DOWN, 1);
    }

    public BlockPos m_122013_(int distance) {
        return m_5484_(Direction.NORTH, distance);
    }

    public BlockPos m_122012_() {
        return m_122013_(1);
    }

    public BlockPos m_122020_(int distance) {
        return m_5484_(Direction.SOUTH, distance);
    }

    public BlockPos m_122019_() {
        return m_122020_(1);
    }

    public BlockPos m_122025_(int distance) {
        return m_5484_(Direction.WEST, distance);
    }

    public BlockPos m_122024_() {
        return m_122025_(1);
    }

    public BlockPos m_122030_(int distance) {
        return m_5484_(Direction.EAST, distance);
    }

    public BlockPos m_122029_() {
        return m_122030_(1);
    }

    public BlockPos m_7949_() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * Prints x y z separated by spaces, so the example's output shows positions like 0 65 0;
     * Minecraft's BlockPos prints them as BlockPos{x=0, y=65, z=0}.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
