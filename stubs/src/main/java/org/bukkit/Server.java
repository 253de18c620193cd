// Stand-in for the Spigot server: players, one world, plug-in commands, and what it prints.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, JavaPlugin> commands = new HashMap<>();
    public final World world = new World("world");
    public final CommandSender console = new CommandSender("console");
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Messenger messenger = new Messenger();
    public final File folder;
    private final PrintStream out;

    public Server(PrintStream out, File folder) {
        this.out = out;
        this.folder = folder;
    }

    public void print(String line) { out.println(line); }

    public Messenger getMessenger() { return messenger; }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        print(player.getName() + " left");
    }

    // False from onCommand shows the command's usage from plugin.yml
    boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only names put in commands are found, and they are matched in lower case; unlike on
        // Bukkit, aliases from plugin.yml are not matched.
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null)
            sender.sendMessage("Unknown command: " + commandLine);
        else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(plugin.getCommands().get(words[0].toLowerCase()).get("usage").replace("<command>", words[0]));
        return plugin != null;
    }
}
