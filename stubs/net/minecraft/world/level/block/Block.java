// Stand-in for Minecraft's Block: an id, a destroy speed, one collision shape, the tags it is in, and its properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    public final String id;
    public final float destroySpeed;
    public final VoxelShape shape;
    public final Set<TagKey<Block>> tags;
    protected final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private Item item;

    @SafeVarargs
    public Block(String id, float destroySpeed, VoxelShape shape, TagKey<Block>... tags) {
        this.id = id;
        this.destroySpeed = destroySpeed;
        this.shape = shape;
        this.tags = Set.of(tags);
    }

    public BlockState m_49966_() {
        return new BlockState(this, defaults);
    }

    // The block entity that Minecraft's EntityBlock makes when the block is placed; none for plain blocks.
    public BlockEntity newBlockEntity() {
        return null;
    }

    @Override
    public Item m_5456_() {
        if (item == null) {
            item = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        }
        return item;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
