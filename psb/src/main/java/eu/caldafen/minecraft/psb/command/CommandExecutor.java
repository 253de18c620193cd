/*
 * Callback that takes a command's arguments and returns its result as text.
 */
package eu.caldafen.minecraft.psb.command;

public interface CommandExecutor {
    String execute(String[] args);
}
