/*
 * Answers placeholder queries about a cloud service, by default the one this code runs in, and
 * looks the target up by name through the Wrapper.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import de.dytanic.cloudnet.driver.service.ServiceInfoSnapshot;
import de.dytanic.cloudnet.wrapper.Wrapper;

import org.bukkit.entity.Player;

public class Server extends Placeholder {

    public Server() {
        super("Server");
    }

    @Override
    protected void load() {

    }

    @Override
    protected void unload() {

    }

    protected String replace(Player caller, String arg) {
        ServiceInfoSnapshot service = Wrapper.getInstance().getCurrentServiceInfoSnapshot();
        // arg is either "<cmd>" (current server) or "<cmd>:<server>"
        String cmd = arg, server = service.getServiceId().getName();
        if (arg.contains(":")) {
            String[] args = arg.split(":");
            cmd = args[0];
            // Takes everything after the first colon, so "Name:lobby:2" yields server "lobby:2"
            // rather than the "lobby" that split alone would give.
            server = arg.substring(cmd.length() + 1);
        }
        // The service is looked up again even for the current server; it is null when no service
        // has that name, and each case below then returns its fallback.
        service = Wrapper.getInstance().getCloudServiceByName(server);
        switch (cmd) {
            case "IsOnline":
                return service != null ? String.valueOf(service.isConnected()) : "false";
            case "MOTD":
                return service != null ? service.getProperties().getString("Motd") : "null";
            case "Players":
                return service != null ? String.valueOf(service.getProperties().getInt("Online-Count")) : "-1";
            case "MaxPlayers":
                return service != null ? String.valueOf(service.getProperties().getInt("Max-Players")) : "-1";
            case "Name":
                return server;
        }
        // Unknown queries return the placeholder id joined to the untouched argument.
        return id + ":" + arg;
    }

}
