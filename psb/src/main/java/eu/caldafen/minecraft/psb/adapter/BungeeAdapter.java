/*
 * Proxy-side transport for the bridge channel. `sendData` writes id and data as two UTF strings to
 * the current target server. Incoming messages from backend servers carry a player name, id and
 * data. On receipt, the target is switched to that player's server before the core sees the data,
 * so a command result is sent back to the server that asked.
 */
package eu.caldafen.minecraft.psb.adapter;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import eu.caldafen.minecraft.psb.PSB;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeAdapter implements Adapter, Listener {
    private PSB psb;

    private ServerInfo server = null;
    public void setServer(String server){
        this.server = ProxyServer.getInstance().getServerInfo(server);
    }
    public void setServer(ServerInfo server){
        this.server = server;
    }

    @Override
    public void sendData(String data, String id) {
        // The assert is evaluated only when the JVM runs with assertions enabled.
        assert server != null : "Target server not set.";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            // The order, id then data, must match the two readUTF calls in SpigotAdapter.
            out.writeUTF(id);
            out.writeUTF(data);
            server.sendData(PSB.channel, stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPSB(PSB psb) {
        this.psb = psb;
    }

    @EventHandler
    public synchronized void onPluginMessage(PluginMessageEvent e){
        if (e.getTag().equals(PSB.channel)){
            if (!(e.getSender() instanceof Server)) {
                // Cancelling stops channel messages that do not come from a backend server from
                // being processed further.
                e.setCancelled(true);
                return;
            }
            try {
                ByteArrayDataInput in = ByteStreams.newDataInput(e.getData());
                // Field order matches what SpigotAdapter writes: player name, id, data.
                String playerName = in.readUTF();
                String id = in.readUTF();
                String data = in.readUTF();

                ProxiedPlayer sender = ProxyServer.getInstance().getPlayer(playerName);
                // An unknown player name drops the message without a reply.
                if (sender != null) {
                    setServer(sender.getServer().getInfo());
                    psb.dataReceived(data, id);
                }
            } catch (Exception er){
                er.printStackTrace();
            }
        }
    }
}
