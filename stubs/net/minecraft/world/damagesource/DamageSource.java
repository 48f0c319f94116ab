// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

public class DamageSource {
    public static final DamageSource f_19310_ = new DamageSource("inWall");
    public static final DamageSource f_19314_ = new DamageSource("cactus");

    private final String msgId;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    /**
     * No attacker is taken, unlike Minecraft's, which records the mob.
     */
    public static DamageSource mobAttack() {
        return new DamageSource("mob");
    }

    @Override
    public String toString() {
        return msgId;
    }
}
