/*
 * Defines a hostile GeckoLib-animated monster that runs in one of several modes: a plain monster,
 * a passive stalker apparition, a tree-watching stalker, a threat that wakes after a delay, or a
 * night hunt that stays dormant until the nearest player stares at it or comes close. Each mode is
 * stored as flags and absolute tick deadlines in the entity's persistent data tag. Callers choose
 * a mode with a set...Appearance method, and m_8107_ reads those tags on every tick to freeze,
 * face, chase, break blocks or remove the entity. The damage, targeting and attack overrides read
 * the same flags. Removal goes through vanish, which may drop a note; angryVanish, which first
 * sends a chat line; or exileByCandle, which drops nothing.
 */
package com.sydelor.whisperingdepths.entity;

import com.sydelor.whisperingdepths.registry.ModItems;
import com.sydelor.whisperingdepths.registry.ModSounds;
import com.sydelor.whisperingdepths.story.StoryProgress;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Apart from the animation factory, all mode state lives in getPersistentData() rather than in
 * fields, so every query reads it back from that tag.
 */
public class WatcherEntity extends Monster implements IAnimatable {
    /**
     * Each *_TICK value is an absolute f_19797_ value, not a duration, so the setters add the
     * current f_19797_ to the requested duration.
     */
    private static final String STALKER_APPEARANCE_TAG = "WhisperingDepthsStalkerAppearance";
    private static final String THREAT_APPEARANCE_TAG = "WhisperingDepthsThreatAppearance";
    private static final String NIGHT_HUNT_TAG = "WhisperingDepthsNightHunt";
    private static final String TREE_STALKER_TAG = "WhisperingDepthsTreeStalker";
    private static final String VANISH_TICK_TAG = "WhisperingDepthsVanishTick";
    private static final String THREAT_WAKE_TICK_TAG = "WhisperingDepthsThreatWakeTick";
    private static final String WATCHED_TICKS_TAG = "WhisperingDepthsWatchedTicks";
    private static final String NIGHT_HUNT_HITS_TAG = "WhisperingDepthsNightHuntHits";
    private static final String NIGHT_HUNT_CHASE_END_TICK_TAG = "WhisperingDepthsNightHuntChaseEndTick";
    private static final int STEP_SOUND_INTERVAL = 18;
    private static final int NIGHT_HUNT_MAX_HITS = 3;
    /**
     * startNightHuntChase multiplies this by 20, giving a chase window of 480 ticks.
     */
    private static final int NIGHT_HUNT_CHASE_SECONDS = 24;
    /**
     * breakHuntObstacles breaks only on ticks divisible by these values: fast obstacles at
     * multiples of 8, slow ones at multiples of 36.
     */
    private static final int FAST_BREAK_INTERVAL = 8;
    private static final int SLOW_BREAK_INTERVAL = 36;
    /**
     * Both values are compared with m_20280_ results, so they are squares: 64 is 8×8 and 49 is
     * 7×7.
     */
    private static final double STALKER_VANISH_DISTANCE_SQR = 64.0D;
    private static final double NIGHT_HUNT_TRIGGER_DISTANCE_SQR = 49.0D;
    private final AnimationFactory animationFactory = GeckoLibUtil.createFactory(this);

    public WatcherEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 180.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 42.0D)
                .m_22268_(Attributes.f_22278_, 0.35D);
    }

    /**
     * Movement goals go on f_21345_ and targeting goals on f_21346_. When goals compete, the lower
     * priority number wins.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.05D, true));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * In stalker mode, only night hunts can take damage. Any other apparition that is hit is
     * removed through vanish and reports no damage. Outside stalker mode, two specific
     * DamageSource constants are refused outright.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isStalkerAppearance()) {
            if (isNightHuntAppearance()) {
                return super.m_6469_(source, amount);
            }

            // Apparitions cannot be fought; any hit makes them disappear
            vanish();
            return false;
        }

        if (source == DamageSource.f_19310_ || source == DamageSource.f_19314_) {
            return false;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public int m_5792_() {
        return 1;
    }

    /**
     * Every mode flag is reset, so an entity that earlier held threat or hunt state loses it. For
     * example, at f_19797_ 100 with 600 ticks, the vanish deadline becomes 700.
     */
    public void setStalkerAppearance(int durationTicks) {
        this.getPersistentData().m_128379_(STALKER_APPEARANCE_TAG, true);
        this.getPersistentData().m_128379_(THREAT_APPEARANCE_TAG, false);
        this.getPersistentData().m_128379_(NIGHT_HUNT_TAG, false);
        this.getPersistentData().m_128379_(TREE_STALKER_TAG, false);
        this.getPersistentData().m_128405_(VANISH_TICK_TAG, this.f_19797_ + durationTicks);
    }

    /**
     * setStalkerAppearance clears TREE_STALKER_TAG, so the flag has to be set again after that
     * call.
     */
    public void setTreeStalkerAppearance(int durationTicks) {
        this.setStalkerAppearance(durationTicks);
        this.getPersistentData().m_128379_(TREE_STALKER_TAG, true);
    }

    /**
     * The entity stays frozen until f_19797_ reaches the wake tick and then chases. If
     * wakeDelayTicks exceeds durationTicks, it vanishes before it ever wakes.
     */
    public void setThreatAppearance(int durationTicks, int wakeDelayTicks) {
        this.getPersistentData().m_128379_(STALKER_APPEARANCE_TAG, true);
        this.getPersistentData().m_128379_(THREAT_APPEARANCE_TAG, true);
        this.getPersistentData().m_128379_(NIGHT_HUNT_TAG, false);
        this.getPersistentData().m_128379_(TREE_STALKER_TAG, false);
        this.getPersistentData().m_128405_(VANISH_TICK_TAG, this.f_19797_ + durationTicks);
        this.getPersistentData().m_128405_(THREAT_WAKE_TICK_TAG, this.f_19797_ + wakeDelayTicks);
    }

    /**
     * The wake tick is set one past the vanish tick. Without a trigger, the entity never wakes and
     * is removed at the deadline. m_21153_(m_21233_()) is called so that every hunt starts from
     * the same value.
     */
    public void setNightHuntAppearance(int durationTicks) {
        this.getPersistentData().m_128379_(STALKER_APPEARANCE_TAG, true);
        this.getPersistentData().m_128379_(THREAT_APPEARANCE_TAG, true);
        this.getPersistentData().m_128379_(NIGHT_HUNT_TAG, true);
        this.getPersistentData().m_128379_(TREE_STALKER_TAG, false);
        this.getPersistentData().m_128405_(VANISH_TICK_TAG, this.f_19797_ + durationTicks);
        // Stays dormant until the player triggers the chase
        this.getPersistentData().m_128405_(THREAT_WAKE_TICK_TAG, this.f_19797_ + durationTicks + 1);
        // Zeroing the three counters lets an entity that is reused for another hunt start its
        // stare count, hit count and chase deadline afresh. A chase end of 0 means no chase has
        // begun.
        this.getPersistentData().m_128405_(WATCHED_TICKS_TAG, 0);
        this.getPersistentData().m_128405_(NIGHT_HUNT_HITS_TAG, 0);
        this.getPersistentData().m_128405_(NIGHT_HUNT_CHASE_END_TICK_TAG, 0);
        this.m_21153_(this.m_21233_());
    }

    public boolean isStalkerAppearance() {
        return this.getPersistentData().m_128471_(STALKER_APPEARANCE_TAG);
    }

    public boolean isThreatAppearance() {
        return this.getPersistentData().m_128471_(THREAT_APPEARANCE_TAG);
    }

    public boolean isNightHuntAppearance() {
        return this.getPersistentData().m_128471_(NIGHT_HUNT_TAG);
    }

    public boolean isTreeStalkerAppearance() {
        return this.getPersistentData().m_128471_(TREE_STALKER_TAG);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // The method returns early when f_19853_.f_46443_ is set, so all mode logic runs only when
        // it is false.
        if (this.f_19853_.f_46443_) {
            return;
        }

        if (this.isStalkerAppearance()) {
            // This may be null when no player is within 32. Each branch below checks for null
            // before using it.
            Player nearestPlayer = this.f_19853_.m_45930_(this, 32.0D);

            if (this.isThreatAppearance()) {
                if (this.isNightHuntAppearance() && nearestPlayer != null) {
                    this.updateNightHuntTrigger(nearestPlayer);
                }

                // isAwake is computed after the trigger update, so a chase that starts on this
                // tick already counts as awake.
                boolean isAwake = this.f_19797_ >= this.getPersistentData().m_128451_(THREAT_WAKE_TICK_TAG);
                // While asleep, the entity clears its target, stops navigation and zeroes the
                // first and third components of its motion. The second component of m_20184_ is
                // kept as it is.
                if (!isAwake) {
                    this.m_6710_(null);
                    this.m_21573_().m_26573_();
                    this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
                }

                if (nearestPlayer != null) {
                    this.m_21563_().m_24960_(nearestPlayer, 30.0F, 30.0F);
                    if (isAwake) {
                        this.m_6710_(nearestPlayer);
                        this.breakHuntObstacles();
                    }
                }

                // This check comes before the deadline test, so a hunt whose chase ran out leaves
                // angrily even if the vanish tick has also passed. The return skips the rest of
                // the tick after removal.
                if (this.isNightHuntAppearance() && isAwake && this.shouldEndFailedNightHunt()) {
                    this.angryVanish();
                    return;
                }
            } else {
                // Plain stalkers never move or target. They only turn to face the player.
                this.m_6710_(null);
                this.m_21573_().m_26573_();
                this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);

                if (nearestPlayer != null) {
                    this.m_21563_().m_24960_(nearestPlayer, 30.0F, 30.0F);

                    // A plain stalker vanishes once m_20280_ to the nearest player is at most 64.
                    if (this.m_20280_(nearestPlayer) <= STALKER_VANISH_DISTANCE_SQR) {
                        this.vanish();
                        return;
                    }
                }
            }

            // The test is strictly greater, so the entity survives the vanish tick itself. A hunt
            // whose chase began (chase end above 0) leaves angrily; one that never triggered
            // leaves quietly.
            if (this.f_19797_ > this.getPersistentData().m_128451_(VANISH_TICK_TAG)) {
                if (this.isNightHuntAppearance() && this.getPersistentData().m_128451_(NIGHT_HUNT_CHASE_END_TICK_TAG) > 0) {
                    this.angryVanish();
                } else {
                    this.vanish();
                }
                return;
            }

            if (this.isThreatAppearance()) {
                // A threat that finds no player within the 32 search radius leaves at once,
                // angrily if a night hunt chase had started.
                Player targetPlayer = this.f_19853_.m_45930_(this, 32.0D);
                if (targetPlayer == null || targetPlayer.m_20280_(this) > 1024.0D) {
                    if (this.isNightHuntAppearance() && this.getPersistentData().m_128451_(NIGHT_HUNT_CHASE_END_TICK_TAG) > 0) {
                        this.angryVanish();
                    } else {
                        this.vanish();
                    }
                    return;
                }
            }

            // Every 90 ticks, a whisper plays when m_188503_(3) returns 0. Every 58 ticks, the
            // step sounds play when m_188503_(2) returns 0, in their louder hunting form during
            // night hunts.
            if (this.f_19797_ % 90 == 0 && this.f_19796_.m_188503_(3) == 0) {
                this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.45F, 0.75F + this.f_19796_.m_188501_() * 0.2F);
            }

            if (this.f_19797_ % 58 == 0 && this.f_19796_.m_188503_(2) == 0) {
                this.playScaryStepSound(this.isNightHuntAppearance());
            }

            // Stalker modes return here, so the normal-mode footstep code below never runs for
            // them.
            return;
        }

        // In normal mode, steps sound every 18 ticks, only while f_19861_ is true and m_165925_ of
        // the motion exceeds 0.003.
        if (this.f_19797_ % STEP_SOUND_INTERVAL == 0 && this.f_19861_ && this.m_20184_().m_165925_() > 0.003D) {
            this.playScaryStepSound(false);
        }
    }

    /**
     * When hunting, the main step plays at volume 1.95 and pitch 0.38 plus 0.08×m_188501_(), and a
     * deeper second layer always follows. Otherwise the step plays at 1.35 and pitch 0.48 plus
     * 0.1×m_188501_(), and the deeper layer is added only when m_188503_(4) returns 0.
     */
    private void playScaryStepSound(boolean hunting) {
        float volume = hunting ? 1.95F : 1.35F;
        float pitch = hunting ? 0.38F + this.f_19796_.m_188501_() * 0.08F : 0.48F + this.f_19796_.m_188501_() * 0.1F;
        this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, volume, pitch);

        if (hunting) {
            this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.95F, 0.25F + this.f_19796_.m_188501_() * 0.05F);
        } else if (this.f_19796_.m_188503_(4) == 0) {
            this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.DISTANT_STEPS.get(), SoundSource.HOSTILE, 0.65F, 0.3F + this.f_19796_.m_188501_() * 0.06F);
        }
    }

    private void updateNightHuntTrigger(Player player) {
        CompoundTag tag = this.getPersistentData();
        // Once the wake tick is reached, the stare counter freezes here. Example: 30 ticks of
        // staring followed by 5 ticks away leaves 20.
        if (this.f_19797_ >= tag.m_128451_(THREAT_WAKE_TICK_TAG)) {
            return;
        }

        // Looking at the watcher builds up the counter, looking away drains it faster
        int watchedTicks = tag.m_128451_(WATCHED_TICKS_TAG);
        if (this.isPlayerWatching(player)) {
            watchedTicks++;
        } else {
            watchedTicks = Math.max(0, watchedTicks - 2);
        }

        tag.m_128405_(WATCHED_TICKS_TAG, watchedTicks);

        boolean tooClose = this.m_20280_(player) <= NIGHT_HUNT_TRIGGER_DISTANCE_SQR;
        // The trigger fires only once. startNightHuntChase moves the wake tick to the current
        // tick, so the next call returns at the first check.
        if (tooClose || watchedTicks >= 45) {
            this.startNightHuntChase(tag);
            this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.WHISPER.get(), SoundSource.HOSTILE, 0.65F, 0.55F + this.f_19796_.m_188501_() * 0.15F);
        }
    }

    /**
     * The wake tick is pulled back to now, and a chase end is set 480 ticks ahead only if none
     * exists yet. The vanish tick is pushed to at least 40 ticks after the chase end, so the
     * failed-hunt check fires first. Example: a trigger at tick 1000 gives a chase end of 1480 and
     * a vanish tick no earlier than 1520.
     */
    private void startNightHuntChase(CompoundTag tag) {
        if (this.f_19797_ < tag.m_128451_(THREAT_WAKE_TICK_TAG)) {
            tag.m_128405_(THREAT_WAKE_TICK_TAG, this.f_19797_);
        }

        if (tag.m_128451_(NIGHT_HUNT_CHASE_END_TICK_TAG) <= 0) {
            int chaseEndTick = this.f_19797_ + NIGHT_HUNT_CHASE_SECONDS * 20;
            tag.m_128405_(NIGHT_HUNT_CHASE_END_TICK_TAG, chaseEndTick);
            tag.m_128405_(VANISH_TICK_TAG, Math.max(tag.m_128451_(VANISH_TICK_TAG), chaseEndTick + 40));
        }
    }

    /**
     * Only a chase that actually began and reached its end counts as failed. A hunt that lands
     * three hits is removed earlier, in m_7327_.
     */
    private boolean shouldEndFailedNightHunt() {
        int chaseEndTick = this.getPersistentData().m_128451_(NIGHT_HUNT_CHASE_END_TICK_TAG);
        return chaseEndTick > 0 && this.f_19797_ >= chaseEndTick;
    }

    /**
     * Blocks are broken only during night hunts and only while GameRules.f_46132_ is on. If a fast
     * obstacle exists but the tick is not a multiple of 8, control falls through to the slow
     * search. Because that search also accepts fast blocks, on a multiple of 36 such as tick 36 it
     * can break the same fast block at volume 1.0.
     */
    private void breakHuntObstacles() {
        if (!this.isNightHuntAppearance() || !this.f_19853_.m_46469_().m_46207_(GameRules.f_46132_)) {
            return;
        }

        BlockPos fastObstacle = this.findBreakableObstacle(true);
        if (fastObstacle != null && this.f_19797_ % FAST_BREAK_INTERVAL == 0) {
            this.breakObstacle(fastObstacle, 0.75F);
            return;
        }

        BlockPos slowObstacle = this.findBreakableObstacle(false);
        if (slowObstacle != null && this.f_19797_ % SLOW_BREAK_INTERVAL == 0) {
            this.breakObstacle(slowObstacle, 1.0F);
        }
    }

    private BlockPos findBreakableObstacle(boolean fastOnly) {
        // The search first checks two blocks ahead along m_6350_, three high at each. It then
        // checks the 3×3×3 box spanning −1..1 horizontally and 0..2 up from the base. The first
        // match is returned, and null if there is none.
        Direction facing = this.m_6350_();
        BlockPos base = this.m_20183_();

        // First the column of blocks straight ahead, then the area around the body
        for (int forward = 1; forward <= 2; forward++) {
            BlockPos checkedBase = base.m_5484_(facing, forward);
            for (int y = 0; y <= 2; y++) {
                BlockPos pos = checkedBase.m_6630_(y);
                if (this.canBreakObstacle(pos, fastOnly)) {
                    return pos;
                }
            }
        }

        for (BlockPos pos : BlockPos.m_121940_(base.m_7918_(-1, 0, -1), base.m_7918_(1, 2, 1))) {
            if (this.canBreakObstacle(pos, fastOnly)) {
                return pos.m_7949_();
            }
        }

        return null;
    }

    /**
     * A position is rejected if its state is m_60795_, if its m_60812_ shape reports m_83281_, if
     * it has a block entity from m_7702_, or if its hardness is negative. Fast blocks pass
     * whatever their hardness. Other blocks need fastOnly to be false, a hardness of at most 10,
     * and one of three tags.
     */
    private boolean canBreakObstacle(BlockPos pos, boolean fastOnly) {
        BlockState state = this.f_19853_.m_8055_(pos);
        if (state.m_60795_() || state.m_60812_(this.f_19853_, pos).m_83281_() || this.f_19853_.m_7702_(pos) != null) {
            return false;
        }

        float hardness = state.m_60800_(this.f_19853_, pos);
        if (hardness < 0.0F) {
            return false;
        }

        if (this.isFastBreakableObstacle(state)) {
            return true;
        }

        return !fastOnly
                && hardness <= 10.0F
                && (state.m_204336_(BlockTags.f_144282_)
                || state.m_204336_(BlockTags.f_13091_)
                || state.m_204336_(BlockTags.f_13061_));
    }

    /**
     * Doors and trapdoors count as fast by their block class, and so does any block in one of
     * seven tags.
     */
    private boolean isFastBreakableObstacle(BlockState state) {
        return state.m_60734_() instanceof DoorBlock
                || state.m_60734_() instanceof TrapDoorBlock
                || state.m_204336_(BlockTags.f_144280_)
                || state.m_204336_(BlockTags.f_13090_)
                || state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13095_)
                || state.m_204336_(BlockTags.f_13102_)
                || state.m_204336_(BlockTags.f_13098_)
                || state.m_204336_(BlockTags.f_13055_);
    }

    /**
     * The attack sound plays at the broken position: volume 0.75 for fast breaks and 1.0 for slow
     * ones.
     */
    private void breakObstacle(BlockPos pos, float volume) {
        this.f_19853_.m_46953_(pos, false, this);
        this.f_19853_.m_5594_(null, pos, ModSounds.WATCHER_ATTACK.get(), SoundSource.HOSTILE, volume, 0.6F + this.f_19796_.m_188501_() * 0.2F);
    }

    private boolean isPlayerWatching(Player player) {
        // m_142582_ must be true first. After that, the test compares two unit vectors: the
        // player's normalized m_20252_ direction and the normalized offset from the player to this
        // entity, using m_20188_ for height.
        if (!player.m_142582_(this)) {
            return false;
        }

        Vec3 look = player.m_20252_(1.0F).m_82541_();
        Vec3 toWatcher = new Vec3(
                this.m_20185_() - player.m_20185_(),
                this.m_20188_() - player.m_20188_(),
                this.m_20189_() - player.m_20189_()
        ).m_82541_();

        // Counts as watching only when the view direction points almost straight at the watcher
        return look.m_82526_(toWatcher) > 0.965D;
    }

    /**
     * Dormant night hunts refuse every target until their wake tick. Plain stalkers always refuse.
     * Threats and normal mode defer to the superclass.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        if (this.isNightHuntAppearance() && this.f_19797_ < this.getPersistentData().m_128451_(THREAT_WAKE_TICK_TAG)) {
            return false;
        }

        return (!this.isStalkerAppearance() || this.isThreatAppearance()) && super.m_6779_(target);
    }

    @Override
    protected SoundEvent m_7515_() {
        // A separate idle sound is chosen when m_123342_ of the block position is under 45.
        if (this.m_20183_().m_123342_() < 45) {
            return ModSounds.WATCHER_IDLE_IN_CAVE_EHO.get();
        }

        return ModSounds.WATCHER_IDLE.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return null;
    }

    @Override
    protected float m_6121_() {
        return 0.42F;
    }

    @Override
    public int m_8100_() {
        return 260;
    }

    /**
     * Plain stalkers never land hits. After a successful hit, a night hunt counts it and vanishes
     * on the third: hits 1 and 2 continue, hit 3 removes it with a plain vanish. A threat vanishes
     * after its first hit, while normal mode keeps fighting.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (this.isStalkerAppearance() && !this.isThreatAppearance()) {
            return false;
        }

        boolean didHurt = super.m_7327_(target);
        if (didHurt) {
            this.m_5496_(ModSounds.WATCHER_ATTACK.get(), 1.0F, 0.85F + this.f_19796_.m_188501_() * 0.25F);

            if (this.isNightHuntAppearance()) {
                CompoundTag tag = this.getPersistentData();
                int hits = tag.m_128451_(NIGHT_HUNT_HITS_TAG) + 1;
                tag.m_128405_(NIGHT_HUNT_HITS_TAG, hits);

                if (hits >= NIGHT_HUNT_MAX_HITS) {
                    this.vanish();
                }
            } else if (this.isThreatAppearance()) {
                this.vanish();
            }
        }

        return didHurt;
    }

    /**
     * maybeDropStoryNote runs before m_146870_, so the note is spawned from this entity before its
     * removal.
     */
    private void vanish() {
        this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.WATCHER_VANISH.get(), SoundSource.HOSTILE, 1.0F, 0.85F + this.f_19796_.m_188501_() * 0.25F);
        this.maybeDropStoryNote();
        this.m_146870_();
    }

    /**
     * This public exit uses a lower-pitched, louder vanish sound and never drops a note.
     */
    public void exileByCandle() {
        this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.WATCHER_VANISH.get(), SoundSource.HOSTILE, 1.15F, 0.55F + this.f_19796_.m_188501_() * 0.12F);
        this.m_146870_();
    }

    /**
     * The dark red line goes only to a ServerPlayer within 40. The attack sound follows, then a
     * regular vanish, so the note roll still happens.
     */
    private void angryVanish() {
        Player nearestPlayer = this.f_19853_.m_45930_(this, 40.0D);
        if (nearestPlayer instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5661_(Component.m_237113_("[???] Not yet.").m_130940_(ChatFormatting.DARK_RED), false);
        }

        this.f_19853_.m_5594_(null, this.m_20183_(), ModSounds.WATCHER_ATTACK.get(), SoundSource.HOSTILE, 1.15F, 0.55F + this.f_19796_.m_188501_() * 0.1F);
        this.vanish();
    }

    /**
     * A note drops only from stalker-mode entities, only when the nearest player within 40 is a
     * ServerPlayer at StoryProgress stage 0, and only when m_188501_() is at most 0.75. The stack
     * is spawned through m_5552_ with 0.15.
     */
    private void maybeDropStoryNote() {
        if (!this.isStalkerAppearance()) {
            return;
        }

        Player nearestPlayer = this.f_19853_.m_45930_(this, 40.0D);
        if (nearestPlayer instanceof ServerPlayer serverPlayer) {
            int stage = StoryProgress.getStage(serverPlayer);
            if (stage != 0) {
                return;
            }

            if (this.f_19796_.m_188501_() > 0.75F) {
                return;
            }

            this.m_5552_(new ItemStack(ModItems.MOLDY_NOTE.get()), 0.15F);
        }
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A single controller is registered, and its predicate chooses the animation each time it
        // is evaluated.
        data.addAnimationController(new AnimationController(this, "watcher_controller", 5.0F, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.animationFactory;
    }

    /**
     * Tree stalkers that are not threats play look_from_the_tree once, since false turns looping
     * off. Every other case loops run or idle, depending on event.isMoving().
     */
    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        if (this.isTreeStalkerAppearance() && !this.isThreatAppearance()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("look_from_the_tree", false));
            return PlayState.CONTINUE;
        }

        if (event.isMoving()) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("run", true));
        } else {
            event.getController().setAnimation(new AnimationBuilder().addAnimation("idle", true));
        }

        return PlayState.CONTINUE;
    }
}
