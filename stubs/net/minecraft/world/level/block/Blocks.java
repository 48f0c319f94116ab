// Stand-in for Minecraft's Blocks: the blocks the mod names, each as its kind with Minecraft's collision shape, destroy
// speed and tags, and the few plain blocks a stand-in world is built of (under their Mojang names).
package net.minecraft.world.level.block;

import static net.minecraft.tags.BlockTags.f_13035_;
import static net.minecraft.tags.BlockTags.f_13061_;
import static net.minecraft.tags.BlockTags.f_13090_;
import static net.minecraft.tags.BlockTags.f_13098_;
import static net.minecraft.tags.BlockTags.f_13106_;
import static net.minecraft.tags.BlockTags.f_144280_;
import static net.minecraft.tags.BlockTags.f_144282_;
import static net.minecraft.world.phys.shapes.VoxelShape.BLOCK;
import static net.minecraft.world.phys.shapes.VoxelShape.EMPTY;
import static net.minecraft.world.phys.shapes.VoxelShape.box;

/**
 * Many of these blocks have their own classes in Minecraft, such as torches, fences, walls,
 * carpets, candles, leaves and skulls. Here they are plain Block objects that keep only an id, a
 * destroy speed, one fixed shape and the tags listed. A block lacks any of its vanilla tags that
 * are not passed in, and none of them has the special behaviour its Minecraft class gives it.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", 0.0F, EMPTY);
    public static final Block f_49999_ = new RotatedPillarBlock("oak_log", 2.0F, BLOCK, f_13106_, f_144280_);
    public static final Block f_50033_ = new Block("cobweb", 4.0F, EMPTY);
    public static final Block f_50081_ = new Block("torch", 0.0F, EMPTY);
    public static final Block f_50087_ = new ChestBlock("chest", 2.5F, box(1, 0, 1, 15, 14, 15), f_144280_);
    public static final Block f_50091_ = new Block("crafting_table", 2.5F, BLOCK, f_144280_);
    public static final Block f_50101_ = new Block("gray_wool", 0.8F, BLOCK);
    public static final Block f_50109_ = new Block("black_wool", 0.8F, BLOCK);
    public static final Block f_50139_ = new Block("soul_torch", 0.0F, EMPTY);
    public static final Block f_50166_ = new DoorBlock("iron_door", 5.0F, box(0, 0, 13, 16, 16, 16), f_144282_);
    public static final Block f_50184_ = new RotatedPillarBlock("chain", 5.0F, box(6.5, 0, 6.5, 9.5, 16, 9.5), f_144282_);
    public static final Block f_50310_ = new Block("skeleton_skull", 1.0F, box(4, 0, 4, 12, 8, 12));
    public static final Block f_50343_ = new Block("gray_carpet", 0.1F, box(0, 0, 0, 16, 1, 16));
    public static final Block f_50350_ = new Block("red_carpet", 0.1F, box(0, 0, 0, 16, 1, 16));
    public static final Block f_50479_ = new Block("spruce_fence", 2.0F, box(6, 0, 6, 10, 24, 10), f_13098_, f_144280_);
    public static final Block f_50546_ = new Block("coarse_dirt", 0.5F, BLOCK);
    public static final Block f_50618_ = new BarrelBlock("barrel", 2.5F, BLOCK, f_144280_);
    public static final Block f_50682_ = new Block("soul_lantern", 3.5F, box(5, 0, 5, 11, 9, 11), f_144282_);
    public static final Block f_50684_ = new CampfireBlock("soul_campfire", 2.0F, box(0, 0, 0, 16, 7, 16), f_144280_);
    public static final Block f_50705_ = new Block("oak_planks", 2.0F, BLOCK, f_13090_, f_144280_);
    public static final Block f_50716_ = new Block("target", 0.5F, BLOCK);
    public static final Block f_152481_ = new Block("dirt_path", 0.65F, box(0, 0, 0, 16, 15, 16));
    public static final Block f_152482_ = new Block("candle", 0.1F, box(7, 0, 7, 9, 6, 9));
    public static final Block f_152500_ = new Block("sculk_sensor", 1.5F, box(0, 0, 0, 16, 8, 16));
    public static final Block f_152524_ = new Block("black_candle", 0.1F, box(7, 0, 7, 9, 6, 9));
    public static final Block f_152550_ = new RotatedPillarBlock("deepslate", 3.0F, BLOCK, f_13061_, f_144282_);
    public static final Block f_152555_ = new Block("polished_deepslate", 3.5F, BLOCK, f_144282_);
    public static final Block f_152559_ = new Block("deepslate_tiles", 3.5F, BLOCK, f_144282_);
    public static final Block f_152589_ = new Block("deepslate_bricks", 3.5F, BLOCK, f_144282_);
    public static final Block f_152592_ = new Block("deepslate_brick_wall", 3.5F, box(4, 0, 4, 12, 24, 12), f_144282_);
    public static final Block f_152594_ = new Block("cracked_deepslate_bricks", 3.5F, BLOCK, f_144282_);
    public static final Block f_220855_ = new Block("sculk", 0.2F, BLOCK);
    public static final Block f_220857_ = new Block("sculk_catalyst", 3.0F, BLOCK);

    public static final Block STONE = new Block("stone", 1.5F, BLOCK, f_13061_, f_144282_);
    public static final Block GRASS_BLOCK = new Block("grass_block", 0.6F, BLOCK);
    public static final Block OAK_LEAVES = new Block("oak_leaves", 0.2F, BLOCK, f_13035_);
    public static final Block BEDROCK = new Block("bedrock", -1.0F, BLOCK);
    public static final Block WATER = new LiquidBlock("water");

    private Blocks() {
    }
}
