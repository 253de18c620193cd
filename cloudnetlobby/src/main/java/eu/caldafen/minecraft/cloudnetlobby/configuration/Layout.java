/*
 * Sends configured messages. Each constant holds a layout.yml key, and send reads that text afresh
 * on every call, fills in positional arguments, then applies placeholders and colours.
 */
package eu.caldafen.minecraft.cloudnetlobby.configuration;

import eu.caldafen.minecraft.cloudnetlobby.Lobby;

import org.bukkit.entity.Player;

public class Layout {
    public static final Layout connectingServer = new Layout("connecting-server");
    public static final Layout connectingLobby = new Layout("connecting-lobby");
    private final String key;

    private Layout(String key) {
        this.key = key;
    }

    // The text from the Lobby's layout.yml, with %0, %1... filled in, then placeholders and colours
    public void send(Player player, String... args) {
        String text = Lobby.getInstance().getLayout().getString(key);
        for (int i = 0; i < args.length; i++)
            text = text.replace("%" + i, args[i]);
        player.sendMessage(Lobby.replaceC(player, text));
    }
}
