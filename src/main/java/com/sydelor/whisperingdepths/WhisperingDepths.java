/*
 * Sets up the mod when the loader builds it: it takes the mod event bus, starts GeckoLib, then
 * passes that bus to the item, sound and entity registries. It also exposes a creative tab whose
 * icon is one of the registered items.
 */
package com.sydelor.whisperingdepths;

import com.mojang.logging.LogUtils;
import com.sydelor.whisperingdepths.registry.ModEntities;
import com.sydelor.whisperingdepths.registry.ModItems;
import com.sydelor.whisperingdepths.registry.ModSounds;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import software.bernie.geckolib3.GeckoLib;

@Mod(WhisperingDepths.MOD_ID)
public class WhisperingDepths {

    public static final String MOD_ID = "whispering_depths";
    public static final Logger LOGGER = LogUtils.getLogger();

    public WhisperingDepths() {

        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Initialize GeckoLib (for 3D models)
        GeckoLib.initialize();

        // Register our mod items, sounds, and entities
        ModItems.register(modEventBus);
        ModSounds.register(modEventBus);
        ModEntities.register(modEventBus);
    }

    /**
     * Static field, so the tab exists as soon as the class loads, before the constructor has
     * registered any items.
     */
    public static final CreativeModeTab CREATIVE_TAB =
            new CreativeModeTab(MOD_ID) {
                @Override
                public ItemStack m_6976_() {
                    // A new stack is built on each call, and getting the item only works after
                    // ModItems has registered with the bus.
                    return new ItemStack(ModItems.WHISPERING_DEPTHS_ICON.get());
                }
            };

}
