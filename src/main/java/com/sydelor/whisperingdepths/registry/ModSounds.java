/*
 * Registers the mod's sound events through a deferred register, each with an id of the mod id plus
 * the same path as its registry name. register(IEventBus) must be called for them to exist.
 */
package com.sydelor.whisperingdepths.registry;

import com.sydelor.whisperingdepths.WhisperingDepths;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, WhisperingDepths.MOD_ID);

    /**
     * ExileCandleItem plays WHISPER on a use with no watchers nearby and WATCHER_VANISH on a
     * successful one.
     */
    public static final RegistryObject<SoundEvent> WHISPER = register("whisper");
    public static final RegistryObject<SoundEvent> DISTANT_STEPS = register("distant_steps");
    public static final RegistryObject<SoundEvent> WATCHER_IDLE = register("watcher_idle");
    /**
     * The path is used verbatim as both the registry name and the sound id, so any sound
     * definition must match it exactly as spelled.
     */
    public static final RegistryObject<SoundEvent> WATCHER_IDLE_IN_CAVE_EHO = register("watcher_idle_in_cave_eho");
    public static final RegistryObject<SoundEvent> WATCHER_VANISH = register("watcher_vanish");
    public static final RegistryObject<SoundEvent> WATCHER_ATTACK = register("watcher_attack");

    private ModSounds() {
    }

    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }

    /**
     * A private overload, told apart from the public bus method by its String parameter. The id is
     * built outside the supplier, so each sound captures one ResourceLocation.
     */
    private static RegistryObject<SoundEvent> register(String path) {
        ResourceLocation id = new ResourceLocation(WhisperingDepths.MOD_ID, path);
        return SOUNDS.register(path, () -> new SoundEvent(id));
    }
}
