/*
 * Registers the Watcher renderer on the client side only. When Forge fires the
 * renderer-registration event on the mod bus, the single handler binds the registered Watcher type
 * to WatcherRenderer's constructor, so each Watcher the client shows gets its own renderer.
 */
package com.sydelor.whisperingdepths.client;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.client.renderer.WatcherRenderer;
import com.sydelor.whisperingdepths.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = WhisperingDepths.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.WATCHER.get(), WatcherRenderer::new);
    }
}
