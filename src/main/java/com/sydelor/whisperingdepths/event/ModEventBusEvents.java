/*
 * Attaches the Watcher's attributes to its entity type when Forge asks for attribute defaults on
 * the mod bus. Because no side is named, this runs on both client and server; the builder from
 * WatcherEntity.createAttributes() goes through m_22265_ before it is put.
 */
package com.sydelor.whisperingdepths.event;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.registry.ModEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = WhisperingDepths.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEventBusEvents {
    private ModEventBusEvents() {
    }

    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.WATCHER.get(), WatcherEntity.createAttributes().m_22265_());
    }
}
