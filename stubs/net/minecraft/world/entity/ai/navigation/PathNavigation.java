// Stand-in for Minecraft's PathNavigation: nothing moves in the stand-in, so there is never a path to drop.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void m_26573_() {
    }
}
