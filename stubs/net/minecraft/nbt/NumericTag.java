// Stand-in for Minecraft's numeric NBT tags (byte, int, long): one tag that holds any number, read as the type asked for.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final Number value;

    public NumericTag(Number value) {
        this.value = value;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public Tag copy() {
        return this;
    }
}
