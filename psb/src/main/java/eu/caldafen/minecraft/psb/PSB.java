/*
 * Core of a request/response bridge between proxy and backend servers. `request` sends data
 * through the adapter under a random 16-character id, then blocks the calling thread while polling
 * for a reply with that id, returning null if none comes within about three seconds.
 * `dataReceived` routes each incoming message: a reply to an awaited id is stored, and anything
 * else is run as a command whose result goes back under the same id. `awaitingAnswer` and
 * `answers` are shared between the waiting caller and the receiving thread. The static methods
 * need `instance`, which only the constructor sets.
 */
package eu.caldafen.minecraft.psb;

import eu.caldafen.minecraft.psb.adapter.Adapter;
import eu.caldafen.minecraft.psb.adapter.BungeeAdapter;
import eu.caldafen.minecraft.psb.command.Command;
import eu.caldafen.minecraft.psb.command.CommandManager;
import eu.caldafen.minecraft.psb.command.ParsedCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class PSB {
    public static final String channel = "ProxyServerBridge";
    private static PSB instance;

    private final Adapter adapter;
    private final List<String> awaitingAnswer = new ArrayList<>();
    private final HashMap<String, String> answers = new HashMap<>();

    private PSB(Adapter adapter){
        instance = this;
        this.adapter = adapter;
        this.adapter.setPSB(this);
    }

    public static void setTargetServer(String server) {
        // Only the proxy side needs an explicit target; with any other adapter this call does
        // nothing.
        if (instance.adapter instanceof BungeeAdapter)
            ((BungeeAdapter) instance.adapter).setServer(server);
    }

    public static String request(String data){
        return instance.requestData(data);
    }

    public static void registerCommand(Command command){
        CommandManager.registerCommand(command);
    }

    private String requestData(String data){
        String id = randomString(16);
        awaitingAnswer.add(id);
        adapter.sendData(data, id);
        // 3D is in seconds: six 500 ms sleeps raise offset to 3.0 and end the wait.
        String answer = getAnswer(id, 3D);
        awaitingAnswer.remove(id);
        return answer;
    }

    // Polls every 500 ms until an answer for the id arrives or the timeout (in seconds) has passed
    private String getAnswer(String id, double time){
        double sleep = 500.0;
        double offset = 0;
        do {
            try {
                Thread.sleep((long) sleep);
            } catch (InterruptedException e) {}
            offset += (sleep/1000.0);
            // Breaking here skips the containsKey check, but the get below still picks up an
            // answer that arrived during the final sleep; otherwise it yields null.
            if (offset>=time) break;
        } while (!answers.containsKey(id));
        String answer = answers.get(id);
        // Removing the entry keeps replies from piling up in the map.
        answers.remove(id);
        return answer;
    }

    public void dataReceived(String data, String id){
        if (awaitingAnswer.contains(id)) answers.put(id, data);
        else {
            ParsedCommand parsedCommand = CommandManager.parseCommand(data);
            String result = parsedCommand.execute();
            // Reusing the incoming id lets the other side's waiting request match this result to
            // its call.
            adapter.sendData(result, id);
        }
    }

    private String randomString(int length){
        // Digits appear three times each, so a digit is drawn with probability 3/82 per position
        // instead of 1/82 like a letter.
        return randomString(length, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ000111222333444555666777888999");
    }

    private String randomString(int length, String chars){
        ThreadLocalRandom random = ThreadLocalRandom.current();
        StringBuilder b = new StringBuilder();
        for(int i = 0; i < length; i++)
            b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }
}
