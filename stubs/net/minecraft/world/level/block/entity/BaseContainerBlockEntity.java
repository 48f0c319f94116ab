// Stand-in for Minecraft's container block entities: 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Every container has 27 slots here, while Minecraft sizes each container type separately.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity {
    private final ItemStack[] items = new ItemStack[27];

    protected BaseContainerBlockEntity() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }
}
