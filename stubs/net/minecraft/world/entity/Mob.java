// Stand-in for Minecraft's Mob: goals registered at construction and kept, a target, look control and navigation,
// persistence (a mob that isn't persistent despawns with no player within 128 blocks), the ambient sound once each
// interval, and doHurtTarget hurting the target by ATTACK_DAMAGE.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22278_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.7D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    protected void m_8099_() {
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    public int m_5792_() {
        return 4;
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    public int m_8100_() {
        return 80;
    }

    public boolean m_7327_(Entity target) {
        return target.m_6469_(DamageSource.mobAttack(), (float) getAttributeValue(Attributes.f_22281_));
    }

    @Override
    public void tick() {
        super.tick();
        // Only the instant despawn past 128 blocks is kept; Minecraft also despawns idle mobs
        // beyond 32 blocks at random.
        if (!persistenceRequired && f_19853_.m_45930_(this, 128.0D) == null) {
            m_146870_();
            return;
        }
        SoundEvent ambient = m_7515_();
        // Plays on a fixed interval counted by tickCount; Minecraft plays the ambient sound at a
        // random moment, with the interval as a minimum wait.
        if (ambient != null && f_19797_ % m_8100_() == 0) {
            m_5496_(ambient, m_6121_(), 1.0F);
        }
    }
}
