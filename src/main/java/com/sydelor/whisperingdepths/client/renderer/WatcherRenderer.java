/*
 * Renders the Watcher through GeckoLib with WatcherModel, drawing it larger than normal, giving it
 * a small shadow and adding the always-lit eyes layer. Only the drawn size changes, not the
 * collision box.
 */
package com.sydelor.whisperingdepths.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sydelor.whisperingdepths.client.model.WatcherModel;
import com.sydelor.whisperingdepths.entity.WatcherEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class WatcherRenderer extends GeoEntityRenderer<WatcherEntity> {

    // Just scale the visual (not the hitbox)
    private static final float VISUAL_SCALE = 1.85F;

    public WatcherRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WatcherModel());
        // Set after super so this value overrides the parent's default shadow radius.
        this.f_114477_ = 0.45F; // shadow radius
        this.addLayer(new WatcherEyesLayer(this));
    }

    @Override
    public void render(WatcherEntity entity,
                       float entityYaw,
                       float partialTicks,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight) {

        // The push must come before the scale so the enlargement is confined to this entity.
        poseStack.m_85836_(); // push
        // Scales uniformly on all three axes, so the eyes layer drawn inside super.render grows to
        // the same size.
        poseStack.m_85841_(VISUAL_SCALE, VISUAL_SCALE, VISUAL_SCALE);

        super.render(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        // Restores the caller's pose so the 1.85 scale does not carry into later entities drawn
        // with the same stack.
        poseStack.m_85849_(); // pop
    }
}
