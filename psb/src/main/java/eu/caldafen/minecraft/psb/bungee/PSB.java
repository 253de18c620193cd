/*
 * Proxy plugin entry point. On enable it creates a BungeeAdapter, builds the core bridge around
 * it, then registers the adapter as an event listener and registers the channel. On disable it
 * undoes both registrations.
 */
package eu.caldafen.minecraft.psb.bungee;

import eu.caldafen.minecraft.psb.adapter.Adapter;
import eu.caldafen.minecraft.psb.adapter.BungeeAdapter;

import java.lang.reflect.Constructor;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class PSB extends Plugin {
    private BungeeAdapter adapter;

    @Override
    public void onEnable() {
        try {
            adapter = new BungeeAdapter();
            // The core constructor is private, so it is invoked reflectively
            Constructor<eu.caldafen.minecraft.psb.PSB> c = eu.caldafen.minecraft.psb.PSB.class.getDeclaredConstructor(Adapter.class);
            c.setAccessible(true);
            // The new core object is not kept here, because its constructor stores itself in the
            // core's static instance field.
            c.newInstance(adapter);

            ProxyServer.getInstance().getPluginManager().registerListener(this, adapter);
            ProxyServer.getInstance().registerChannel(eu.caldafen.minecraft.psb.PSB.channel);

            getLogger().info("Successfully enabled!");
        } catch (Exception e) {
            // A failure is only logged, and the plugin stays enabled.
            getLogger().warning("Error occurred while enabling Plugin:");
            e.printStackTrace();
        }
    }

    @Override
    public void onDisable() {
        ProxyServer.getInstance().unregisterChannel(eu.caldafen.minecraft.psb.PSB.channel);
        ProxyServer.getInstance().getPluginManager().unregisterListener(adapter);
    }
}
