/*
 * Builds an ender chest item named from the layout's "name" string, registers an EnderChestHandle
 * listener, and adds a shaped crafting recipe that yields that item. The recipe is removed on
 * disable by its namespaced key. getPecItem returns null until onEnable has run.
 */
package eu.caldafen.minecraft.publicenderchest;

import eu.caldafen.spigot.item.ItemBuilder;
import eu.caldafen.spigot.plugin.ExtendedJavaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public final class PublicEnderChest extends ExtendedJavaPlugin {
    private ItemStack pecItem;
    private ShapedRecipe recipe;
    private EnderChestHandle pec;

    @Override
    public void onEnable() {
        pecItem = new ItemBuilder(Material.ENDER_CHEST).name(getLayout().string("name")).build();
        pec = new EnderChestHandle(this);
        registerEvents(pec);
        recipe = new ShapedRecipe(new NamespacedKey(this, "public_ender_chest"), pecItem);
        // The six emerald blocks fill both side columns, shulker shells take top and bottom
        // middle, and a plain ender chest sits in the centre.
        recipe.shape("ese","ece","ese");
        recipe.setIngredient('e', Material.EMERALD_BLOCK);
        recipe.setIngredient('s', Material.SHULKER_SHELL);
        recipe.setIngredient('c', Material.ENDER_CHEST);
        Bukkit.getServer().addRecipe(recipe);
    }

    @Override
    public void onDisable() {
        // Uses the recipe field set in onEnable.
        Bukkit.getServer().removeRecipe(recipe.getKey());
    }

    public ItemStack getPecItem() {
        return pecItem;
    }
}
