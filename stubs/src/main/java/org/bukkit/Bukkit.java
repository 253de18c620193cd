// Stand-in for Bukkit: static access to the one stand-in server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Server getServer() { return server; }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

    /**
     * Returns nothing here, while Bukkit's broadcastMessage returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
    }

    public static Messenger getMessenger() { return server.messenger; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static CommandSender getConsoleSender() { return server.console; }
}
