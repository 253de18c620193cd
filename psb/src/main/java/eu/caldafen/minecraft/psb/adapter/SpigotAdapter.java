/*
 * Backend-server transport. Plugin messages travel over a player's connection, so outgoing data is
 * sent through the first online player, with that player's name written ahead of id and data.
 * Incoming messages from the proxy carry only id and data and are handed to the core.
 */
package eu.caldafen.minecraft.psb.adapter;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import eu.caldafen.minecraft.psb.spigot.PSB;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class SpigotAdapter implements Adapter, PluginMessageListener {
    private final PSB plugin;
    private eu.caldafen.minecraft.psb.PSB psb;
    public SpigotAdapter(PSB plugin){
        this.plugin = plugin;
    }

    @Override
    public void setPSB(eu.caldafen.minecraft.psb.PSB psb) {
        this.psb = psb;
    }

    @Override
    public void sendData(String data, String id) {
        try {
            Iterator<? extends Player> it = Bukkit.getOnlinePlayers().iterator();
            // With nobody online nothing is sent, so a pending request on this side times out and
            // returns null.
            if (!it.hasNext()) return;
            Player p = it.next();
            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            // The proxy looks up this name to learn which server sent the message and where to
            // route the reply.
            out.writeUTF(p.getName());
            out.writeUTF(id);
            out.writeUTF(data);
            p.sendPluginMessage(plugin, eu.caldafen.minecraft.psb.PSB.channel, out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals(eu.caldafen.minecraft.psb.PSB.channel)) return;

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            String id = in.readUTF();
            String data = in.readUTF();
            psb.dataReceived(data, id);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
