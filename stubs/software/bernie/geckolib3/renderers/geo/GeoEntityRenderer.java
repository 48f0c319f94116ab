// Stand-in for GeckoLib 3's GeoEntityRenderer: registers the entity's controllers once, runs their predicates, poses the
// model with the animations they set (an animation the file lacks fails), draws it with its texture, then each layer.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;

/**
 * Unlike GeckoLib, no animation is played over time: each frame only records which animations the
 * controllers chose, with no transitions, bone movement, body rotation, death or name-tag
 * rendering. Moving is judged from the entity's velocity rather than from limb swing, and layers
 * are given zero limb swing, head yaw and pitch.
 */
public abstract class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> implements IGeoRenderer<T> {
    private final AnimatedGeoModel<T> modelProvider;
    private final List<GeoLayerRenderer<T>> layerRenderers = new ArrayList<>();

    protected GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> modelProvider) {
        super(context);
        this.modelProvider = modelProvider;
    }

    public void addLayer(GeoLayerRenderer<T> layer) {
        layerRenderers.add(layer);
    }

    @Override
    public AnimatedGeoModel<T> getGeoModelProvider() {
        return modelProvider;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        GeoModel model = modelProvider.getModel(modelProvider.getModelResource(entity));
        List<String> pose = new ArrayList<>();
        for (AnimationController<?> controller : entity.getFactory().getOrCreateAnimationData(entity.m_19879_()).getAnimationControllers()) {
            AnimationBuilder animation = controller.process(entity.m_20184_().m_165925_() > 1.0E-6D);
            for (AnimationBuilder.Entry entry : animation == null ? List.<AnimationBuilder.Entry>of() : animation.animations) {
                modelProvider.getAnimation(entry.name(), entity);
                pose.add(entry.name() + (entry.loop() ? " (looping)" : " (once)"));
            }
        }
        model.pose = pose.isEmpty() ? "rest" : String.join(", ", pose);

        RenderType type = RenderType.m_110458_(modelProvider.getTextureResource(entity));
        render(model, entity, partialTick, type, poseStack, bufferSource, bufferSource.m_6299_(type), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (GeoLayerRenderer<T> layer : layerRenderers) {
            layer.render(poseStack, bufferSource, packedLight, entity, 0.0F, 0.0F, partialTick, entity.f_19797_ + partialTick, 0.0F, 0.0F);
        }
    }
}
