// The start: loads the plug-in jars into the stand-in Spigot server and BungeeCord proxy,
// reads the console lines from standard input and prints what happens.
package stubs;

import de.dytanic.cloudnet.driver.service.*;
import de.dytanic.cloudnet.wrapper.Wrapper;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import net.md_5.bungee.api.ProxyServer;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
    private final Server server;
    private final BungeeProxy proxy;
    final List<JavaPlugin> plugins = new ArrayList<>();

    // Jars with a plugin.yml go into one class loader for all Spigot plug-ins, those with a bungee.yml into the proxy
    public Console(PrintStream out, File folder, File... jars) throws Exception {
        Bukkit.setServer(server = new Server(out, folder));
        new File(folder, "proxy").mkdirs();
        boolean started = ProxyServer.getInstance() == null;
        proxy = started ? BungeeProxy.start(new File(folder, "proxy")) : (BungeeProxy) ProxyServer.getInstance();
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++)
            urls[i] = jars[i].toURI().toURL();
        ClassLoader loader = new URLClassLoader(urls);
        for (File jar : jars) {
            URLClassLoader own = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null);
            if (own.findResource("bungee.yml") != null)
                Files.copy(jar.toPath(), new File(folder, "proxy/" + jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (own.findResource("plugin.yml") != null)
                plugins.add((JavaPlugin) loader.loadClass(new org.yaml.snakeyaml.Yaml().<Map<String, String>>load(own.getResourceAsStream("plugin.yml")).get("main")).newInstance());
        }
        if (started)
            proxy.loadPlugins();
        // Plug-ins are enabled in sorted jar-name order, not ordered by declared dependencies as
        // Bukkit does.
        for (JavaPlugin plugin : plugins) {
            plugin.getCommands().keySet().forEach(command -> server.commands.put(command, plugin));
            plugin.onEnable();
            server.print(plugin.getName() + " enabled");
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        Console console = new Console(System.out, new File("plugins"), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); )
            try {
                console.line(line);
            } catch (RuntimeException e) {
                System.out.println("cannot do that: " + e);
            }
        console.stop();
    }

    public void stop() {
        // Disables plug-ins in load order, unlike Bukkit, which disables them in reverse; proxy
        // plug-ins go last.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            server.print(plugin.getName() + " disabled");
        }
        proxy.getPluginManager().getPlugins().forEach(net.md_5.bungee.api.plugin.Plugin::onDisable);
    }

    private <T extends Event> T call(T event) { return Bukkit.getPluginManager().callEvent(event); }

    public void line(String line) {
        String[] w = line.split(" ");
        Player player = server.players.get(w.length > 1 ? w[1] : "");
        String text = line.replaceFirst("\\S+ \\S+ ?", "");
        switch (w[0]) {
            case "join":
                server.players.put(w[1], player = new Player(w[1]));
                player.print(" joined");
                call(new PlayerJoinEvent(player));
                break;
            case "quit":
                server.quit(player);
                break;
            case "chat":
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, new LinkedHashSet<>(server.players.values()));
                // Dispatches the original text, unlike Bukkit, which runs the preprocess event's
                // possibly changed message; chat likewise ignores any message or format that
                // handlers set.
                if (text.startsWith("/") && !call(new PlayerCommandPreprocessEvent(player, text)).isCancelled())
                    Bukkit.dispatchCommand(player, text.substring(1));
                else if (!text.startsWith("/") && !call(chat).isCancelled())
                    chat.getRecipients().forEach(p -> p.sendMessage("<" + w[1] + "> " + text));
                break;
            case "move":
                if (call(new PlayerMoveEvent(player)).isCancelled())
                    player.print(" cannot move");
                else
                    player.print(" moves to " + (player.location = new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0)));
                break;
            case "tick":
                Bukkit.getScheduler().tick(Integer.parseInt(w[1]));
                break;
            case "service":
                Wrapper.getInstance().tasks.put(w[2], new ServiceTask(w[3].equals("static")));
                Wrapper.getInstance().services.put(w[1], new ServiceInfoSnapshot(w[1], w[2], w[4].equals("online"), Integer.parseInt(w[5]), Integer.parseInt(w[6]), line.split(" ", 8)[7]));
                server.print("service " + w[1] + " added");
                break;
            case "friend":
                proxy.friends.add(Player.uuid(w[1]) + " " + Player.uuid(w[2]));
                proxy.friends.add(Player.uuid(w[2]) + " " + Player.uuid(w[1]));
                server.print(w[1] + " and " + w[2] + " are friends");
                break;
            default:
                Bukkit.dispatchCommand(server.console, line);
        }
    }
}
