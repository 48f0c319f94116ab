// Stand-in for Minecraft's EntityRenderDispatcher: makes the registered renderers, draws an entity with its renderer,
// then its shadow.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers, int packedLight) {
        EntityRenderer<E> renderer = (EntityRenderer<E>) renderers.get(entity.getType());
        if (renderer == null) {
            throw new IllegalStateException("No renderer registered for " + entity.getType());
        }
        renderer.render(entity, entity.m_146908_(), partialTick, poseStack, buffers, packedLight);
        // A shadow line is always added, even at radius 0. Minecraft skips the shadow when its
        // radius is zero or shadows are turned off.
        buffers.drawn.add("shadow: radius " + renderer.f_114477_);
    }
}
