// Stand-in for Minecraft's InteractionResultHolder: the stack an item use leaves in the hand.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    /**
     * No InteractionResult is kept, so these three factories differ only in name here.
     */
    private InteractionResultHolder(T object) {
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19090_(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> m_19096_(T object) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(object);
    }

    public T getObject() {
        return object;
    }
}
