// Stand-in for the BungeeCord proxy and a friends plug-in on it: a ProxyServer on the real bungeecord-api whose
// PluginManager loads the plug-ins with a bungee.yml; the members that nothing calls answer null.
package stubs;

import com.google.common.io.*;
import de.dytanic.cloudnet.wrapper.Wrapper;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Function;
import java.util.logging.Logger;
import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.StubMethod;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class BungeeProxy extends ProxyServer {
    private final PluginManager pluginManager = new PluginManager(this);
    private File folder;
    final Set<String> friends = new HashSet<>();

    static BungeeProxy start(File folder) throws ReflectiveOperationException {
        BungeeProxy proxy = new ByteBuddy().subclass(BungeeProxy.class).method(ElementMatchers.isAbstract()).intercept(StubMethod.INSTANCE)
                .make().load(BungeeProxy.class.getClassLoader()).getLoaded().newInstance();
        proxy.folder = folder;
        setInstance(proxy);
        return proxy;
    }

    void loadPlugins() throws ReflectiveOperationException {
        pluginManager.detectPlugins(folder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        // The friends plug-in answers "IsFriend <uuid> <name>" from the friendships that the console adds
        Plugin psb = pluginManager.getPlugin("PSB");
        if (psb != null)
            registerPsbCommand(psb.getClass().getClassLoader(), "Friends", args -> String.valueOf(
                    args[0].equals("IsFriend") && friends.contains(args[1] + " " + Player.uuid(args[2]))));
    }

    // Registers a PSB command with the PSB classes of the given class loader
    public static void registerPsbCommand(ClassLoader loader, String name, Function<String[], String> executor) throws ReflectiveOperationException {
        String psb = "eu.caldafen.minecraft.psb.";
        Class<?> type = loader.loadClass(psb + "command.CommandExecutor");
        Object command = loader.loadClass(psb + "command.Command").getConstructor(String.class, type)
                .newInstance(name, Proxy.newProxyInstance(loader, new Class<?>[] {type}, (p, m, a) -> executor.apply((String[]) a[0])));
        loader.loadClass(psb + "PSB").getMethod("registerCommand", command.getClass()).invoke(null, command);
    }

    // A plug-in message that a player's connection carries from the server
    public void receive(Player player, String channel, byte[] message) {
        ByteArrayDataInput in = ByteStreams.newDataInput(message);
        if (!channel.equals("BungeeCord"))
            pluginManager.callEvent(new PluginMessageEvent((Server) getServerInfo(serverName()), getPlayer(player.getName()), channel, message));
        else if (in.readUTF().equals("Connect"))
            Bukkit.getServer().print("proxy sends " + player.getName() + " to " + in.readUTF());
    }

    // A player's or the stand-in server's connection to the proxy
    private Object fake(String name, Class<?>... types) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, (p, m, a) -> {
            if (m.getName().equals("sendData"))
                Bukkit.getMessenger().receive((String) a[0], (byte[]) a[1]);
            return m.getName().equals("getName") ? name : getServerInfo(serverName());
        });
    }

    private String serverName() { return Wrapper.getInstance().services.keySet().stream().findFirst().orElse("server"); }

    // The stand-in server is the only one behind this proxy
    public ServerInfo getServerInfo(String name) { return name.equals(serverName()) ? (ServerInfo) fake(name, Server.class, ServerInfo.class) : null; }

    public ProxiedPlayer getPlayer(String name) { return Bukkit.getServer().players.containsKey(name) ? (ProxiedPlayer) fake(name, ProxiedPlayer.class) : null; }

    public Logger getLogger() { return Logger.getLogger("Proxy"); }

    public PluginManager getPluginManager() { return pluginManager; }

    public File getPluginsFolder() { return folder; }
}
