package eu.caldafen.minecraft.psb.command;

import java.util.Arrays;
import java.util.HashMap;

public class CommandManager {
    private static final HashMap<String, Command> commands = new HashMap<>();

    public static void registerCommand(Command command) {
        commands.put(command.name, command);
    }

    // The first word names the registered command, the rest are its arguments
    public static ParsedCommand parseCommand(String data) {
        // Splits on single spaces, so two spaces in a row give an empty argument.
        String[] words = data.split(" ");
        return new ParsedCommand(commands.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
    }
}
