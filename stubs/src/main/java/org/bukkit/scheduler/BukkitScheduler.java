// Stand-in for Bukkit's scheduler: tasks run on the ticks that the console lets pass.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final Map<Integer, Runnable> tasks = new HashMap<>();
    private final Map<Integer, long[]> times = new TreeMap<>();
    private long tick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        int id = tasks.size();
        tasks.put(id, task);
        // A period of 0 runs the task once here, while Bukkit's scheduler runs a repeating task
        // given period 0 on every tick.
        times.put(id, new long[] {tick + Math.max(delay, 1), period});
        return id;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { return scheduleSyncRepeatingTask(plugin, task, delay, 0); }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0); }

    public int runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return scheduleSyncDelayedTask(plugin, task, delay); }

    public void cancelTask(int id) { times.remove(id); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (int id : new ArrayList<>(times.keySet())) {
                long[] time = times.get(id);
                if (time != null && time[0] == tick) {
                    time[0] += time[1];
                    if (time[1] == 0)
                        times.remove(id);
                    tasks.get(id).run();
                }
            }
        }
    }
}
