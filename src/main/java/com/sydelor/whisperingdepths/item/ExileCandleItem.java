/*
 * Exiles nearby Watchers on the server by calling exileByCandle on every WatcherEntity found in a
 * box around the player. If there are none, it plays a quiet whisper, shows a status message and
 * sets a short cooldown, and no candle is used. If there are some, it plays the vanish sound, sets
 * a longer cooldown and takes one candle unless the f_35937_ ability flag is set.
 */
package com.sydelor.whisperingdepths.item;

import com.sydelor.whisperingdepths.entity.WatcherEntity;
import com.sydelor.whisperingdepths.registry.ModSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ExileCandleItem extends Item {
    /**
     * Passed to m_82400_ on the player's bounding box; the query uses that box directly and never
     * measures distance to each watcher.
     */
    private static final double EXILE_RADIUS = 24.0D;

    public ExileCandleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When f_46443_ is set the stack goes back unchanged; everything below depends on this
        // early return because it casts the level to ServerLevel.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        ServerLevel serverLevel = (ServerLevel) level;
        AABB box = player.m_20191_().m_82400_(EXILE_RADIUS);
        List<WatcherEntity> watchers = serverLevel.m_45976_(WatcherEntity.class, box);

        if (watchers.isEmpty()) {
            // Only ServerPlayer instances get the message; the sound and cooldown below apply to
            // any Player.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_5661_(Component.m_237115_("message.whispering_depths.exile_candle.empty").m_130940_(ChatFormatting.DARK_GRAY), true);
            }
            serverLevel.m_5594_(null, player.m_20183_(), ModSounds.WHISPER.get(), SoundSource.PLAYERS, 0.35F, 0.7F);
            // A miss costs a cooldown of 40, a quarter of the 160 set after a successful exile,
            // and no candle is used.
            player.m_36335_().m_41524_(this, 40);
            return InteractionResultHolder.m_19096_(stack);
        }

        for (WatcherEntity watcher : watchers) {
            watcher.exileByCandle();
        }

        serverLevel.m_5594_(null, player.m_20183_(), ModSounds.WATCHER_VANISH.get(), SoundSource.PLAYERS, 1.0F, 0.65F);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5661_(Component.m_237115_("message.whispering_depths.exile_candle.used").m_130940_(ChatFormatting.DARK_AQUA), true);
        }
        player.m_36335_().m_41524_(this, 160);

        // A candle is consumed only on a successful exile, and only when f_35937_ is unset.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.whispering_depths.exile_candle").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
