package stubs;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.sql.*;
import org.junit.jupiter.api.Test;

class ToSTest extends ConsoleTest {
    @Test
    void playersAreHeldUntilTheyAccept() throws Exception {
        start("tos.jar");
        // Twenty ticks after join, an unaccepted player is frozen, hidden, moved to spawn and told
        // to accept.
        assertTrue(run("join Alice", "join Bob", "chat Alice hi", "chat Alice /tosspawn", "move Alice 1 2 3", "tick 20").startsWith("Alice joined\nBob joined\n"
                + "Alice can no longer see Bob\nBob can no longer see Alice\nAlice cannot move\nAlice is teleported to world 0.0 64.0 0.0\nto Alice: §cYou need"));
        String seen = run("chat Alice /accept", "chat Alice hi", "tick 1200");
        // By tick 1200 Bob, who never accepted, is kicked.
        assertTrue(seen.startsWith("Bob can see Alice again\nAlice can see Bob again\nproxy sends Alice to lobby\nto Alice: <Alice> hi\nto Bob: §cYou"));
        assertTrue(seen.endsWith("Bob is kicked: §cYou need to accept the Terms of Service!\nBob left\n"));
        console.stop();
        // Same data folder on restart: Alice's earlier acceptance persists, so she goes straight
        // to lobby.
        start("tos.jar");
        assertEquals("Alice joined\nproxy sends Alice to lobby\nto console: §cOnly a player can use this command!\n", run("join Alice", "tick 10", "accept"));
        // Empties the PlayerData table of the plug-in's SQLite store.
        DriverManager.getConnection("jdbc:sqlite:" + data + "/ToS/storage.db").createStatement().execute("DELETE FROM PlayerData");
    }

    @Test
    void spawnAndReload() throws Exception {
        start("tos.jar");
        assertTrue(run("join Carl", "chat Carl /accept", "move Carl 3 70 5", "chat Carl /tosspawn", "quit Carl").endsWith("to Carl: §aSpawn successfully set.\nCarl left\n"));
        // An empty bungee-server means Dave is not sent anywhere after accepting.
        Files.write(data.toPath().resolve("ToS/config.yml"), "message: read the terms\nafter-accept:\n  bungee-server: ''\n".getBytes(), StandardOpenOption.APPEND);
        // Spawn set at 3 70 5 becomes 3.5 70.0 5.5, the block centre.
        assertEquals("to console: §aPlugin reloaded!\nDave joined\nDave is teleported to world 3.5 70.0 5.5\nto Dave: read the terms\n"
                + "to console: Unknown command: bc Dave just accepted the rules!\n", run("tosreload", "join Dave", "tick 20", "chat Dave /accept"));
    }
}
