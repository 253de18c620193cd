/*
 * Pairs a command name, CommandManager's lookup key, with the executor that answers it.
 */
package eu.caldafen.minecraft.psb.command;

public class Command {
    final String name;
    final CommandExecutor executor;

    public Command(String name, CommandExecutor executor) {
        this.name = name;
        this.executor = executor;
    }
}
