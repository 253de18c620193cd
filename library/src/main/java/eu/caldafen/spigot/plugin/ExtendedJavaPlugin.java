package eu.caldafen.spigot.plugin;

import eu.caldafen.configuration.file.YamlConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtendedJavaPlugin extends JavaPlugin {
    private final Layout layout = new Layout();

    // The plug-in's layout.yml, written to its data folder from the jar's own when missing
    public Layout getLayout() {
        File file = new File(getDataFolder(), "layout.yml");
        try {
            getDataFolder().mkdirs();
            if (!file.exists())
                Files.copy(getResource("layout.yml"), file.toPath());
            layout.load(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    public static class Layout extends YamlConfiguration {
        public String string(String key) { return ChatColor.translateAlternateColorCodes('&', getString(key)); }
    }
}
