package stubs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LobbyTest extends ConsoleTest {
    @Test
    void actionsAndPlaceholders() throws Exception {
        start("cloudnetlobby.jar", "psb.jar");
        String seen = run("service Lobby-1 lobby dynamic online 3 20 Welcome", "service Bed-1 bed static offline 0 8 Bed wars", "join Alice", "join Bob",
                "friend Alice Bob", "chat Alice /lobby Broadcast", "chat Alice /lobby Connect Nope", "chat Alice /lobby Nope",
                "chat Alice /lobby Broadcast &a{Server:Players}/{Server:MaxPlayers} {Server:MOTD:Bed-1}{newline}{IsFriend:Bob} {IsFriend:Carl} {Server:IsOnline:Nope} {Server:Bogus}",
                "chat Alice /lobby Connect Bed-1", "chat Alice /lobby Connect Lobby-1");
        // Five pieces means four separator matches, none at the very end, since split drops
        // trailing empty pieces.
        assertEquals(5, seen.split("to Alice: /lobby <Action> <argument...>\n|to Bob: §a3/20 Bed wars\ntrue false false Server:Bogus\n").length);
        // Only the last two Connect lines are checked in order; the unknown Connect Nope gives the
        // usage reply instead.
        assertTrue(seen.endsWith("to Alice: §7Connecting to the server §eBed-1§7...\nproxy sends Alice to Bed-1\n"
                + "to Alice: §7Connecting to the lobby §eLobby-1§7...\nproxy sends Alice to Lobby-1\n"));
    }
}
