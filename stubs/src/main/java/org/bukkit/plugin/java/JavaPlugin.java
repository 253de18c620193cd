// Stand-in for Bukkit's JavaPlugin: reads its plugin.yml and resources from its own jar.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.*;

public class JavaPlugin {
    private final URLClassLoader jar = new URLClassLoader(new URL[] {getClass().getProtectionDomain().getCodeSource().getLocation()}, null);
    private final Map<String, Object> description = new org.yaml.snakeyaml.Yaml().load(getResource("plugin.yml"));

    public String getName() { return (String) description.get("name"); }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, String>> getCommands() { return (Map<String, Map<String, String>>) description.getOrDefault("commands", new HashMap<>()); }

    public File getDataFolder() { return new File(Bukkit.getServer().folder, getName()); }

    public InputStream getResource(String filename) { return jar.getResourceAsStream(filename); }

    public Server getServer() { return Bukkit.getServer(); }

    /**
     * A plain logger named after the plug-in, while Bukkit gives a PluginLogger that prefixes each
     * record with the plug-in's name.
     */
    public Logger getLogger() { return Logger.getLogger(getName()); }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
