/*
 * Holds each player back from playing on a Bukkit server until they run /accept, and records
 * acceptance as a UUID row in an SQL-backed PlayerData table. On enable it writes default config
 * keys, connects the engine, registers itself as listener and the BungeeCord channel, then
 * restricts players already online. loadPlayer starts a reminder task and a kick task for each
 * player who has not accepted and, depending on config, freezes, hides or blinds them. The event
 * handlers enforce these restrictions through the shared maps, and stopMisc lifts them on accept
 * or quit.
 */
package eu.caldafen.minecraft.termsofservice;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import eu.caldafen.configuration.ConfigurationSection;
import eu.caldafen.configuration.InvalidConfigurationException;
import eu.caldafen.configuration.file.YamlConfiguration;
import eu.caldafen.sql.SqlEngine;
import eu.caldafen.utils.FileUtils;
import eu.caldafen.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ToS extends JavaPlugin implements Listener {

    File configFile = new File(getDataFolder(), "config.yml");
    File storageFile = new File(getDataFolder(), "storage.db");

    SqlEngine engine = Utils.newSQLEngine();

    YamlConfiguration config;

    /**
     * Scheduler task ids per player; stopMisc cancels the tasks by these ids, so an entry must
     * exist exactly while its task is live.
     */
    HashMap<Player, Integer> notificationInterval = new HashMap<>();
    /**
     * Besides the kick task id, its keys mark the players who have not accepted yet; the chat and
     * command handlers check that membership.
     */
    HashMap<Player, Integer> kickAfter = new HashMap<>();
    /**
     * The location each frozen player is pushed back to when they try to move.
     */
    HashMap<Player, Location> frozen = new HashMap<>();
    /**
     * Hidden players; loadPlayer hides each newcomer from them in both directions.
     */
    ArrayList<Player> vanished = new ArrayList<>();

    @Override
    public void onEnable() {
        FileUtils.createNewFile(configFile);
        config = YamlConfiguration.loadConfiguration(configFile);

        // With copyDefaults on, saving writes each default only where the file lacks that key, so
        // values the admin edited are kept.
        config.options().copyDefaults(true);
        config.addDefault("spawn.enabled", false);
        config.addDefault("spawn.x", 0);
        config.addDefault("spawn.y", 0);
        config.addDefault("spawn.z", 0);
        config.addDefault("spawn.pitch", 0);
        config.addDefault("spawn.yaw", 0);
        config.addDefault("spawn.world", "");
        config.addDefault("message", "&cYou need to accept the Terms of Service (which you can find here: https://example.com/tos/) before you can play on this server! You can accept our ToS with &f/accept&c.");
        config.addDefault("notification-interval", 10);
        config.addDefault("kick-after", 60);
        config.addDefault("kick-message", "§cYou need to accept the Terms of Service!");
        config.addDefault("block-commands", true);
        config.addDefault("block-chat", true);
        config.addDefault("freeze", true);
        config.addDefault("vanish", true);
        config.addDefault("blindness", false);
        config.addDefault("after-accept.bungee-server", "lobby");
        config.addDefault("after-accept.console-command", Arrays.asList("bc %0 just accepted the rules!"));
        try {
            config.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        engine.setConnectionData(new SqlEngine.ConnectionData(storageFile));
        SqlEngine.Table table = engine.newTable("PlayerData");
        SqlEngine.Key pri;
        // 36 is the length of a UUID's hyphenated string form, the value accept() stores.
        table.addDefaultKey(pri = new SqlEngine.Key("uuid", SqlEngine.Key.KeyType.VariableCharacter, 36));
        table.setPrimaryKey(pri);
        engine.getDefaultTables().put(table.name(), table);
        try {
            engine.connect(true);
        } catch (SQLException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        Bukkit.getPluginManager().registerEvents(this, this);
        // The channel must be registered before sendPlayer can send plugin messages through it.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        loadAll();
    }

    @Override
    public void onDisable() {
        // Runs before disconnecting because unloadPlayer queries the table through accepted().
        unloadAll();
        try {
            if (engine.isConnected())
                engine.disconnect(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getLabel().equalsIgnoreCase("tosreload")) {
            try {
                // Unloading under the old settings first matters; for example, stopMisc removes
                // blindness only if the config still has it enabled.
                unloadAll();
                config.load(configFile);
                loadAll();
                sender.sendMessage("§aPlugin reloaded!");
            } catch (IOException | InvalidConfigurationException e) {
                sender.sendMessage("§cError while Plugin was reloading, see console for details.");
                e.printStackTrace();
            }
        } else if (command.getLabel().equalsIgnoreCase("tosspawn")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                try {
                    spawn(p.getLocation());
                    sender.sendMessage("§aSpawn successfully set.");
                } catch (IOException e) {
                    sender.sendMessage("§cError while setting spawn, see console for details.");
                    e.printStackTrace();
                }
            } else
                sender.sendMessage("§cOnly a player can use this command!");
        } else if (command.getLabel().equalsIgnoreCase("accept")) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                accept(p);
            } else
                sender.sendMessage("§cOnly a player can use this command!");
        }

        // Returning true for every label keeps Bukkit from printing a usage message.
        return true;
    }

    // Asks the BungeeCord proxy to move the player to the given server
    void sendPlayer(Player p, String bungeeServer) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();

        // A "Connect" subcommand followed by the target server name, the BungeeCord plugin-message
        // format for moving a player.
        out.writeUTF("Connect");
        out.writeUTF(bungeeServer);

        p.sendPluginMessage(this, "BungeeCord", out.toByteArray());
    }

    void accept(Player p) {
        try {
            // If the insert throws, the error is only printed, and the restrictions are still
            // lifted below.
            engine.getDefaultTables().get("PlayerData").insertValues(p.getUniqueId().toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        stopMisc(p);
        doAfterAccepted(p);
    }

    // Lifts all restrictions placed on a player who has not accepted yet
    void stopMisc(Player p) {
        // The containsKey guard matters because get would return null, and unboxing that for
        // cancelTask would throw.
        if (notificationInterval.containsKey(p)) {
            Bukkit.getScheduler().cancelTask(notificationInterval.get(p));
            notificationInterval.remove(p);
        }
        if (kickAfter.containsKey(p)) {
            Bukkit.getScheduler().cancelTask(kickAfter.get(p));
            kickAfter.remove(p);
        }
        frozen.remove(p);
        vanished.remove(p);
        // Restores visibility in both directions between this player and every online player.
        Bukkit.getOnlinePlayers().forEach(pp -> {
            pp.showPlayer(p);
            p.showPlayer(pp);
        });

        // The effect is removed only while blindness is enabled, matching how loadPlayer applied
        // it.
        if (config.getBoolean("blindness"))
            p.removePotionEffect(PotionEffectType.BLINDNESS);
    }

    boolean accepted(OfflinePlayer p) {
        return accepted(p.getUniqueId());
    }

    boolean accepted(UUID uuid) {
        // Any row for the UUID counts as accepted; a failed query is treated as not accepted.
        try (ResultSet set = engine.query("SELECT * FROM PlayerData WHERE uuid = '" + uuid.toString() + "'")) {
            return set.next();
        } catch (SQLException e) {
            return false;
        }
    }

    void doAfterAccepted(Player p) {
        String bungeeServer = config.getString("after-accept.bungee-server");
        // An empty server name selects the console commands instead; the two are alternatives, so
        // with the default "lobby" the commands never run.
        if (!bungeeServer.equalsIgnoreCase("")) {
            sendPlayer(p, bungeeServer);
        } else {
            List<String> consoleCommands = config.getStringList("after-accept.console-command");
            for (String consoleCommand : consoleCommands)
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommand.replace("%0", p.getName()));
        }
    }

    void message(Player p, String s) {
        p.sendMessage(message(s));
    }

    String message(String s) {
        // s is a config key, not the text; its value has '&' color codes turned into Minecraft's
        // section-sign codes.
        return ChatColor.translateAlternateColorCodes('&', config.getString(s));
    }

    Location spawn() {
        ConfigurationSection s = config.getConfigurationSection("spawn");

        // A disabled spawn or a world not loaded yields null, and callers fall back to the
        // player's own location.
        if (!s.getBoolean("enabled"))
            return null;

        double x = s.getInt("x");
        double y = s.getInt("y");
        double z = s.getInt("z");
        float pitch = s.getLong("pitch");
        float yaw = s.getLong("yaw");
        String worldName = s.getString("world");
        World world = Bukkit.getWorld(worldName);

        if (world == null)
            return null;
        // Center the location on the block
        return new Location(world, x + 0.5, y, z + 0.5, yaw, pitch);
    }

    void spawn(Location loc) throws IOException {
        ConfigurationSection s = config.getConfigurationSection("spawn");

        s.set("enabled", true);
        // Only block coordinates are kept; spawn() later re-centers them.
        s.set("x", loc.getBlockX());
        s.set("y", loc.getBlockY());
        s.set("z", loc.getBlockZ());
        s.set("pitch", loc.getPitch());
        s.set("yaw", loc.getYaw());
        s.set("world", loc.getWorld().getName());

        config.save(configFile);
    }

    void loadPlayer(Player p) {
        Location loc;
        // The teleport runs 5 ticks after the call rather than at once.
        if ((loc = spawn()) != null)
            Bukkit.getScheduler().runTaskLater(this, () -> p.teleport(loc), 5L);

        // This happens before the acceptance check, so even players who have accepted cannot see
        // anyone who is still hidden.
        vanished.forEach(pp -> {
            pp.hidePlayer(p);
            p.hidePlayer(pp);
        });

        if (!accepted(p)) {
            // The first reminder comes after 20 ticks (one second) and then repeats every
            // notification-interval seconds; the default 10 gives 200 ticks. The kick comes after
            // kick-after seconds; 60 gives 1200 ticks.
            notificationInterval.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> message(p, "message"), 20L, 20 * config.getInt("notification-interval")));
            kickAfter.put(p, Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> p.kickPlayer(message("kick-message")), 20 * config.getInt("kick-after")));
            if (config.getBoolean("freeze")) {
                Location spawnLocation = spawn();
                // The freeze point is the spawn if it is configured, otherwise the location where
                // the player joined.
                frozen.put(p, spawnLocation != null ? spawnLocation : p.getLocation());
            }
            if (config.getBoolean("vanish")) {
                vanished.add(p);
                Bukkit.getOnlinePlayers().forEach(pp -> {
                    pp.hidePlayer(p);
                    p.hidePlayer(pp);
                });
            }
            if (config.getBoolean("blindness"))
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, Integer.MAX_VALUE, 0, false, false));
        } else
            Bukkit.getScheduler().runTaskLater(this, () -> doAfterAccepted(p), 10L);
    }

    void unloadPlayer(Player p) {
        // Only players who have not accepted still hold tasks or restrictions; accept() already
        // cleared them for the rest.
        if (!accepted(p)) {
            stopMisc(p);
        }
    }

    void loadAll() {
        Bukkit.getOnlinePlayers().forEach(this::loadPlayer);
    }

    void unloadAll() {
        Bukkit.getOnlinePlayers().forEach(this::unloadPlayer);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        loadPlayer(e.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        unloadPlayer(e.getPlayer());
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (frozen.containsKey(p)) {
            // Besides cancelling the move, the player is teleported back to the stored location on
            // a later tick.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> p.teleport(frozen.get(p)));
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        if (config.getBoolean("block-chat")) {
            // Players who have not accepted stop receiving everyone's chat, and their own messages
            // are cancelled.
            e.getRecipients().removeAll(kickAfter.keySet());
            if (kickAfter.containsKey(e.getPlayer()))
                e.setCancelled(true);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        // Only messages beginning with "/accept" get through for players who have not accepted; a
        // prefix match, so "/accept" with arguments passes too.
        if (kickAfter.containsKey(e.getPlayer()) && config.getBoolean("block-commands") && !e.getMessage().startsWith("/accept"))
            e.setCancelled(true);
    }

}
