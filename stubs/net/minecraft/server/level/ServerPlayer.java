// Stand-in for Minecraft's ServerPlayer: the chat lines it is sent and the books it opens are kept as the text the client
// shows; the game's item use (ServerPlayerGameMode.useItem) and game modes.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<String> books = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel m_9236_() {
        return (ServerLevel) f_19853_;
    }

    public void m_5661_(Component message, boolean actionBar) {
        chat.add(message.getString());
    }

    public void m_6986_(ItemStack book, InteractionHand hand) {
        if (book.m_150930_(Items.f_42615_) && book.getTag() != null && book.getTag().get("pages") instanceof ListTag pages) {
            StringBuilder text = new StringBuilder();
            pages.forEach(page -> text.append(Component.Serializer.fromJson(((StringTag) page).getAsString()).getString()));
            books.add(text.toString());
        }
    }

    /**
     * Unlike the game's useItem, a spectator can use items here.
     */
    public void useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.isEmpty() && !m_36335_().isOnCooldown(stack.getItem())) {
            m_21008_(hand, stack.getItem().m_7203_(f_19853_, this, hand).getObject());
        }
    }

    public void setGameMode(GameType gameMode) {
        m_150110_().f_35937_ = gameMode == GameType.CREATIVE;
        spectator = gameMode == GameType.SPECTATOR;
    }
}
