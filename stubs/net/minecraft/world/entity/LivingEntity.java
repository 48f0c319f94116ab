// Stand-in for Minecraft's LivingEntity: attributes from those registered for its type (none: it can't be made), health,
// hurt (it dies at 0), line of sight through colliding blocks, and its hands.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = m_21233_();
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    public float getHealth() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    /**
     * Every call takes the full amount, with no armor, no invulnerability window after a hit and
     * no knockback; Minecraft's LivingEntity applies all of these.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isRemoved() || health <= 0.0F) {
            return false;
        }
        m_21153_(health - amount);
        SoundEvent sound = health <= 0.0F ? m_5592_() : m_7975_(source);
        if (sound != null) {
            m_5496_(sound, m_6121_(), 1.0F);
        }
        if (health <= 0.0F) {
            die();
        }
        return true;
    }

    /**
     * Removes the entity at once; in Minecraft a dead mob stays in the world for its 20-tick death
     * animation first.
     */
    protected void die() {
        m_146870_();
    }

    // The stand-in has no vanilla sounds: an entity is silent unless it names its own.
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && (player.m_5833_() || player.m_150110_().f_35937_));
    }

    // Line of sight from eye to eye, blocked by any block whose collision shape the line passes through.
    public boolean m_142582_(Entity other) {
        double dx = other.m_20185_() - m_20185_();
        double dy = other.m_20188_() - m_20188_();
        double dz = other.m_20189_() - m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (other.f_19853_ != f_19853_ || distance > 128.0D) {
            return false;
        }
        // Takes eight samples per block along the line instead of tracing a ray, so a shape
        // thinner than the gap between samples can be missed.
        int steps = (int) Math.ceil(distance * 8.0D);
        for (int step = 1; step < steps; step++) {
            double t = step / (double) steps;
            double x = m_20185_() + dx * t;
            double y = m_20188_() + dy * t;
            double z = m_20189_() + dz * t;
            BlockPos pos = BlockPos.containing(x, y, z);
            if (f_19853_.m_8055_(pos).m_60812_(f_19853_, pos).contains(x - pos.m_123341_(), y - pos.m_123342_(), z - pos.m_123343_())) {
                return false;
            }
        }
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    @Override
    public void tick() {
        super.tick();
        m_8107_();
    }

    // No movement in the stand-in: aiStep only notes whether the entity stands on something.
    public void m_8107_() {
        BlockPos below = m_20183_().m_7495_();
        f_19861_ = !f_19853_.m_8055_(below).m_60812_(f_19853_, below).m_83281_();
    }
}
