/*
 * Registry of player actions keyed by id: each instance registers itself when built, run
 * dispatches to one by id, and loadAll loads or unloads all of them.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import eu.caldafen.minecraft.cloudnetlobby.Lobby;

import java.util.HashMap;

import org.bukkit.entity.Player;

public abstract class Action {
    private static final HashMap<String, Action> actions = new HashMap<>();
    /**
     * Read when the action is built, so it stays null for actions built before Lobby.onEnable sets
     * the instance.
     */
    protected final Lobby lobby = Lobby.getInstance();

    public Action(String id) throws Exception {
        // A later action with the same id replaces the earlier one in the map.
        actions.put(id, this);
    }

    protected abstract boolean call(Player caller, String arg, boolean quit);

    protected abstract void load();

    protected abstract void unload();

    // False when there is no such action or it fails
    public static boolean run(String id, Player caller, String arg, boolean quit) {
        return actions.containsKey(id) && actions.get(id).call(caller, arg, quit);
    }

    public static void loadAll(boolean load) {
        for (Action action : actions.values())
            if (load)
                action.load();
            else
                action.unload();
    }
}
