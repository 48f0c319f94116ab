/*
 * Gives every Watcher the same three GeckoLib resources under the mod's namespace: geometry,
 * texture and animation. The entity argument is ignored, so all instances share identical assets,
 * and each path is resolved under the mod's assets folder.
 */
package com.sydelor.whisperingdepths.client.model;

import static com.sydelor.whisperingdepths.WhisperingDepths.MOD_ID;

import com.sydelor.whisperingdepths.entity.WatcherEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class WatcherModel extends AnimatedGeoModel<WatcherEntity> {

    @Override
    public ResourceLocation getModelResource(WatcherEntity object) {
        // Geometry file
        return new ResourceLocation(MOD_ID, "geo/watcher.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WatcherEntity object) {
        // Texture file
        return new ResourceLocation(MOD_ID, "textures/entity/watcher.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WatcherEntity animatable) {
        // Animation file
        return new ResourceLocation(MOD_ID, "animations/watcher.animation.json");
    }
}
