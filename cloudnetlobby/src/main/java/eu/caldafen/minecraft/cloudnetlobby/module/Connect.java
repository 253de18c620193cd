/*
 * Sends a player to a named cloud service through the BungeeCord plugin channel. The constructor
 * registers that outgoing channel. call looks up the service and may show a connecting message,
 * picked by whether the service's task uses static services. It then writes a Connect request for
 * the proxy.
 */
package eu.caldafen.minecraft.cloudnetlobby.module;

import de.dytanic.cloudnet.driver.service.ServiceInfoSnapshot;
import de.dytanic.cloudnet.driver.service.ServiceTask;
import de.dytanic.cloudnet.wrapper.Wrapper;

import eu.caldafen.minecraft.cloudnetlobby.configuration.Layout;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.Messenger;

public class Connect extends Action {

    public Connect() throws Exception {
        super("Connect");

        Messenger pm = lobby.getServer().getMessenger();
        // The check avoids registering the channel again when more than one instance is built.
        if (!pm.isOutgoingChannelRegistered(lobby, "BungeeCord"))
            pm.registerOutgoingPluginChannel(lobby, "BungeeCord");
    }

    @Override
    protected void load() {

    }

    @Override
    protected boolean call(Player caller, String arg, boolean quit) {
        ServiceInfoSnapshot info = Wrapper.getInstance().getCloudServiceByName(arg);

        // An unknown service name returns false and sends nothing to the player or proxy.
        if (info == null)
            return false;

        // When quit is true, only the message is skipped; the transfer still goes ahead.
        if (!quit) {
            ServiceTask task = Wrapper.getInstance().getServiceTask(info.getServiceId().getTaskName());

            if (task.isStaticServices())
                Layout.connectingServer.send(caller, arg);
            else
                Layout.connectingLobby.send(caller, arg);
        }

        // Ask the BungeeCord proxy to move the player to the target service
        try (ByteArrayOutputStream stream = new ByteArrayOutputStream(); DataOutputStream out = new DataOutputStream(stream)) {
            out.writeUTF("Connect");
            out.writeUTF(info.getServiceId().getName());
            caller.sendPluginMessage(lobby, "BungeeCord", stream.toByteArray());
        } catch (IOException e) {
            // A write failure is only printed, and call still returns true.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void unload() {

    }
}
