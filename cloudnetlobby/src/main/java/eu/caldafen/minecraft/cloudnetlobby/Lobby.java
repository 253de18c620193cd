/*
 * Spigot plug-in entry point: on enable it records itself as the shared instance, builds four
 * modules, then loads every registered Action and Placeholder, and on disable it unloads them. A
 * player's command runs a registered Action by id. replaceC fills in placeholders and colour codes
 * for code that sends messages.
 */
package eu.caldafen.minecraft.cloudnetlobby;

import eu.caldafen.minecraft.cloudnetlobby.module.Action;
import eu.caldafen.minecraft.cloudnetlobby.module.Broadcast;
import eu.caldafen.minecraft.cloudnetlobby.module.Connect;
import eu.caldafen.minecraft.cloudnetlobby.module.IsFriend;
import eu.caldafen.minecraft.cloudnetlobby.module.Placeholder;
import eu.caldafen.minecraft.cloudnetlobby.module.Server;
import eu.caldafen.spigot.plugin.ExtendedJavaPlugin;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Lobby extends ExtendedJavaPlugin {
    private static Lobby instance;

    public static Lobby getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first, because each Action reads Lobby.getInstance() into its lobby field as it is
        // built, so an Action built before this line would hold null.
        instance = this;
        // If one module throws, the ones after it are not built, but load(true) still runs for
        // those already registered.
        try {
            new Broadcast();
            new Connect();
            new IsFriend();
            new Server();
        } catch (Exception e) {
            e.printStackTrace();
        }
        load(true);
    }

    @Override
    public void onDisable() {
        load(false);
    }

    private void load(boolean load) {
        try {
            Action.loadAll(load);
            Placeholder.loadAll(load);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // /lobby <Action> <argument...>; false shows the usage
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-players and a command with no arguments give false. Otherwise the first argument is
        // the action id, looked up case-sensitively, and the rest is rejoined with single spaces,
        // so args [a, b, c] run action a with "b c".
        return sender instanceof Player && args.length > 0
                && Action.run(args[0], (Player) sender, String.join(" ", Arrays.copyOfRange(args, 1, args.length)), false);
    }

    /**
     * Placeholders are replaced before & codes are translated, so & codes in a placeholder's
     * answer also become colours.
     */
    public static String replaceC(Player caller, String text) {
        return ChatColor.translateAlternateColorCodes('&', Placeholder.replaceAll(caller, text));
    }
}
