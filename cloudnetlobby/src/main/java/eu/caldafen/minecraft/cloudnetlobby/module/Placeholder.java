/*
 * Registry of text placeholders: each instance registers under its id when built, and loadAll
 * loads or unloads all of them. replaceAll rewrites {id:argument} tokens by asking the placeholder
 * with that id for the replacement, which Lobby.replaceC applies to message text.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public abstract class Placeholder {
    private static final HashMap<String, Placeholder> placeholders = new HashMap<>();
    protected final String id;

    public Placeholder(String id) {
        this.id = id;
        placeholders.put(id, this);
    }

    protected abstract String replace(Player caller, String arg);

    protected abstract void load() throws Exception;

    protected abstract void unload() throws Exception;

    public static void loadAll(boolean load) throws Exception {
        // The first load or unload that throws ends the loop, so the placeholders after it are
        // skipped.
        for (Placeholder placeholder : placeholders.values())
            if (load)
                placeholder.load();
            else
                placeholder.unload();
    }

    // Each {Id:argument} of a known placeholder is replaced by its answer
    public static String replaceAll(Player caller, String text) {
        // The id must be word characters and the argument may hold no braces, so in {A:{B:x}} only
        // the inner {B:x} matches in this single pass, and "Hi {Name:}" asks Name with an empty
        // argument.
        Matcher m = Pattern.compile("\\{(\\w+):([^{}]*)}").matcher(text);
        StringBuffer result = new StringBuffer();
        while (m.find())
            m.appendReplacement(result, Matcher.quoteReplacement(placeholders.containsKey(m.group(1))
                    ? placeholders.get(m.group(1)).replace(caller, m.group(2)) : m.group()));
        return m.appendTail(result).toString();
    }
}
