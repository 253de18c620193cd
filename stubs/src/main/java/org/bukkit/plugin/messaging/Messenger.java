// Stand-in for Bukkit's Messenger: plug-in channels, and the messages the proxy sends to this server.
package org.bukkit.plugin.messaging;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
    /**
     * The plugin argument is ignored here; Bukkit keeps channels per plug-in.
     */
    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) { return outgoing.contains(channel); }

    public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) { outgoing.add(channel); }

    public void unregisterOutgoingPluginChannel(JavaPlugin plugin, String channel) { outgoing.remove(channel); }

    public void registerIncomingPluginChannel(JavaPlugin plugin, String channel, PluginMessageListener listener) { incoming.put(channel, listener); }

    public void unregisterIncomingPluginChannel(JavaPlugin plugin, String channel) { incoming.remove(channel); }

    // As on a real server, the message comes through a player's connection
    public void receive(String channel, byte[] message) { incoming.get(channel).onPluginMessageReceived(channel, Bukkit.getOnlinePlayers().iterator().next(), message); }
}
