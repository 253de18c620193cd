/*
 * Carries the looked-up command, or null when unknown, and the following words, which execute
 * hands to its executor.
 */
package eu.caldafen.minecraft.psb.command;

public class ParsedCommand {
    private final Command command;
    private final String[] args;

    ParsedCommand(Command command, String[] args) {
        this.command = command;
        this.args = args;
    }

    // An unknown command has no answer
    public String execute() {
        return command == null ? null : command.executor.execute(args);
    }
}
