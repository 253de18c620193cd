// Stand-in for Bukkit's AsyncPlayerChatEvent.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;

/**
 * Carries no message or format, unlike Bukkit's event, whose listeners can read and change both.
 */
public class AsyncPlayerChatEvent extends org.bukkit.event.Event {
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(Player player, Set<Player> recipients) {
        super(player);
        this.recipients = recipients;
    }

    public Set<Player> getRecipients() { return recipients; }
}
