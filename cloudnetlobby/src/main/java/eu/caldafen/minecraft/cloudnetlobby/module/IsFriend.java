/*
 * Placeholder that sends the caller's UUID and the argument as a "Friends IsFriend" request
 * through PSB and returns the reply; load and unload do nothing.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import eu.caldafen.minecraft.psb.PSB;

import org.bukkit.entity.Player;

public class IsFriend extends Placeholder {

    public IsFriend() {
        super("IsFriend");
    }

    @Override
    protected void load() throws Exception {

    }

    @Override
    protected void unload() throws Exception {

    }

    @Override
    protected String replace(Player caller, String arg) {
        String answer = PSB.request("Friends IsFriend " + caller.getUniqueId() + " " + arg);
        // A null reply becomes "false"; any other reply, even an empty one, is returned unchanged.
        return (answer != null) ? answer : "false";
    }
}
