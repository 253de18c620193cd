/*
 * Bukkit plug-in base that adds a layout file: getLayout re-reads layout.yml from the data folder
 * on each call and returns the same object each time.
 */
package eu.caldafen.spigot.plugin;

import eu.caldafen.configuration.file.YamlConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;

public class ExtendedJavaPlugin extends JavaPlugin {
    private final YamlConfiguration layout = new YamlConfiguration();

    // The plug-in's layout.yml, written to its data folder from the jar's own when missing
    public YamlConfiguration getLayout() {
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
}
