// Stand-in for Minecraft's Goal: goals are kept by their selector; the stand-in has no AI that runs them.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
