/*
 * Backend plugin entry point. On enable it creates a SpigotAdapter that owns its messages through
 * this plugin and builds the core bridge around it. It then registers the channel outgoing, and
 * incoming with the adapter as listener. On disable it unregisters both directions.
 */
package eu.caldafen.minecraft.psb.spigot;

import eu.caldafen.minecraft.psb.adapter.Adapter;
import eu.caldafen.minecraft.psb.adapter.SpigotAdapter;

import java.lang.reflect.Constructor;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PSB extends JavaPlugin {
    @Override
    public void onEnable() {
        try {
            SpigotAdapter adapter = new SpigotAdapter(this);
            // The core constructor is private, so it is invoked reflectively
            Constructor<eu.caldafen.minecraft.psb.PSB> c = eu.caldafen.minecraft.psb.PSB.class.getDeclaredConstructor(Adapter.class);
            c.setAccessible(true);
            // The constructed core registers itself as the static instance, so the result is not
            // stored.
            c.newInstance(adapter);

            Bukkit.getMessenger().registerOutgoingPluginChannel(this, eu.caldafen.minecraft.psb.PSB.channel);
            Bukkit.getMessenger().registerIncomingPluginChannel(this, eu.caldafen.minecraft.psb.PSB.channel, adapter);

            getLogger().info("Successfully enabled!");
        } catch (Exception e) {
            getLogger().warning("Error occurred while enabling Plugin:");
            e.printStackTrace();
            // Disabling the plugin after a failure keeps a half-initialized bridge from staying
            // active.
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getMessenger().unregisterIncomingPluginChannel(this, eu.caldafen.minecraft.psb.PSB.channel);
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(this, eu.caldafen.minecraft.psb.PSB.channel);
    }
}
