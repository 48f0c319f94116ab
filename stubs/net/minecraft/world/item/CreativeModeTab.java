// Stand-in for Minecraft's CreativeModeTab: a label, shown translated, and an icon made when first asked for.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public abstract class CreativeModeTab {
    private final String label;
    private ItemStack icon;

    public CreativeModeTab(String label) {
        this.label = label;
    }

    public abstract ItemStack m_6976_();

    public ItemStack getIconItem() {
        if (icon == null) {
            icon = m_6976_();
        }
        return icon;
    }

    public Component getDisplayName() {
        return Component.m_237115_("itemGroup." + label);
    }
}
