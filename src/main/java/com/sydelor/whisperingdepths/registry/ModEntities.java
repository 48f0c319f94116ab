/*
 * Declares the mod's entity-type register with a single Watcher type. register attaches that
 * register to the mod event bus, and the type is built only when registration runs.
 */
package com.sydelor.whisperingdepths.registry;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.entity.WatcherEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, WhisperingDepths.MOD_ID);

    /**
     * The supplier runs lazily at registration. It is sized 0.8 by 2.9 and built under the string
     * MOD_ID:watcher, which matches the path given to register.
     */
    public static final RegistryObject<EntityType<WatcherEntity>> WATCHER = ENTITIES.register("watcher",
            () -> EntityType.Builder.m_20704_(WatcherEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 2.9F)
                    .m_20702_(10)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation(WhisperingDepths.MOD_ID, "watcher").toString()));

    private ModEntities() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }
}
