// Stand-in for Minecraft's BlockTags: the tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * These keys hold only a name, while Minecraft's also hold the registry they belong to.
     */
    public static final TagKey<Block> f_13035_ = new TagKey<>("minecraft:leaves");
    public static final TagKey<Block> f_13055_ = new TagKey<>("minecraft:fence_gates");
    public static final TagKey<Block> f_13061_ = new TagKey<>("minecraft:base_stone_overworld");
    public static final TagKey<Block> f_13090_ = new TagKey<>("minecraft:planks");
    public static final TagKey<Block> f_13091_ = new TagKey<>("minecraft:stone_bricks");
    public static final TagKey<Block> f_13095_ = new TagKey<>("minecraft:wooden_doors");
    public static final TagKey<Block> f_13098_ = new TagKey<>("minecraft:wooden_fences");
    public static final TagKey<Block> f_13102_ = new TagKey<>("minecraft:wooden_trapdoors");
    public static final TagKey<Block> f_13106_ = new TagKey<>("minecraft:logs");
    public static final TagKey<Block> f_144280_ = new TagKey<>("minecraft:mineable/axe");
    public static final TagKey<Block> f_144282_ = new TagKey<>("minecraft:mineable/pickaxe");

    private BlockTags() {
    }
}
