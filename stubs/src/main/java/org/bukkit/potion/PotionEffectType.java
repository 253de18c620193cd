// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType BLINDNESS = new PotionEffectType();

    @Override
    public String toString() { return "BLINDNESS"; }
}
