// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

public class PotionEffectType {
    /**
     * Only blindness is defined here, out of Bukkit's many effect types.
     */
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
