package stubs;

import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.api.ProxyServer;
import org.junit.jupiter.api.Test;

class PSBTest extends ConsoleTest {
    /**
     * PSB is static and lives in a plug-in's class loader, so it is reached by reflection with a
     * null receiver.
     */
    static Object request(ClassLoader half, String data) throws Exception {
        return half.loadClass("eu.caldafen.minecraft.psb.PSB").getMethod("request", String.class).invoke(null, data);
    }

    @Test
    void requestsReachTheOtherHalfAndAreAnswered() throws Exception {
        start("psb.jar");
        run("join Alice");
        // Server and proxy halves load PSB separately, so each gets its own Echo handler.
        ClassLoader server = console.plugins.get(0).getClass().getClassLoader();
        ClassLoader proxy = ProxyServer.getInstance().getPluginManager().getPlugin("PSB").getClass().getClassLoader();
        BungeeProxy.registerPsbCommand(proxy, "Echo", args -> "proxy " + String.join(" ", args));
        BungeeProxy.registerPsbCommand(server, "Echo", args -> "server " + String.join(" ", args));
        assertEquals("proxy a b", request(server, "Echo a b"));
        proxy.loadClass("eu.caldafen.minecraft.psb.PSB").getMethod("setTargetServer", String.class).invoke(null, "server");
        assertEquals("server c", request(proxy, "Echo c"));
        assertNull(request(server, "Unknown a"));
        // With Alice gone, the same server request yields null.
        run("quit Alice");
        assertNull(request(server, "Echo a"));
    }
}
