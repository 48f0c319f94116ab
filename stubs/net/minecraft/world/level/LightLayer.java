// Stand-in for Minecraft's LightLayer: only sky light is modelled.
package net.minecraft.world.level;

public enum LightLayer {
    SKY
}
