/*
 * YAML-backed configuration: load replaces the values map with the document parsed by SnakeYAML,
 * and save dumps it back. addDefault records defaults that reads fall back to. loadConfiguration
 * wraps load and prints errors instead of throwing, so on failure the values stay empty.
 * copyDefaults must be set before addDefault for a default to be copied into the values.
 */
package eu.caldafen.configuration.file;

import eu.caldafen.configuration.ConfigurationSection;
import eu.caldafen.configuration.InvalidConfigurationException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {
    private boolean copyDefaults;

    public YamlConfiguration() { super(new LinkedHashMap<>(), new LinkedHashMap<>()); }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns this, so options().copyDefaults(true) acts on the same object.
     */
    public YamlConfiguration options() { return this; }

    public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }

    // With copyDefaults, a default that the values lack is taken into them, to be saved
    public void addDefault(String path, Object value) {
        set(defaults, path, value);
        // Checks only the values, so a path stored as null is also overwritten.
        if (copyDefaults && find(values, path) == null)
            set(path, value);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) { return (List<String>) get(path); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) { return new ConfigurationSection(section(values, path), (Map<String, Object>) find(defaults, path)); }

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException, InvalidConfigurationException {
        try {
            // A document whose top level is not a map fails the cast and becomes
            // InvalidConfigurationException. An empty file parses to null and gives an empty map.
            // Defaults are kept across loads.
            Object loaded = new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            values = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) loaded;
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /**
     * Only the values are written, so defaults that addDefault did not copy in are not saved.
     */
    public void save(File file) throws IOException { Files.write(file.toPath(), new Yaml().dumpAsMap(values).getBytes("UTF-8")); }
}
