// Stand-in for Bukkit's PlayerJoinEvent.
package org.bukkit.event.player;

public class PlayerJoinEvent extends org.bukkit.event.Event {
    public PlayerJoinEvent(org.bukkit.entity.Player player) { super(player); }
}
