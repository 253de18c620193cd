/*
 * Broadcasts the action's argument to the server, after turning each {newline} marker into a line
 * break and passing the text through Lobby.replaceC with the caller.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import eu.caldafen.minecraft.cloudnetlobby.Lobby;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Broadcast extends Action {

    public Broadcast() throws Exception {
        super("Broadcast");
    }

    @Override
    protected boolean call(Player caller, String arg, boolean quit) {
        // A missing or empty argument returns false and sends nothing.
        if (arg == null || arg.isEmpty())
            return false;
        Bukkit.broadcastMessage(Lobby.replaceC(caller, arg.replace("{newline}", "\n")));
        return true;
    }

    @Override
    protected void load() {

    }

    @Override
    protected void unload() {

    }
}
