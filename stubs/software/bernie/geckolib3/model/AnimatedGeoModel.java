// Stand-in for GeckoLib 3's AnimatedGeoModel: loads the geo file from the resources (missing: fails) and looks animations
// up by name in the animation file (missing: fails), as GeckoLib does.
package software.bernie.geckolib3.model;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import software.bernie.geckolib3.GeckoLib;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.geo.render.built.GeoModel;

public abstract class AnimatedGeoModel<T extends IAnimatable> {
    private final Map<ResourceLocation, GeoModel> models = new HashMap<>();
    private final Map<ResourceLocation, JsonObject> animationFiles = new HashMap<>();

    public abstract ResourceLocation getModelResource(T object);

    public abstract ResourceLocation getTextureResource(T object);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public GeoModel getModel(ResourceLocation location) {
        if (!GeckoLib.hasInitialized) {
            throw new IllegalStateException("GeckoLib was not initialized, so no model was loaded");
        }
        // Parses lazily on first request, then caches; GeckoLib reads models its cache loaded at
        // resource reload.
        return models.computeIfAbsent(location, key -> new GeoModel(read(key)));
    }

    public JsonObject getAnimation(String name, T animatable) {
        ResourceLocation file = getAnimationResource(animatable);
        JsonObject animations = animationFiles.computeIfAbsent(file, AnimatedGeoModel::read).getAsJsonObject("animations");
        if (animations == null || !animations.has(name)) {
            throw new IllegalStateException("Could not find animation " + name + " in " + file);
        }
        // Raw JSON here; GeckoLib returns a parsed Animation.
        return animations.getAsJsonObject(name);
    }

    private static JsonObject read(ResourceLocation location) {
        JsonObject json = GsonHelper.read(location);
        if (json == null) {
            throw new IllegalStateException("Resource not found: " + location);
        }
        return json;
    }
}
