/*
 * Adds a second pass over the Watcher's geometry that draws a separate eyes texture at maximum
 * light, so the eyes stay lit in darkness. It reuses the parent renderer's model provider and
 * render call, but passes its own render type and a vertex buffer fetched for that type.
 */
package com.sydelor.whisperingdepths.client.renderer;

import static com.sydelor.whisperingdepths.WhisperingDepths.MOD_ID;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sydelor.whisperingdepths.entity.WatcherEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoLayerRenderer;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;

public class WatcherEyesLayer extends GeoLayerRenderer<WatcherEntity> {

    private static final ResourceLocation EYES_TEXTURE =
            new ResourceLocation(MOD_ID, "textures/entity/watcher_eyes.png");

    /**
     * Same geometry path that WatcherModel returns, so the eyes texture covers identical bones; if
     * one path changes, the other must change too.
     */
    private static final ResourceLocation MODEL =
            new ResourceLocation(MOD_ID, "geo/watcher.geo.json");

    /**
     * The renderer passed in is the one whose model and render method this layer borrows.
     */
    public WatcherEyesLayer(IGeoRenderer<WatcherEntity> entityRenderer) {
        super(entityRenderer);
    }

    @Override
    public void render(PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       WatcherEntity entity,
                       float limbSwing,
                       float limbSwingAmount,
                       float partialTicks,
                       float ageInTicks,
                       float netHeadYaw,
                       float headPitch) {

        // Always bright, no glow pulsing
        RenderType eyes = RenderType.m_110488_(EYES_TEXTURE);

        // The incoming packedLight is ignored; 15728880 equals 240 << 16 | 240, which sets both
        // block and sky light to the top level 15 (15 << 4 = 240). Colour and alpha of 1 leave the
        // texture's own colours unchanged.
        this.getRenderer().render(
                this.getEntityModel().getModel(MODEL),
                entity,
                partialTicks,
                eyes,
                poseStack,
                bufferSource,
                bufferSource.m_6299_(eyes),
                15728880,           // full bright
                OverlayTexture.f_118083_,
                1f, 1f, 1f, 1f      // no fade / pulse
        );
    }
}
