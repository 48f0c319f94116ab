// Stand-in for Minecraft's VertexConsumer: instead of vertices it records one line for each thing drawn into it.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class VertexConsumer {
    private final RenderType renderType;
    private final List<String> drawn;

    public VertexConsumer(RenderType renderType, List<String> drawn) {
        this.renderType = renderType;
        this.drawn = drawn;
    }

    public void draw(String what, PoseStack poseStack, int packedLight, int packedOverlay) {
        drawn.add(renderType + ": " + what + ", light " + packedLight + ", overlay " + packedOverlay + ", scale " + poseStack.scale());
    }
}
