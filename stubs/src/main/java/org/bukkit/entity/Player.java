// Stand-in for Bukkit's Player: prints what happens to the player.
package org.bukkit.entity;

import java.util.*;
import net.md_5.bungee.api.ProxyServer;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.*;
import stubs.BungeeProxy;

public class Player extends CommandSender implements OfflinePlayer {
    public Location location = new Location(Bukkit.getWorld("world"), 0, 64, 0, 0, 0);
    private final Set<Player> hidden = new HashSet<>();

    public Player(String name) { super(name); }

    // As on a server in offline mode, the UUID follows from the name
    public static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }

    public UUID getUniqueId() { return uuid(getName()); }

    public Location getLocation() { return location; }

    /**
     * Hands the message straight to the proxy and ignores the source, with no check that the
     * channel is registered, unlike Bukkit, which throws for an unregistered outgoing channel.
     */
    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) { ((BungeeProxy) ProxyServer.getInstance()).receive(this, channel, message); }

    public void hidePlayer(Player player) {
        if (player != this && hidden.add(player))
            print(" can no longer see " + player.getName());
    }

    public void showPlayer(Player player) {
        if (hidden.remove(player))
            print(" can see " + player.getName() + " again");
    }

    public void teleport(Location location) { print(" is teleported to " + (this.location = location)); }

    public void kickPlayer(String message) {
        print(" is kicked: " + message);
        Bukkit.getServer().quit(this);
    }

    public void addPotionEffect(PotionEffect effect) { print(" gets " + effect.getType()); }

    public void removePotionEffect(PotionEffectType type) { print(" loses " + type); }

    public void print(String what) { Bukkit.getServer().print(getName() + what); }
}
