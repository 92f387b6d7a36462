// Stand-in for Minecraft's LivingEntity: health, hurting through NeoForge's events, and death.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();

    protected LivingEntity(UUID uuid) {
        super(uuid);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    /**
     * Fixed at 20 in this stub; Minecraft reads the max-health attribute.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    /** A hit that the incoming-damage event does not cancel takes health; one that takes the last kills. */
    public boolean hurt(DamageSource source, float amount) {
        if (health <= 0.0F || NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).isCanceled()) {
            return false;
        }
        setHealth(health - amount);
        if (health <= 0.0F) {
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
        }
        return true;
    }

    public void kill() {
        hurt(new DamageSource(null), Float.MAX_VALUE);
    }
}
