// Stand-in for Bukkit's PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent extends org.bukkit.event.Event {
    /**
     * Fixed here with no setMessage, while Bukkit lets listeners replace the command line.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(org.bukkit.entity.Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() { return message; }
}
