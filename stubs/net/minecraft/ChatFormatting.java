// Stand-in for Minecraft's ChatFormatting: the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA,
    DARK_RED,
    DARK_GRAY,
    GRAY
}
