// Stand-in for Minecraft's Items: the written book.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_42615_ = ForgeRegistries.ITEMS.register(new ResourceLocation("written_book"), new Item(new Item.Properties()));

    private Items() {
    }
}
