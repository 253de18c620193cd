/*
 * Checked exception that wraps a YAML parse or type error from YamlConfiguration.load.
 */
package eu.caldafen.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
