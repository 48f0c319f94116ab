/*
 * Declares every item of the mod in one deferred register: plain items, the exile candle, a
 * Watcher spawn egg and seven story notes. Each entry is a lazy supplier, so items are built only
 * after register has attached ITEMS to the mod event bus and registration runs.
 */
package com.sydelor.whisperingdepths.registry;

import com.sydelor.whisperingdepths.WhisperingDepths;
import com.sydelor.whisperingdepths.item.ExileCandleItem;
import com.sydelor.whisperingdepths.item.StoryNoteItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, WhisperingDepths.MOD_ID);

    /**
     * This is the only entry built without m_41491_(WhisperingDepths.CREATIVE_TAB).
     */
    public static final RegistryObject<Item> WHISPERING_DEPTHS_ICON = ITEMS.register("whispering_depths_icon",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> EXTINGUISHED_AMULET = ITEMS.register("extinguished_amulet",
            () -> new Item(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1)));

    public static final RegistryObject<Item> SILENCE_SHARD = ITEMS.register("silence_shard",
            () -> new Item(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB)));

    /**
     * Uses m_41487_(16), while the amulet and every note use m_41487_(1).
     */
    public static final RegistryObject<Item> EXILE_CANDLE = ITEMS.register("exile_candle",
            () -> new ExileCandleItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(16)));

    /**
     * Receives the RegistryObject itself rather than calling get() on it, so the entity type does
     * not have to exist yet when this item is built. The two ints are the egg's two colours.
     */
    public static final RegistryObject<Item> WATCHER_SPAWN_EGG = ITEMS.register("watcher_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.WATCHER, 0x101010, 0xD8D3C7,
                    new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB)));

    /**
     * Story notes carry stages 1 through 7 in order. Each stage needs a case in
     * StoryNoteItem.getNextHint to show a hint, and each key prefix needs text under suffixes .1
     * to .4.
     */
    public static final RegistryObject<Item> MOLDY_NOTE = ITEMS.register("moldy_note",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    1,
                    "note.whispering_depths.moldy_note"));

    public static final RegistryObject<Item> MINER_DIARY_PAGE = ITEMS.register("miner_diary_page",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    2,
                    "note.whispering_depths.miner_diary_page"));

    public static final RegistryObject<Item> BURNED_PAGE = ITEMS.register("burned_page",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    3,
                    "note.whispering_depths.burned_page"));

    public static final RegistryObject<Item> WATCHER_MARK = ITEMS.register("watcher_mark",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    4,
                    "note.whispering_depths.watcher_mark"));

    public static final RegistryObject<Item> HUNTER_NAME = ITEMS.register("hunter_name",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    5,
                    "note.whispering_depths.hunter_name"));

    public static final RegistryObject<Item> MINER_NAME = ITEMS.register("miner_name",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    6,
                    "note.whispering_depths.miner_name"));

    /**
     * Stage 7 is the last stage with a case in the hint switch, and it always shows that case's
     * fixed text.
     */
    public static final RegistryObject<Item> FIRST_NAME = ITEMS.register("first_name",
            () -> new StoryNoteItem(new Item.Properties().m_41491_(WhisperingDepths.CREATIVE_TAB).m_41487_(1),
                    7,
                    "note.whispering_depths.first_name"));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
